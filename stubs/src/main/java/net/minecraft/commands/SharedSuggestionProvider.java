// Stand-in for Minecraft 1.20.1's SharedSuggestionProvider: the static suggestion helpers.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String rem = builder.getRemainingLowerCase();
        for (String s : candidates) {
            if (matches(rem, s.toLowerCase(Locale.ROOT))) builder.suggest(s);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        return m_82970_(candidates::iterator, builder);
    }

    /** True when the candidate, or any part of it after a '_', starts with the typed text. */
    private static boolean matches(String typed, String candidate) {
        for (int i = 0; i >= 0; i = nextPart(candidate, i)) {
            if (candidate.startsWith(typed, i)) return true;
        }
        return false;
    }

    private static int nextPart(String s, int from) {
        int i = s.indexOf('_', from);
        return i < 0 ? -1 : i + 1;
    }
}
