/*
 * Sets up the mod's client rendering. init registers the renderers listener, adds a "judgement"
 * item property for Excalibur once client setup runs, calls the cutscene and boss-bar
 * registration, and hooks a reload listener that clears ClientRes. When the renderer event fires,
 * renderers binds the pedestal block entity and five entity types to their renderers.
 * VortigernModel and StatueModel supply the custom humanoid poses, and the texture constants are
 * shared among the renderers. init must receive a bus that fires these client events, or none of
 * the registrations take effect.
 */
package com.ralveza.ancientpeaks_lore.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ralveza.ancientpeaks_lore.ExcaliburItem;
import com.ralveza.ancientpeaks_lore.LoreContent;
import com.ralveza.ancientpeaks_lore.Merlin;
import com.ralveza.ancientpeaks_lore.SaxonRaider;
import com.ralveza.ancientpeaks_lore.Vortigern;
import com.ralveza.ancientpeaks_lore.VortigernStatue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Vex;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class LoreClient {

    /**
     * Private so the class only serves as a holder of static registration code and nested models.
     */
    private LoreClient() {
    }

    /**
     * Texture locations shared by the renderers below; the eyes textures are drawn as separate
     * overlay passes on top of the skins.
     */
    static final ResourceLocation VORTIGERN_SKIN = new ResourceLocation("ancientpeaks_lore", "textures/entity/vortigern.png");
    static final ResourceLocation VORTIGERN_EYES = new ResourceLocation("ancientpeaks_lore", "textures/entity/vortigern_eyes.png");
    static final ResourceLocation MERLIN_EYES = new ResourceLocation("ancientpeaks_lore", "textures/entity/merlin_eyes.png");
    static final ResourceLocation STATUE_SKIN = new ResourceLocation("ancientpeaks_lore", "textures/entity/vortigern_statue.png");
    static final ResourceLocation RAIDER = new ResourceLocation("ancientpeaks_lore", "textures/entity/saxon_raider.png");
    static final ResourceLocation SHADE = new ResourceLocation("ancientpeaks_lore", "textures/entity/saxon_shade.png");
    static final ResourceLocation SHADE_CHARGING = new ResourceLocation("ancientpeaks_lore", "textures/entity/saxon_shade_charging.png");

    /**
     * Vortigern's model: the main-hand arm pose follows his held item, and the
     * arms are overridden for his two heavy-attack poses, for when he is
     * aggressive and idle, and during a swing.
     */
    static class VortigernModel extends HumanoidModel<Vortigern> {
        /**
         * Takes the baked root part from the renderer context; the same layer the statue and
         * raiders use.
         */
        VortigernModel(ModelPart root) {
            super(root);
        }

        @Override
        public void m_6839_(Vortigern entity, float limb, float limbAmt, float partial) {
            // Set before the super call so the base arm pose logic sees them; the other arm is
            // forced EMPTY whatever it holds.
            f_102816_ = entity.m_21205_().m_41619_() ? ArmPose.EMPTY : ArmPose.ITEM;
            f_102815_ = ArmPose.EMPTY;
            super.m_6839_(entity, limb, limbAmt, partial);
        }

        @Override
        public void m_6973_(Vortigern entity, float limb, float limbAmt, float age,
                              float yaw, float pitch) {
            super.m_6973_(entity, limb, limbAmt, age, yaw, pitch);
            // Pose 1 and 2 each return early so the aggressive and swing branches below cannot
            // overwrite them; any other value falls through to those checks.
            int pose = entity.heavyPose();
            if (pose == 1) {
                // Both arms raised overhead, swaying slightly.
                f_102811_.f_104203_ = -2.9F + Mth.m_14089_(age * 0.6F) * 0.05F;
                f_102811_.f_104204_ = -0.25F;
                f_102811_.f_104205_ = 0.0F;
                f_102812_.f_104203_ = -2.8F + Mth.m_14089_(age * 0.6F) * 0.05F;
                f_102812_.f_104204_ = 0.35F;
                f_102812_.f_104205_ = 0.0F;
                f_102810_.f_104203_ = -0.12F;
                return;
            }
            if (pose == 2) {
                // Arms brought down, body leaning in.
                f_102811_.f_104203_ = -0.35F;
                f_102811_.f_104204_ = -0.3F;
                f_102812_.f_104203_ = -0.3F;
                f_102812_.f_104204_ = 0.45F;
                f_102810_.f_104203_ = 0.45F;
                return;
            }
            // Applies only while f_102608_ is not positive, so a swing in progress always takes
            // the next branch instead; the cosine sway swings each arm by at most 0.04 radians
            // around its base angle.
            if (entity.m_5912_() && f_102608_ <= 0.0F) {
                f_102811_.f_104203_ = -0.9F + Mth.m_14089_(age * 0.09F) * 0.04F;
                f_102811_.f_104204_ = -0.35F;
                f_102811_.f_104205_ = 0.0F;
                f_102812_.f_104203_ = -0.85F + Mth.m_14089_(age * 0.09F) * 0.04F;
                f_102812_.f_104204_ = 0.55F;
                f_102812_.f_104205_ = 0.0F;
                return;
            }
            if (f_102608_ > 0.0F) {
                // Hands up, sweeping down as the blow lands; the off arm
                // balances, the body leans in.
                float blow = Mth.m_14031_(f_102608_ * (float) Math.PI);
                // Both arms share the raised angle and the body lean follows the sine. At
                // f_102608_ = 0.5: raised = -2.6 + 1.6 = -1.0, blow = sin(π/2) = 1, so f_102811_
                // twists by -0.3 and the body leans 0.35. At 0, raised is -2.6 and blow is 0.
                float raised = -2.6F + f_102608_ * 3.2F;
                f_102811_.f_104203_ = raised;
                f_102811_.f_104204_ = -0.3F * blow;
                f_102812_.f_104203_ = raised + 0.1F;
                f_102812_.f_104204_ = 0.45F;
                f_102810_.f_104203_ = 0.35F * blow;
            }
        }
    }

    /** The statue's model: one fixed pose, ignoring all animation input. */
    static class StatueModel extends HumanoidModel<VortigernStatue> {
        StatueModel(ModelPart root) {
            super(root);
        }

        /**
         * Super is not called and no parameter is read, so every frame writes the same values and
         * the statue never moves.
         */
        @Override
        public void m_6973_(VortigernStatue entity, float limb, float limbAmt,
                              float age, float yaw, float pitch) {
            f_102808_.f_104203_ = 0.45F;
            f_102808_.f_104204_ = -0.1F;
            f_102808_.f_104205_ = 0.0F;
            f_102810_.f_104203_ = 0.22F;
            f_102810_.f_104204_ = -0.08F;
            f_102811_.f_104203_ = -1.35F;
            f_102811_.f_104204_ = -0.12F;
            f_102811_.f_104205_ = 0.08F;
            f_102812_.f_104203_ = -0.25F;
            f_102812_.f_104204_ = 0.1F;
            f_102812_.f_104205_ = -0.35F;
            f_102813_.f_104203_ = -0.42F;
            f_102813_.f_104204_ = 0.05F;
            f_102814_.f_104203_ = 0.32F;
            f_102814_.f_104204_ = -0.05F;
            // These two lines set f_104202_ rather than a rotation field, so they move the two
            // parts instead of turning them.
            f_102811_.f_104202_ = 0.8F;
            f_102812_.f_104202_ = 0.6F;
            // f_102809_ follows f_102808_ through m_104315_, so it tilts with the same angles set
            // above.
            f_102809_.m_104315_(f_102808_);
        }
    }

    /**
     * Each addListener waits for its event, while the two register calls below run at once, during
     * init itself.
     */
    public static void init(IEventBus bus) {
        bus.addListener(LoreClient::renderers);

        // Excalibur's "judgement" item property: 1 while ExcaliburItem.judging
        // reports it, otherwise 0.
        bus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(() ->
                ItemProperties.register(LoreContent.EXCALIBUR.get(),
                        new ResourceLocation("ancientpeaks_lore", "judgement"),
                        (stack, level, holder, seed) ->
                                ExcaliburItem.judging(stack, level != null
                                        ? level : Minecraft.m_91087_().f_91073_) ? 1.0F : 0.0F)));

        Cutscenes.register();
        EpicBossBar.register();

        // Drop cached client resources whenever resources reload.
        bus.addListener((RegisterClientReloadListenersEvent e) ->
                e.registerReloadListener((ResourceManagerReloadListener) rm -> ClientRes.forget()));
    }

    private static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // The pedestal block entity gets the beam renderer; its constructor ignores the context.
        e.registerBlockEntityRenderer(LoreContent.PEDESTAL.get(), PedestalBeamRenderer::new);

        e.registerEntityRenderer(LoreContent.MERLIN.get(), ctx -> {
            // Merlin alone uses the GeckoLib renderer. The model is built from the "merlin" id
            // plus a vanilla illusioner texture path, and the eyes layer below is drawn after the
            // base model.
            GeoEntityRenderer<Merlin> r = new GeoEntityRenderer<>(ctx, new CharacterModel<>(
                    "merlin", "minecraft:textures/entity/illager/illusioner.png"));
            // 0.9375 is 15/16, a little under normal size.
            r.withScale(0.9375f);
            r.addRenderLayer(new GeoRenderLayer<>(r) {
                @Override
                public void render(PoseStack pose, Merlin m, BakedGeoModel model, RenderType type,
                                   MultiBufferSource buffers, VertexConsumer buffer, float partial,
                                   int light, int overlay) {
                    // Nothing is drawn unless Merlin is healed and not invisible.
                    if (!m.healed() || m.m_20145_()) return;
                    RenderType eyes = RenderType.m_110488_(MERLIN_EYES);
                    // Glowing eyes at full brightness once healed.
                    getRenderer().reRender(model, pose, buffers, m, eyes, buffers.m_6299_(eyes),
                            partial, 15728880, OverlayTexture.f_118083_,
                            1f, 1f, 1f, 1f);
                }
            });
            return r;
        });

        e.registerEntityRenderer(LoreContent.VORTIGERN.get(), ctx -> {
            // The 0.7 is the shadow radius; the model comes from the same layer as the statue's.
            var r = new HumanoidMobRenderer<Vortigern, HumanoidModel<Vortigern>>(ctx,
                    new VortigernModel(ctx.m_174023_(ModelLayers.f_171162_)), 0.7f) {
                @Override
                public ResourceLocation m_5478_(Vortigern v) {
                    return VORTIGERN_SKIN;
                }

                @Override
                protected void m_7546_(Vortigern v, PoseStack pose, float partial) {
                    // Uniform 1.3× scale on all three axes, so Vortigern renders larger than a
                    // normal humanoid.
                    pose.m_85841_(1.3f, 1.3f, 1.3f);
                }
            };
            // Worn armour is drawn with two more humanoid models, each baked from its own layer,
            // plus the context's m_266367_ value.
            r.m_115326_(new HumanoidArmorLayer<>(r,
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_)),
                    ctx.m_266367_()));
            r.m_115326_(new EyesLayer<>(r) {
                // Built once per layer instance and reused every frame rather than looked up per
                // render.
                private final RenderType type = RenderType.m_110488_(VORTIGERN_EYES);

                @Override
                public RenderType m_5708_() {
                    return type;
                }

                @Override
                public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                                   Vortigern v, float limb, float limbAmt, float partial,
                                   float age, float yaw, float pitch) {
                    // The m_20145_ check also hides the eyes while that flag is set, even when
                    // enraged.
                    if (v.enraged() && !v.m_20145_()) { // eyes glow only while enraged
                        super.m_6494_(pose, buffers, light, v, limb, limbAmt, partial, age, yaw, pitch);
                    }
                }
            });
            return r;
        });

        // The statue: a player-shaped model held in one fixed pose, scaled like Vortigern.
        e.registerEntityRenderer(LoreContent.VORTIGERN_STATUE.get(),
                ctx -> new HumanoidMobRenderer<VortigernStatue, StatueModel>(ctx,
                        new StatueModel(ctx.m_174023_(ModelLayers.f_171162_)), 0.7f) {
                    @Override
                    public ResourceLocation m_5478_(VortigernStatue v) {
                        return STATUE_SKIN;
                    }

                    @Override
                    protected void m_7546_(VortigernStatue v, PoseStack pose, float partial) {
                        pose.m_85841_(1.3f, 1.3f, 1.3f);
                    }
                });

        // Smaller 0.5 shadow and no scale override, so raiders render at normal humanoid size.
        e.registerEntityRenderer(LoreContent.SAXON_RAIDER.get(), ctx -> {
            var r = new HumanoidMobRenderer<SaxonRaider, HumanoidModel<SaxonRaider>>(ctx,
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)) {
                        @Override
                        public void m_6839_(SaxonRaider e, float limb, float limbAmt, float partial) {
                            // Each arm holds out whatever it carries.
                            f_102816_ = e.m_21205_().m_41619_() ? ArmPose.EMPTY : ArmPose.ITEM;
                            // Unlike Vortigern, the off hand also switches to ITEM when it holds
                            // something, so raiders carrying shields or second weapons hold both
                            // out.
                            f_102815_ = e.m_21206_().m_41619_() ? ArmPose.EMPTY : ArmPose.ITEM;
                            super.m_6839_(e, limb, limbAmt, partial);
                        }
                    }, 0.5f) {
                @Override
                public ResourceLocation m_5478_(SaxonRaider e) {
                    return RAIDER;
                }
            };
            // Same armour setup as Vortigern, so raiders show any equipment they wear.
            r.m_115326_(new HumanoidArmorLayer<>(r,
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_)),
                    ctx.m_266367_()));
            return r;
        });

        // The vex renderer with the shade's own skins, a separate one while charging.
        e.registerEntityRenderer(LoreContent.SAXON_SHADE.get(), ctx -> new VexRenderer(ctx) {
            @Override
            public ResourceLocation m_5478_(Vex v) {
                // m_34028_ picks the texture on each render, so the skin switches the moment the
                // flag changes.
                return v.m_34028_() ? SHADE_CHARGING : SHADE;
            }
        });
    }
}
