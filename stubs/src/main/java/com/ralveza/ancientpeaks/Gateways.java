// Stand-in for the ancientpeaks mod's Gateways: whether Highland Gateway structures generate (the stand-in generates none).
package com.ralveza.ancientpeaks;

public final class Gateways {
    private Gateways() {}

    public static boolean enabled() { return false; }
}
