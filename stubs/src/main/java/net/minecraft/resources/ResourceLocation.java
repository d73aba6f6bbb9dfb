// Stand-in for Minecraft 1.20.1's ResourceLocation: a namespace:path pair.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> f_135803_ = (ops, j) -> Codec.STRING.parse(ops, j)
            .flatMap(s -> m_135841_(s) ? DataResult.success(new ResourceLocation(s))
                    : DataResult.error(() -> "Not a valid resource location: " + s));

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // This throws IllegalArgumentException; the game throws ResourceLocationException, naming
        // whether the namespace or the path failed.
        if (!validNamespace(namespace) || !validPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    private static String[] split(String location) {
        int i = location.indexOf(':');
        return i < 0 ? new String[]{"minecraft", location}
                : new String[]{i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1)};
    }

    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    /** Whether the string parses as a location. */
    public static boolean m_135841_(String location) {
        String[] p = split(location);
        return validNamespace(p[0]) && validPath(p[1]);
    }

    private static boolean validNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    private static boolean validPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
