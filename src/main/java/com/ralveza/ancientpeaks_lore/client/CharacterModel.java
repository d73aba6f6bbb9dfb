/*
 * Supplies a GeckoLib model whose geometry, animation and texture paths are all built from one
 * character name, and falls back to a given texture when that character's own skin is not found.
 * After the base animation pass it turns the head bone towards where the entity looks, except for
 * Merlin.
 */
package com.ralveza.ancientpeaks_lore.client;

import com.ralveza.ancientpeaks_lore.Merlin;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/** Routes each character to its own model, animation and skin. */
public class CharacterModel<T extends GeoAnimatable> extends GeoModel<T> {

    private final ResourceLocation geo, anim, tex, fallback;

    public CharacterModel(String name, String fallbackTexture) {
        // For example, the name "knight" gives geo/entity/knight.geo.json,
        // animations/entity/knight.animation.json and textures/entity/knight.png, all in the
        // ancientpeaks_lore namespace.
        geo  = new ResourceLocation("ancientpeaks_lore", "geo/entity/"        + name + ".geo.json");
        anim = new ResourceLocation("ancientpeaks_lore", "animations/entity/" + name + ".animation.json");
        tex  = new ResourceLocation("ancientpeaks_lore", "textures/entity/"   + name + ".png");
        // The fallback is parsed as a full id, so a string without a namespace lands in the
        // minecraft namespace.
        fallback = new ResourceLocation(fallbackTexture);
    }

    @Override public ResourceLocation getModelResource(T animatable) { return geo; }

    @Override public ResourceLocation getAnimationResource(T animatable) { return anim; }

    @Override public ResourceLocation getTextureResource(T animatable) {
        // Going through ClientRes means each texture id is looked up once and the answer is reused
        // until that cache is emptied.
        return ClientRes.exists(tex.toString()) ? tex : fallback;
    }

    @Override
    public void setCustomAnimations(T animatable, long id, AnimationState<T> state) {
        super.setCustomAnimations(animatable, id, state);
        // Merlin's head is left as animated
        if (animatable instanceof Merlin) return;
        // Everyone else turns the head bone to where the entity looks
        getBone("head").ifPresent((head) -> {
            EntityModelData d = state.getData(DataTickets.ENTITY_MODEL_DATA);
            // Without entity model data there is nothing to aim by, so the head keeps its animated
            // pose.
            if (d == null) return;
            // Degrees to radians. For example, a 45° pitch becomes about 0.785.
            head.setRotX(d.headPitch() * ((float) Math.PI / 180F));
            // Net head yaw is the head's turn relative to the body, so a head looking straight
            // ahead gets no extra Y rotation.
            head.setRotY(d.netHeadYaw() * ((float) Math.PI / 180F));
        });
    }
}
