// Stand-in for brigadier's Suggestion: a text offered for the input from a start position.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() { return start; }
    public String getText() { return text; }

    /** The input with this suggestion in place of what follows the start. */
    public String apply(String input) {
        return input.substring(0, Math.min(start, input.length())) + text;
    }

    @Override
    public String toString() { return text; }
}
