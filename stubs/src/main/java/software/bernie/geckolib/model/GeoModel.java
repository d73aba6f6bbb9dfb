// Stand-in for GeckoLib 4's GeoModel: resource ids, the baked model and animations from GeckoLibCache,
// the controllers run and their keyframes applied to the bones, then the custom-animation hook.
package software.bernie.geckolib.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    /** A bone of the model last baked, by name. */
    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(location);
        if (model == null) throw new IllegalStateException(location + ": Unable to find model");
        bones.clear();
        model.topLevelBones().forEach(this::collect);
        return model;
    }

    private void collect(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::collect);
    }

    /** One of the model's animations by name; null when its file has no such animation. */
    public Animation getAnimation(T animatable, String name) {
        ResourceLocation file = getAnimationResource(animatable);
        Map<String, Animation> animations = GeckoLibCache.getBakedAnimations().get(file);
        if (animations == null) throw new IllegalStateException(file + ": Unable to find animation file.");
        return animations.get(name);
    }

    /** Runs the animatable's controllers for a frame and sets the bones their animations move. */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state, double animTick) {
        var manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<?> c : manager.getAnimationControllers().values()) {
            Animation a = ((AnimationController<T>) c).process(this, animatable, state);
            if (a == null) continue;
            bones.forEach((name, bone) -> {
                float[] rot = a.rotationAt(name, animTick / 20.0);
                if (rot == null) return;
                bone.setRotX(rot[0] * 0.017453292F);
                bone.setRotY(rot[1] * 0.017453292F);
                bone.setRotZ(rot[2] * 0.017453292F);
            });
        }
        setCustomAnimations(animatable, instanceId, state);
    }
}
