package com.ralveza.ancientpeaks_lore.client;

import com.ralveza.ancientpeaks_lore.LoreBooks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

/**
 * The Chronicles as a real book. Opens on the Contents; every chronicle
 * you have found appears there, the rest show "...". Turn pages with the book
 * buttons; each chronicle runs across as many spreads as it needs.
 */
public class CompendiumScreen extends Screen {

    private static final ResourceLocation BOOK =
            new ResourceLocation("ancientpeaks_lore", "textures/gui/compendium.png");

    /**
     * H is used for centring and button placement. TEX_H is used only when drawing the book
     * texture.
     */
    private static final int W = 256, H = 180, TEX_H = 196;

    // Dark ink on parchment
    private static final int INK      = 0x3A2817;
    private static final int FADED    = 0x9C8A6A;
    private static final int RED      = 0x7A1E12;   // headings: as if stamped

    private static final int LX = 22, RX = 138, TOP = 22, PAGE_W = 98;
    /**
     * LINES is the number of lines per page. A chronicle's first page is the right half of its
     * title spread.
     */
    private static final int LINE = 10, LINES = 14, PIC_H = 65;

    // Numbers of the chronicles the player has found.
    private static final Set<Integer> KNOWN = new HashSet<>();

    /**
     * This replaces the whole set, so any chronicle missing from ids is forgotten. Duplicates
     * count once. Numbers start at 1.
     */
    public static void known(int[] ids) {
        KNOWN.clear();
        for (int i : ids) KNOWN.add(i);
    }

    /** The number of chronicles found. */
    public static int knownCount() { return KNOWN.size(); }

