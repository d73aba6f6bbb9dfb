/*
 * Looks up a book by number, queues a toast holding its title and a "found / total" count, and
 * plays a sound. Rendering then draws the background, compendium icon, heading, a title trimmed to
 * fit beside the right-aligned count, and keeps the toast shown until five seconds have passed.
 */
package com.ralveza.ancientpeaks_lore.client;

import com.ralveza.ancientpeaks_lore.LoreBooks;
import com.ralveza.ancientpeaks_lore.LoreContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/**
 * A toast announcing that a book was added to the compendium, showing the
 * book's title and how many of all books have been found.
 */
public class CompendiumToast implements Toast {

    private static final ResourceLocation BG =
            new ResourceLocation("ancientpeaks_lore", "textures/gui/compendium_toast.png");

    private final String title;
    private final String count;

    private CompendiumToast(String title, String count) {
        this.title = title;
        this.count = count;
    }

    public static void show(int book, int found) {
        Minecraft mc = Minecraft.m_91087_();
        LoreBooks.Book b = LoreBooks.byNumber(book);
        // An unknown book number shows no toast and plays no sound.
        if (b == null) return;
        mc.m_91300_().m_94922_(new CompendiumToast(b.title(), found + " / " + LoreBooks.ALL.size()));
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11887_, 1.0F, 0.9F));
    }

    @Override
    public Visibility m_7172_(GuiGraphics g, ToastComponent toasts, long time) {
        int w = m_7828_();
        int h = m_94899_();
        // The full 320 by 64 texture region is stretched over the toast's own width and height.
        g.m_280411_(BG, 0, 0, w, h, 0.0F, 0.0F, 320, 64, 320, 64);
        g.m_280203_(new ItemStack(LoreContent.COMPENDIUM.get()), 8, 8);

        Font font = toasts.m_94929_().f_91062_;
        g.m_280056_(font, "Compendium updated", 30, 7, 0x7A1E12, false);

        // The title starts at x 30 and the count ends 6 pixels from the right edge, so this budget
        // leaves a 2-pixel gap between them; for example, width 160 and a 20-pixel count give maxW
        // 102, so the title ends by x 132 and the count starts at 134.
        int maxW = w - 34 - font.m_92895_(count) - 4;
        String shown = font.m_92834_(title, maxW);
        if (!shown.equals(title)) {
            // leave room for a trailing ellipsis
            shown = font.m_92834_(title, maxW - font.m_92895_("...")) + "...";
        }
        g.m_280056_(font, shown, 30, 18, 0x3A2817, false);
        g.m_280056_(font, count, w - 6 - font.m_92895_(count), 18, 0x9C8A6A, false);

        // The toast system passes the display time in milliseconds, so the toast hides once 5000
        // is reached.
        return time >= 5000 ? Visibility.HIDE : Visibility.SHOW;
    }
}
