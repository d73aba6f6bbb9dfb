// Stand-in for Minecraft 1.20.1's ItemStack: an item, a count and an optional tag (enchantments live in the tag).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: reads a stack saved by save(). */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = Items.byId(saved.m_128461_("id"));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int by) {
        m_41764_(count + by);
    }

    /** shrink */
    public void m_41774_(int by) {
        m_41769_(-by);
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getOrCreateTagElement: the named compound inside the tag, created and stored when absent. */
    public CompoundTag m_41698_(String key) {
        if (tag == null || !tag.m_128425_(key, Tag.TAG_COMPOUND)) {
            CompoundTag element = new CompoundTag();
            m_41784_().m_128365_(key, element);
            return element;
        }
        return tag.m_128469_(key);
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }

    /** inventoryTick: the item's own tick while the stack is in an inventory. */
    public void m_41666_(Level level, Entity holder, int slot, boolean selected) {
        if (!m_41619_()) item.m_6883_(this, level, holder, slot, selected);
    }

    /** use: right click with the stack in hand. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** hurtEnemy: after the holder hit a living target. */
    public void m_41640_(LivingEntity target, Player attacker) {
        m_41720_().m_7579_(this, target, attacker);
    }

    /** hasFoil: the enchantment glint. */
    public boolean m_41790_() {
        return m_41720_().m_5812_(this);
    }

    /** getHoverName: the text of display.Name when set, else the item's translation key. */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", Tag.TAG_STRING)) {
            var json = com.google.gson.JsonParser.parseString(tag.m_128469_("display").m_128461_("Name"));
            return Component.m_237113_(json.getAsJsonObject().get("text").getAsString());
        }
        return Component.m_237115_("item." + Items.idOf(m_41720_()).replace(':', '.'));
    }

    /** getTooltipLines: the name, the item's own lines, then the enchantments. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        EnchantmentHelper.m_44831_(this).forEach((e, lvl) -> lines.add(Component.m_237113_(e + " " + lvl)));
        return lines;
    }

    /** setHoverName: stored as JSON text under display.Name. */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41698_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }

    /** save: id, Count and tag into the given compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", Items.idOf(m_41720_()));
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + Items.idOf(m_41720_());
    }
}
