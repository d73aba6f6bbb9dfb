package com.ralveza.ancientpeaks_lore.client;

import com.ralveza.ancientpeaks_lore.LoreConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/** Settings for Merlin's map trade: which merchants offer it, how likely, at what price, and how many maps. */
public class MapTradeScreen extends Screen {

    private final Screen parent;

    public MapTradeScreen(Screen parent) {
        super(Component.m_237113_("Merlin's map trade"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Widgets form a 260-wide column centred on screen, with rows 24 apart. Each merchant
        // group is followed by 6 extra before the next block. At a height of 240, the rows start
        // at y = 28, the second group starts at 106 and the last row ends at 204, above Done.
        int w = 260;
        int x = f_96543_ / 2 - w / 2;
        int y = f_96544_ / 6 - 12;
        int step = 24;

        m_142416_(toggle(x, y, w, "Wandering trader", LoreConfig.TRADER));
        y += step;
        m_142416_(new Percent(x, y, w, "Chance", LoreConfig.TRADER_CHANCE));
        y += step;
        m_142416_(new Slider(x, y, w, "Price", LoreConfig.TRADER_PRICE, 1, 64, " emeralds"));
        y += step + 6;

        m_142416_(toggle(x, y, w, "Cartographer", LoreConfig.CARTOGRAPHER));
        y += step;
        m_142416_(new Percent(x, y, w, "Chance", LoreConfig.CARTOGRAPHER_CHANCE));
        y += step;
        m_142416_(new Slider(x, y, w, "Price", LoreConfig.CARTOGRAPHER_PRICE, 1, 64, " emeralds"));
        y += step + 6;

        m_142416_(new Slider(x, y, w, "Maps each", LoreConfig.USES, 1, 12, ""));

        // Done sits 30 above the bottom edge and goes through m_7379_, so it also saves the
        // config.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ - 30, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override
    public void m_7379_() {
        LoreConfig.SPEC.save(); // write the edited values to the config file
        f_96541_.m_91152_(parent);
    }

    /** A boolean config key as an On/Off button that flips it when pressed. */
    private static Button toggle(int x, int y, int w, String label, ForgeConfigSpec.BooleanValue v) {
        // The label is rebuilt after each flip so it shows the new state.
        return Button.m_253074_(Component.m_237113_(label + ": " + (v.get() ? "On" : "Off")), b -> {
                    v.set(!v.get());
                    b.m_93666_(Component.m_237113_(label + ": " + (v.get() ? "On" : "Off")));
                }).m_252987_(x, y, w, 20).m_253136_();
    }

    /** A probability config key as a 0–100% slider, writing 0.0–1.0 back. */
    private static final class Percent extends AbstractSliderButton {
        private final String label;
        private final ForgeConfigSpec.DoubleValue setting;

        Percent(int x, int y, int w, String label, ForgeConfigSpec.DoubleValue setting) {
            // The stored chance is already in the 0.0–1.0 range, so it seeds the slider position
            // unchanged.
            super(x, y, w, 20, Component.m_237119_(), setting.get());
            this.label = label;
            this.setting = setting;
            // Replaces the empty label passed to super with the real one.
            m_5695_();
        }

        /**
         * For example, 0.337 becomes 0.34 and is shown as 34%.
         */
        private double current() {
            return Math.round(f_93577_ * 100.0) / 100.0; // nearest percent
        }

        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237113_(label + ": " + Math.round(current() * 100) + "%"));
        }

        @Override
        protected void m_5697_() {
            // Written to the config value on every change. The file itself is only written by
            // SPEC.save when the screen closes.
            setting.set(current());
        }
    }

    /** An integer-range config key as a slider, written back through the {@code IntValue}. */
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
            // Maps the stored value into the 0–1 slider range. A price of 10 on a 1–64 range gives
            // 9 / 63 ≈ 0.143.
            this.f_93577_ = (setting.get() - (double) min) / (max - min);
            m_5695_();
        }

        private int current() {
            // Maps back and rounds to a whole number: 1 + 0.143 × 63 ≈ 10.
            return (int) Math.round(min + f_93577_ * (max - min));
        }

        @Override
        protected void m_5695_() {
            m_93666_(Component.m_237113_(label + ": " + current() + unit));
        }

        @Override
        protected void m_5697_() {
            setting.set(current());
        }
    }
}
