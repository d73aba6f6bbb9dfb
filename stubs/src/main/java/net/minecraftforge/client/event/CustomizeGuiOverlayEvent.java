// Stand-in for Forge 47's CustomizeGuiOverlayEvent: the boss-bar hook.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's overlay events also carry the window and partial tick, and its boss-bar event also has
 * an x position. This stub holds only the GuiGraphics, and BossEventProgress has only y.
 */
public abstract class CustomizeGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;

    protected CustomizeGuiOverlayEvent(GuiGraphics guiGraphics) {
        this.guiGraphics = guiGraphics;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    /** Posted per boss bar; cancelled means the listener drew it. increment is the room it takes. */
    @Cancelable
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final LerpingBossEvent bossEvent;
        private final int y;
        private int increment;

        public BossEventProgress(GuiGraphics guiGraphics, LerpingBossEvent bossEvent, int y, int increment) {
            super(guiGraphics);
            this.bossEvent = bossEvent;
            this.y = y;
            this.increment = increment;
        }

        public LerpingBossEvent getBossEvent() {
            return bossEvent;
        }

        public int getY() {
            return y;
        }

        public int getIncrement() {
            return increment;
        }

        public void setIncrement(int increment) {
            this.increment = increment;
        }
    }
}
