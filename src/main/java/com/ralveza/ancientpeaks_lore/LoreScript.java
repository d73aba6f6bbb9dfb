package com.ralveza.ancientpeaks_lore;

import java.util.ArrayList;
import java.util.List;

/**
 * The spoken text, kept apart from the code so it is easy to find and edit.
 * Each line carries the ticks it is shown between and who is saying it.
 */
public final class LoreScript
{
    /**
     * Holds only static data and helpers, so it is never instantiated.
     */
    private LoreScript() {}

    /** One line of a conversation, shown between ticks [from, to). */
    public record Said(int from, int to, String who, String text) {}

    /** Builds a chain of lines, each shown for a time that grows with its length. */
    static List<Said> timed(int start, String who, String... lines)
    {
        // Each line's window starts 8 ticks after the previous one ends. A 20-character line lasts
        // 40 + round(23.0) = 63 ticks, so the next line starts 71 ticks later. An empty line still
        // lasts 40 ticks.
        List<Said> out = new ArrayList<>();
        int time = start;
        for (String line : lines)
        {
            int len = 40 + (int) Math.round(line.length() * 1.15); //longer lines stay up longer
            out.add(new Said(time, time + len, who, line));
            time += len + 8;
        }
        return out;
    }

    /**
     * Needs a non-empty list, since an empty one fails at index -1. It takes the last line's end
     * as the end of the whole chain, which holds for lists built by timed.
     */
    static int end(List<Said> said) { return said.get(said.size() - 1).to(); }

    // ====================================================================
    //  MERLIN
    // ====================================================================

    public static final List<Said> MERLIN_INTRO = timed(14, "Merlin",
        "Someone heard the bell. Good.",
        "Thank you for dealing with that lot downstairs. They followed me in here.",
        "I'm hurt, and there are more of them coming. If you have a healing potion, I need it now."
    );
    /**
     * Must stay below MERLIN_INTRO. Static fields initialise in textual order, so declaring it
     * above would read a null list. The intro runs 24 ticks past its last line.
     */
    public static final int MERLIN_INTRO_LENGTH = end(MERLIN_INTRO) + 24;

    /** What the old man asks for once the intro has played out. */
    public static final String MERLIN_SIEGE =
        "A healing potion. Drink one into me or splash it, either way. Just keep them off me.";

    public static final String MERLIN_FAIL = "Not today, then. Come back when you're ready for them.";

    public static final List<Said> MERLIN_FAREWELL = timed(14, "Merlin",
        "That's better. Thank you.",
        "It won't last, so listen. West, across the sea, there's an island called Logres.",
        "Arthur fought Vortigern there, on the high meadow, a hundred winters ago. Vortigern cheated, and Arthur was dying.",
        "So he drove Excalibur into the stone I'd warded, and it took his life and turned Vortigern to stone beside him.",
        "Take my map. It shows you the way across. With my blessing you can draw the sword. Be ready when you do."
    );
    /**
     * The map is handed over 10 ticks after the last farewell line appears, not when it ends.
     */
    public static final int MERLIN_MAP_AT = MERLIN_FAREWELL.get(MERLIN_FAREWELL.size() - 1).from() + 10;
    /**
     * Leaves 50 ticks after the final line before the farewell is over.
     */
    public static final int MERLIN_FAREWELL_LENGTH = end(MERLIN_FAREWELL) + 50;

    // ====================================================================
    //  VORTIGERN
    // ====================================================================

    /** Vortigern waking from the stone, with fixed timings. */
    public static final List<Said> VORTIGERN_WAKE = List.of(
        new Said( 16,  96, "", "The heavy sound of stone cracking open under immense pressure..."),
        new Said(150, 206, "Vortigern", "Arthur! Where are you?! Show yourself!"),
        new Said(212, 266, "Vortigern", "...Gone? Dead by his own cowardly trick?"),
        new Said(272, 318, "Vortigern", "No matter. The sword is mine now, and nothing stands in my way!")
    );

    public static final String VORTIGERN_PHASE_TWO = "Enough!";

    public static final String VORTIGERN_DEFEAT = "My... purpose... excal...";
}
