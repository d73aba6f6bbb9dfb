// Stand-in for Minecraft 1.20.1's FormattedCharSequence: a line of drawable text, kept as plain text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = () -> "";

    /** The plain text of the line. */
    String text();
}
