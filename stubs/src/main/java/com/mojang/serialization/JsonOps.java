// Stand-in for DataFixerUpper's JsonOps: a marker naming JSON (gson) as the data format.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}
}
