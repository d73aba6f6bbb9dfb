// Stand-in for Minecraft 1.20.1's BlockState: a block and its property values; the behaviour
// questions are answered from the block and its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, whose isSolid also weighs the collision shape's size, here every colliding
 * non-air state counts as solid.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private BlockBehaviour.Properties props() { return ((BlockBehaviour) owner).properties(); }

    /** getBlock */
    public Block m_60734_() { return owner; }

    /** is(Block) */
    public boolean m_60713_(Block b) { return owner == b; }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return owner.m_204297_().m_203656_(tag); }

    /** hasProperty */
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p))
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return owner.m_49965_().stateFor(m);
    }

    /** use: a player's right click on this block, answered by the block. */
    public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand,
            net.minecraft.world.phys.BlockHitResult hit) {
        return ((BlockBehaviour) owner).m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** isAir */
    public boolean m_60795_() { return props().isAir; }

    /** canBeReplaced() */
    public boolean m_247087_() { return props().replaceable; }

    /** isSolid */
    public boolean m_280555_() { return props().hasCollision && !props().isAir; }

    /** getLightEmission */
    public int m_60791_() { return props().lightEmission.applyAsInt(this); }

    /** getLightBlock: 15 through an opaque full block, 1 through liquids and leaves, 0 otherwise. */
    public int m_60739_(BlockGetter level, BlockPos pos) {
        boolean full = Shapes.isFull(m_60808_(level, pos));
        if (props().canOcclude && full) return 15;
        return full || !m_60819_().m_76178_() ? 1 : 0;
    }

    /** getFluidState */
    public FluidState m_60819_() { return owner.m_5888_(this); }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** isCollisionShapeFullBlock */
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return Shapes.isFull(m_60812_(level, pos)); }

    /** isFaceSturdy */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return m_60812_(level, pos).coversFace(face);
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }

    @Override
    public String toString() {
        if (values.isEmpty()) return owner.toString();
        StringBuilder sb = new StringBuilder(owner + "[");
        values.forEach((k, v) -> sb.append(k.m_61708_()).append('=').append(v).append(','));
        sb.setCharAt(sb.length() - 1, ']');
        return sb.toString();
    }
}
