// Stand-in for Mixin's weaving, which the host does not do: where the game would enter a method that a
// mod's mixin injects into, the stand-in calls the injected handlers through inject(). The mixins are
// found as Forge 1.20.1 finds them: the MixinConfigs attribute of the mods' jar manifests, each config's
// package with its "mixins" and "client" lists, and the config's refmap, which maps a mixin's target
// name to the SRG member the game has. Only mixins whose targets the refmap maps are called. A redirect
// handler stands in for a call to the member it maps, where the host routes that call through redirect().
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    /** "owner/Class;srgName" to the handlers injected there or redirecting calls to it, each with the mixin instance it runs on. */
    private static Map<String, List<Object[]>> handlers;

    private Mixins() {
    }

    /** Runs the handlers injected into owner's method srg, given the call's arguments and its callback info. */
    public static void inject(Class<?> owner, String srg, Object[] args, CallbackInfo ci) {
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = ci;
        for (Object[] h : handlers().getOrDefault(Type.getInternalName(owner) + ";" + srg, List.of())) call(h, all);
    }

    /** Runs the handler redirecting this call to owner's method srg on receiver; false when none does. */
    public static boolean redirect(Class<?> owner, String srg, Object receiver, Object[] args) {
        List<Object[]> found = handlers().getOrDefault(Type.getInternalName(owner) + ";" + srg, List.of());
        if (found.isEmpty()) return false;
        Object[] all = new Object[args.length + 1];
        all[0] = receiver;
        System.arraycopy(args, 0, all, 1, args.length);
        call(found.get(0), all);
        return true;
    }

    private static void call(Object[] handler, Object[] args) {
        try {
            ((Method) handler[0]).invoke(handler[1], args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Map<String, List<Object[]>> handlers() {
        if (handlers != null) return handlers;
        Map<String, List<Object[]>> found = new HashMap<>();
        ClassLoader cl = Mixins.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources("META-INF/MANIFEST.MF"))) {
                String configs;
                try (InputStream in = url.openStream()) {
                    configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                }
                if (configs == null) continue;
                for (String name : configs.split(",")) {
                    if (cl.getResource(name.trim()) == null) continue;   // not a mod on this class path
                    JsonObject cfg = json(cl, name.trim());
                    JsonObject refmap = cfg.has("refmap")
                            ? json(cl, cfg.get("refmap").getAsString()).getAsJsonObject("mappings") : new JsonObject();
                    List<String> mixins = new ArrayList<>();
                    for (String list : List.of("mixins", "client"))
                        if (cfg.has(list)) cfg.getAsJsonArray(list).forEach(e -> mixins.add(e.getAsString()));
                    for (String mixin : mixins) {
                        String cls = cfg.get("package").getAsString() + "." + mixin;
                        JsonObject mapped = refmap.getAsJsonObject(cls.replace('.', '/'));
                        if (mapped == null) continue;
                        Class<?> c = Class.forName(cls, true, cl);
                        for (var target : mapped.entrySet()) {
                            String t = target.getValue().getAsString();
                            int paren = t.indexOf('(');
                            if (!t.startsWith("L") || paren < 0) continue;   // a field (accessors)
                            Type[] params = Type.getArgumentTypes(t.substring(paren));
                            for (Method m : c.getDeclaredMethods()) {
                                Class<?>[] p = m.getParameterTypes();
                                if (p.length != params.length + 1) continue;
                                // an injector takes the target's arguments, then its callback info; a redirect
                                // takes the call's receiver, then its arguments
                                int from = CallbackInfo.class.isAssignableFrom(p[params.length]) ? 0
                                        : Type.getType(p[0]).equals(Type.getObjectType(t.substring(1, t.indexOf(';')))) ? 1 : -1;
                                if (from < 0) continue;
                                boolean same = true;
                                for (int i = 0; i < params.length; i++) same &= Type.getType(p[i + from]).equals(params[i]);
                                if (!same) continue;
                                m.setAccessible(true);
                                Object on = Modifier.isStatic(m.getModifiers()) ? null : c.getDeclaredConstructor().newInstance();
                                found.computeIfAbsent(t.substring(1, paren), k -> new ArrayList<>()).add(new Object[] {m, on});
                            }
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read the mixin configs: " + e, e);
        }
        return handlers = found;
    }

    private static JsonObject json(ClassLoader cl, String name) throws IOException {
        try (InputStream in = cl.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
