// Stand-in for brigadier's Suggestions: the sorted list of suggestions for an input.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        Map<String, Suggestion> seen = new LinkedHashMap<>();
        for (Suggestions s : all) {
            for (Suggestion x : s.getList()) seen.putIfAbsent(x.getStart() + ":" + x.getText(), x);
        }
        List<Suggestion> l = new ArrayList<>(seen.values());
        // Each suggestion keeps its own start; brigadier widens all merged suggestions to one
        // common range.
        l.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(l);
    }
}
