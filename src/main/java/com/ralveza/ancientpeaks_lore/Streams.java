package com.ralveza.ancientpeaks_lore;

import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Asks Streams Reflowing where its stream corridors run. None of its classes are imported:
 * the three calls are found with reflection at runtime, and without the mod every answer is false.
 */
final class Streams {

    interface Corridors { boolean at(int x, int z); }

    static final Corridors NONE = (x, z) -> false;

    private static Method active;
    private static Method readyNear;
    private static Method inCorridor;
    private static boolean looked;

    private static synchronized void look() {
        if (looked) return;
        looked = true;
        try {
            Class<?> wg = Class.forName("dev.streamsreflowing.worldgen.StreamsWorldgen");
            Class<?> eng = Class.forName("dev.streamsreflowing.core.RiverEngine");
            active = wg.getMethod("active");
            readyNear = eng.getMethod("whenPlatesReadyNear", double.class, double.class, double.class);
            inCorridor = eng.getMethod("inCorridor", int.class, int.class);
        } catch (Throwable ignored) {
            active = null;
        }
    }

    /** Waits up to two minutes for the river data around (x, z) to be ready, then answers
     *  corridor queries; {@link #NONE} when the mod is missing or the call fails. */
    static Corridors near(int x, int z, double r) {
        look();
        if (active == null) return NONE;
        try {
            Object e = active.invoke(null);
            if (e == null) return NONE;
            ((CompletableFuture<?>) readyNear.invoke(e, (double) x, (double) z, r)).get(120, TimeUnit.SECONDS);
            return (px, pz) -> {
                try {
                    return (boolean) inCorridor.invoke(e, px, pz);
                } catch (Throwable t) {
                    return false;
                }
            };
        } catch (Throwable t) {
            AncientPeaksLore.LOGGER.warn("[ancientpeaks_lore] couldn't ask Streams Reflowing where its streams run near {},{}: {}", x, z, t.toString());
            return NONE;
        }
    }
}
