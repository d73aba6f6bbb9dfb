// Stand-in for GeckoLib 4's GeckoLibCache: every geo/*.json model and animations/*.json file of the
// client resources, read at each resource load: a model's bones by name and parent, an animation's
// name, length, loop and rotation keyframes per bone (numbers only; Molang is not evaluated).
package software.bernie.geckolib.cache;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.Animation;

/**
 * Only rotation keyframes are kept. Position and scale keyframes, which GeckoLib also bakes, are
 * dropped.
 */
public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        return MODELS;
    }

    public static Map<ResourceLocation, Map<String, Animation>> getBakedAnimations() {
        return ANIMATIONS;
    }

    /** The reload listener GeckoLib adds to the client's resource loading. */
    public static void reload(ResourceManager resources) {
        MODELS.clear();
        ANIMATIONS.clear();
        resources.m_214159_("geo", id -> id.m_135815_().endsWith(".json"))
                .forEach((id, r) -> MODELS.put(id, bake(read(id, r))));
        resources.m_214159_("animations", id -> id.m_135815_().endsWith(".json"))
                .forEach((id, r) -> ANIMATIONS.put(id, animations(read(id, r))));
    }

    private static JsonObject read(ResourceLocation id, Resource r) {
        try (var in = new InputStreamReader(r.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read " + id + ": " + e.getMessage(), e);
        }
    }

    private static BakedGeoModel bake(JsonObject json) {
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        JsonArray geometry = json.getAsJsonArray("minecraft:geometry");
        for (JsonElement b : geometry.get(0).getAsJsonObject().getAsJsonArray("bones")) {
            JsonObject o = b.getAsJsonObject();
            GeoBone parent = o.has("parent") ? bones.get(o.get("parent").getAsString()) : null;
            GeoBone bone = new GeoBone(parent, o.get("name").getAsString());
            bones.put(bone.getName(), bone);
            if (parent == null) top.add(bone);
            else parent.getChildBones().add(bone);
        }
        return new BakedGeoModel(top);
    }

    private static Map<String, Animation> animations(JsonObject json) {
        Map<String, Animation> out = new LinkedHashMap<>();
        for (var a : json.getAsJsonObject("animations").entrySet()) {
            JsonObject o = a.getValue().getAsJsonObject();
            Map<String, TreeMap<Double, float[]>> rotations = new LinkedHashMap<>();
            if (o.has("bones")) {
                for (var bone : o.getAsJsonObject("bones").entrySet()) {
                    JsonElement rot = bone.getValue().getAsJsonObject().get("rotation");
                    if (rot == null) continue;
                    TreeMap<Double, float[]> frames = new TreeMap<>();
                    if (rot.isJsonArray()) frames.put(0.0, xyz(rot));
                    else for (var f : rot.getAsJsonObject().entrySet()) frames.put(Double.parseDouble(f.getKey()), xyz(f.getValue()));
                    rotations.put(bone.getKey(), frames);
                }
            }
            // A string loop value such as hold_on_last_frame reads as false here, while GeckoLib
            // treats it as its own loop type.
            boolean loop = o.has("loop") && o.get("loop").getAsBoolean();
            double length = o.has("animation_length") ? o.get("animation_length").getAsDouble() : 0;
            out.put(a.getKey(), new Animation(a.getKey(), length, loop, rotations));
        }
        return out;
    }

    private static float[] xyz(JsonElement e) {
        // Only the vector form is read and any easing key is ignored, so rotationAt always
        // interpolates linearly where GeckoLib applies the easing.
        JsonArray a = e.isJsonObject() ? e.getAsJsonObject().getAsJsonArray("vector") : e.getAsJsonArray();
        // A Molang string here throws NumberFormatException, which escapes reload, while GeckoLib
        // evaluates such expressions.
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }
}