    /** Opens the book on the Contents. */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new CompendiumScreen());
    }

    /** 0 = Contents, otherwise the chronicle being read. */
    private int entry = 0;
    /** The open spread of a chronicle: 0 = title spread, then one per two pages of text. */
    private int spread = 0;

    private int left, top;
    private PageButton next, prev;

    public CompendiumScreen() { super(Component.m_237113_("Compendium")); }

    @Override
    protected void m_7856_() {
        // On a 480 x 270 screen the book starts at (112, 45).
        left = (f_96543_ - W) / 2;
        top  = (f_96544_ - H) / 2;
        next = m_142416_(new PageButton(left + W / 2 + 40, top + H + 6, true,
                (b) -> turn(1), true));
        prev = m_142416_(new PageButton(left + W / 2 - 63, top + H + 6, false,
                (b) -> turn(-1), true));
        m_142416_(Button.m_253074_(Component.m_237113_("Contents"), (b) -> {
                    entry = 0;
                    spread = 0;
                    refresh();
                }).m_252987_(left + W / 2 - 30, top + H + 4, 60, 18).m_253136_());
        // This must come after next and prev are created, because refresh() updates both.
        refresh();
    }

    /** The page buttons only lead to chronicles that have been found. */
    private void refresh() {
        // On the Contents, next needs at least one known chronicle. Inside a chronicle, it needs a
        // further spread or a later known chronicle. Prev is always on inside a chronicle, because
        // going back from the first known chronicle leads to the Contents.
        next.f_93624_ = entry == 0
                ? nextKnown(0) > 0
                : spread + 1 < spreads(entry) || nextKnown(entry) > 0;
        prev.f_93624_ = entry != 0;
    }

    /** The next chronicle in the index that you have found, 0 if none. */
    private int nextKnown(int from) {
        // Only numbers 1 to ALL.size() are scanned, so known numbers outside that range are never
        // reached.
        for (int n = from + 1; n <= LoreBooks.ALL.size(); n++)
            if (KNOWN.contains(n)) return n;
        return 0;
    }

    private int prevKnown(int from) {
        for (int n = from - 1; n >= 1; n--)
            if (KNOWN.contains(n)) return n;
        return 0;
    }

    private void turn(int d) {
        if (d > 0) {
            // Going forward past a chronicle's last spread moves to the next known chronicle. If
            // there is none, nothing changes.
            if (entry == 0 || spread + 1 >= spreads(entry)) {
                int n = nextKnown(entry);
                if (n > 0) { entry = n; spread = 0; }
            } else spread++;
        } else {
            // Going back from a first spread lands on the last spread of the previous known
            // chronicle. If there is none, it lands on the Contents (0).
            if (entry == 0 || spread <= 0) {
                int n = prevKnown(entry);
                entry = n;
                spread = n == 0 ? 0 : spreads(n) - 1;
            } else spread--;
        }
        refresh();
    }

    /** Laid into lines by real text width. */
    private List<FormattedCharSequence> text(int n) {
        LoreBooks.Book b = LoreBooks.byNumber(n);
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String p : b.pages()) {
            // Line breaks in the text are kept; each page ends with a blank line
            for (String para : p.split("\n")) {
                out.addAll(f_96547_.m_92923_(Component.m_237113_(para), PAGE_W));
            }
            // Each page adds one extra blank line to the count used by spreads().
            out.add(FormattedCharSequence.f_13691_);
        }
        return out;
    }

    private int spreads(int n) {
        int lines = text(n).size();
        // The title spread holds 14 lines, and each later spread holds 28. So 0 to 14 lines give 1
        // spread, 15 to 42 give 2, and 43 gives 3.
        return lines <= LINES ? 1 : 1 + (int) Math.ceil((lines - LINES) / (2.0 * LINES));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280411_(BOOK, left, top, W, TEX_H, 0.0F, 0.0F, 512, TEX_H * 2, 512, TEX_H * 2);
        if (entry == 0) contents(g, mx, my);
        else page(g);
        super.m_88315_(g, mx, my, pt);
    }

    private void contents(GuiGraphics g, int mx, int my) {
        int n = LoreBooks.ALL.size();
        centred(g, "The Chronicles", left + LX + PAGE_W / 2, top + TOP, RED);
        centred(g, "of Logres",      left + LX + PAGE_W / 2, top + TOP + LINE, RED);
        divider(g, left + LX + PAGE_W / 2, top + TOP + LINE * 2 + 2);
        centred(g, KNOWN.size() + " of " + n + " found",
                left + LX + PAGE_W / 2, top + TOP + LINE * 2 + 8, FADED);

        for (int i = 0; i < n; i++) {
            int num = i + 1;
            // Past the last slot the index stops
            int[] at = slot(i);
            if (at == null) break;
            int x = at[0];
            int y = at[1];
            boolean has = KNOWN.contains(num);
            String label = roman(num) + ". " + (has ? LoreBooks.byNumber(num).title() : "...");
            label = f_96547_.m_92834_(label, PAGE_W);
            boolean hover = has && mx >= x && mx < x + PAGE_W && my >= y && my < y + LINE - 1;
            g.m_280056_(f_96547_, label, x, y, has ? (hover ? RED : INK) : FADED, false);
            // Unfound entries hint at where to look
            if (!has && mx >= x && mx < x + PAGE_W && my >= y && my < y + LINE - 2)
                g.m_280557_(f_96547_, Component.m_237113_(hint(LoreBooks.byNumber(num).group())), mx, my);
        }

    }

    private void page(GuiGraphics g) {
        LoreBooks.Book b = LoreBooks.byNumber(entry);
        List<FormattedCharSequence> lines = text(entry);

        if (spread == 0) {
            // Title spread: picture, title, author and number on the left,
            // the text starts on the right
            int px = left + LX, py = top + TOP, pw = PAGE_W, ph = PIC_H;
            // Frame around the picture
            g.m_280509_(px - 2, py - 2, px + pw + 2, py + ph + 2, 0xFF6B5236);
            g.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, 0xFFE5D6B4);
            // Each chronicle's own picture
            ResourceLocation picture = new ResourceLocation("ancientpeaks_lore",
                    "textures/gui/compendium/book_" + entry + ".png");
            g.m_280411_(picture, px, py, pw, ph, 0.0F, 0.0F, 384, 256, 384, 256);
            int y = py + ph + 7;
            for (FormattedCharSequence l : f_96547_.m_92923_(Component.m_237113_(b.title()), PAGE_W)) {
                centred(g, l, px + pw / 2, y, RED);
                y += LINE;
            }
            String by = f_96547_.m_92834_("by " + b.author(), PAGE_W);
            centred(g, by, px + pw / 2, y + 1, FADED);
            divider(g, px + pw / 2, y + 14);
            // The number sits at a fixed height, top + 154, whatever the title's length.
            centred(g, roman(entry), px + pw / 2, top + TOP + 140 - 8, FADED);

            draw(g, lines, 0, LINES, left + RX);
        } else {
            // Spread 1 starts at line 14 and spread 2 at line 42. Lines past the end are simply
            // not drawn.
            int from = LINES + (spread - 1) * (2 * LINES);
            draw(g, lines, from,         LINES, left + LX);
            draw(g, lines, from + LINES, LINES, left + RX);
        }
    }

    private void draw(GuiGraphics g, List<FormattedCharSequence> lines, int from, int count, int x) {
        for (int i = 0; i < count && from + i < lines.size(); i++)
            g.m_280649_(f_96547_, lines.get(from + i), x, top + TOP + i * LINE, INK, false);
    }

    private void centred(GuiGraphics g, String s, int cx, int y, int colour) {
        g.m_280056_(f_96547_, s, cx - f_96547_.m_92895_(s) / 2, y, colour, false);
    }

    private void centred(GuiGraphics g, FormattedCharSequence s, int cx, int y, int colour) {
        g.m_280649_(f_96547_, s, cx - f_96547_.m_92724_(s) / 2, y, colour, false);
    }

    private static void divider(GuiGraphics g, int cx, int y) {
        // The top byte, 0xB0, makes the divider partly see-through.
        int c = 0xB07A5C3A;
        g.m_280509_(cx - 30, y, cx - 4, y + 1, c);
        g.m_280509_(cx + 4,  y, cx + 30, y + 1, c);
        g.m_280509_(cx - 1,  y - 2, cx + 1, y + 3, c);   // a small diamond at its centre
        g.m_280509_(cx - 2,  y - 1, cx + 2, y + 2, c);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (entry == 0 && button == 0) {
            for (int i = 0; i < LoreBooks.ALL.size(); i++) {
                int[] at = slot(i);
                if (at == null) break;                 // same cut as the contents
                int x = at[0], y = at[1];
                // Unfound entries take no click. Their hover area shows only the hint.
                if (!KNOWN.contains(i + 1)) continue;
                if (mx >= x && mx < x + PAGE_W && my >= y && my < y + LINE - 2) {
                    entry = i + 1;
                    spread = 0;
                    refresh();
                    Minecraft.m_91087_().m_91106_()
                            .m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * One layout for drawing and clicks: 13 rows in the left column below the heading,
     * 18 in the right. Null when there is no slot left.
     */
    private int[] slot(int i) {
        // The left column has rows 8 apart from top + 62 to top + 158. The right column runs from
        // top + 22 to top + 158. Only 31 chronicles fit, and any past the 31st are neither drawn
        // nor clickable.
        if (i < 13) return new int[]{left + LX, top + TOP + 40 + i * 8};
        if (i < 31) return new int[]{left + RX, top + TOP + (i - 13) * 8};
        return null;
    }

    @Override
    public boolean m_7043_() { return false; }

    /** Where to look for a chronicle not yet found, by its group. */
    static String hint(String group) {
        // Any other group gets the general hint.
        return switch (group) {
            case "village"  -> "Look in the village houses.";
            case "guard"    -> "Look where the guards kept watch.";
            case "chapel"   -> "Look in the chapels along the roads.";
            case "harbour"  -> "Look by the harbour.";
            case "raider"   -> "The raiders carry these.";
            case "merlin"   -> "Merlin keeps this one himself.";
            case "court"    -> "Look in the King's own rooms.";
            default         -> "Somewhere in Logres.";
        };
    }

    /**
     * Values are taken greedily, largest first. For example, 14 becomes X + IV = XIV. Zero or a
     * negative number gives an empty string.
     */
    static String roman(int n) {
        String[] r = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        int[]    v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++)
            while (n >= v[i]) { sb.append(r[i]); n -= v[i]; }
        return sb.toString();
    }
}
