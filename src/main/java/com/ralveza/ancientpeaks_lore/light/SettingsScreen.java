/*
 * Options screen whose buttons and sliders write straight into the Settings config values as the
 * user changes them. The spec is saved to disk when the screen closes, which returns to the
 * parent, or before opening MapTradeScreen. Rows are stacked at a fixed step, with small extra
 * gaps separating groups.
 */
package com.ralveza.ancientpeaks_lore.light;

import com.ralveza.ancientpeaks_lore.client.MapTradeScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/** Minimal options screen for Chroma Light. */
public class SettingsScreen extends Screen {
    /**
     * Shown again when this screen closes.
     */
    private final Screen parent;

    public SettingsScreen(Screen parent) {
        super(Component.m_237113_("Chroma Light"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Widgets are 260 wide and centred, starting a sixth of the way down, with 26 pixels per
        // row.
        int w = 260;
        int x = f_96543_ / 2 - w / 2;
        int y = f_96544_ / 6 + 8;
        int step = 26;
        m_142416_(toggle(x, y, w, "Coloured light", Settings.ENABLED));
        y += step;
        // Slider bounds must match the config's defineInRange bounds, or positions and stored
        // values will not line up.
        m_142416_(new Slider(x, y, w, "Strength", Settings.STRENGTH, 0, 100, "%"));
        // The extra 6 pixels separate the strength row from the block and moving-light switches.
        y += step + 6;
        m_142416_(toggle(x, y, w, "Light-giving blocks", Settings.BLOCKS));
        y += step;
        m_142416_(toggle(x, y, w, "Moving lights", Settings.DYNAMIC));
        y += step;
        m_142416_(toggle(x, y, w, "Moving lights brighten the dark", Settings.REAL_LIGHT));
        y += step + 6;
        m_142416_(new Slider(x, y, w, "Most lights at once", Settings.MAX_LIGHTS, 4, 64, ""));
        y += step;
        m_142416_(new Slider(x, y, w, "Block search radius", Settings.SCAN_RADIUS, 8, 48, " blocks"));

        // Saves first so changes made here persist, then opens MapTradeScreen with this screen as
        // its parent.
        m_142416_(Button.m_253074_(Component.m_237113_("Merlin's map trade..."),
                        b -> { Settings.SPEC.save(); f_96541_.m_91152_(new MapTradeScreen(this)); })
                .m_252987_(f_96543_ / 2 - 154, f_96544_ - 30, 150, 20).m_253136_());
        // Done goes through m_7379_, so it saves and returns to the parent like any other close.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 + 4, f_96544_ - 30, 150, 20).m_253136_());
    }

    /**
     * The label is computed from the value, and rebuilt from the new value after each click, so
     * the text always reflects what is stored.
     */
    private static Button toggle(int x, int y, int w, String label, ForgeConfigSpec.BooleanValue setting) {
        return Button.m_253074_(Component.m_237113_(label + ": " + (setting.get() ? "On" : "Off")), b -> {
            setting.set(!setting.get());
            b.m_93666_(Component.m_237113_(label + ": " + (setting.get() ? "On" : "Off")));
        }).m_252987_(x, y, w, 20).m_253136_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Title centred at y = 15, with a hint about the test command drawn just above the bottom
        // buttons.
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237113_("Try /chroma test red  (and /chroma clear)"),
                f_96543_ / 2, f_96544_ - 44, 0x9A9A9A);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Writes all changes to disk before leaving.
        Settings.SPEC.save();
        f_96541_.m_91152_(parent);
    }

    /** A slider for an integer config value, saved as it moves. */
    private static final class Slider extends AbstractSliderButton {
        private final String label;
        private final String unit;
        private final ForgeConfigSpec.IntValue setting;
        private final int min;
        private final int max;

        Slider(int x, int y, int w, String label, ForgeConfigSpec.IntValue setting, int min, int max, String unit) {
            super(x, y, w, 20, Component.m_237119_(), 0.0);
            this.label = label;
            this.unit = unit;
            this.setting = setting;
            this.min = min;
            this.max = max;
            // Position is the value's fraction of the range: MAX_LIGHTS 32 over 4 to 64 gives 28 /
            // 60 ≈ 0.467.
            this.f_93577_ = (setting.get() - min) / (double) (max - min);
            // Sets the label once at construction, since the empty message passed to super shows
            // nothing.
            m_5695_();
        }

        private int current() {
            // Maps position back to a whole number: 0.467 × 60 + 4 ≈ 32.
            return (int) Math.round(min + f_93577_ * (max - min));
        }

        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237113_(label + ": " + current() + unit));
        }

        @Override
        protected void m_5697_() {
            // Writes to the config on each move; it only reaches disk when the screen saves.
            setting.set(current());
        }
    }
}
