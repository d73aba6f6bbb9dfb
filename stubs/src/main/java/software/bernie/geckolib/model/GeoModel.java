// Stand-in for GeckoLib 4's GeoModel: resource ids, custom-animation hook, bones made on first ask
// (no .geo.json is read).
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.of(bones.computeIfAbsent(name, GeoBone::new));
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(new ArrayList<>(bones.values()));
    }
}
