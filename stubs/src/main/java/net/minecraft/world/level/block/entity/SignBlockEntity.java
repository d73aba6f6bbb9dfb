// Stand-in for Minecraft 1.20.1's SignBlockEntity: a sign's front and back text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private static final BlockEntityType<SignBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(SignBlockEntity::new).m_58966_(null);

    private SignText front = new SignText();
    private SignText back = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /** getFrontText */
    public SignText m_277142_() { return front; }

    /** setText(text, front) */
    public boolean m_276956_(SignText text, boolean isFront) {
        if (isFront) front = text;
        else back = text;
        return true;
    }
}
