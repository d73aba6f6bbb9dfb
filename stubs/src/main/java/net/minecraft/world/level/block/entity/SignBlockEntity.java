// Stand-in for Minecraft 1.20.1's SignBlockEntity: a sign's front and back text, loaded from its data.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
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

    /** load: each side's messages, JSON text as signs save it. */
    @Override
    public void m_142466_(CompoundTag tag) {
        front = read(tag.m_128469_("front_text"));
        back = read(tag.m_128469_("back_text"));
    }

    private static SignText read(CompoundTag side) {
        SignText t = new SignText();
        ListTag lines = side.m_128437_("messages", 8);
        for (int i = 0; i < Math.min(4, lines.size()); i++)
            t = t.m_276913_(i, Component.m_237113_(plain(JsonParser.parseString(lines.get(i).m_7916_()))));
        return t;
    }

    /** The plain text of a JSON text component: a string, an array, or an object's text and extra. */
    private static String plain(JsonElement j) {
        if (j.isJsonPrimitive()) return j.getAsString();
        StringBuilder sb = new StringBuilder();
        if (j.isJsonObject() && j.getAsJsonObject().has("text")) sb.append(j.getAsJsonObject().get("text").getAsString());
        JsonElement more = j.isJsonObject() ? j.getAsJsonObject().get("extra") : j;
        if (more != null && more.isJsonArray()) for (JsonElement e : more.getAsJsonArray()) sb.append(plain(e));
        return sb.toString();
    }
}
