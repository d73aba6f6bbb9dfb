/*
 * Draws coloured light as a post chain run over the main render target. render gathers lights,
 * drops those well behind the camera, keeps the nearest ones up to the smaller of the configured
 * limit and MAX, writes them into a 64 by 2 float texture and sets the uniforms before running the
 * chain. ensure creates the texture and chain on first use and resizes the chain when the target
 * changes size. A load failure sets failed, which stops all rendering until reset closes the chain
 * and clears the sampled colours.
 */
package com.ralveza.ancientpeaks_lore.light;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.ralveza.ancientpeaks_lore.light.mixin.PostChainAccessor;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Coloured light: a post chain that reads its lights from a 64 by 2 float texture.
 */
public final class LightRenderer {

    private LightRenderer() {}

    /**
     * Width of the light texture and the hard cap on lights per frame; DATA holds two rows of MAX
     * RGBA texels, so MAX * 8 floats.
     */
    static final int MAX = 64;

    private static final ResourceLocation CHAIN =
            new ResourceLocation("chromalight", "shaders/post/light.json");

    private static PostChain chain;

    /** Set when the shaders fail to load, cleared by reset(). */
    private static boolean failed;

    /**
     * -1 means not yet created or not yet sized; ensure treats width -1 as a size change.
     */
    private static int width = -1, height = -1, texture = -1;

    /** Light data for the texture, allocated once. */
    private static final java.nio.FloatBuffer DATA =
            org.lwjgl.system.MemoryUtil.memAllocFloat(MAX * 8);

    static void render(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing while the light is off, after a failed load until reset(), or under a shader pack.
        if (!Settings.enabled() || failed || ChromaLight.shaderPackInUse() || !ensure(mc)) {
            return;
        }
        Vec3 cam = e.getCamera().m_90583_();
        Vector3f fwd = e.getCamera().m_253058_();
        // Sorting by squared distance before the limit keeps the nearest lights: with a configured
        // limit of 100 only the 64 closest survive.
        List<Lights.Light> lights = Lights.gather(e.getPartialTick()).stream()
                .filter(l -> !isBehind(cam, fwd, l))
                .sorted(Comparator.comparingDouble(l -> distanceSquared(cam, l)))
                .limit(Math.min(Settings.maxLights(), MAX))
                .toList();
        // Row 0 holds each light's offset from the camera and its radius, row 1 its colour and
        // intensity: light i is texel i of both rows.
        for (int i = 0; i < lights.size(); i++) {
            Lights.Light l = lights.get(i);
            DATA.put(i * 4, (float) (l.x() - cam.f_82479_)).put(i * 4 + 1, (float) (l.y() - cam.f_82480_))
                    .put(i * 4 + 2, (float) (l.z() - cam.f_82481_)).put(i * 4 + 3, l.radius());
            // Row 1 starts at float MAX * 4 = 256, so light 3's colour sits at floats 268 to 271.
            DATA.put(MAX * 4 + i * 4, l.r()).put(MAX * 4 + i * 4 + 1, l.g())
                    .put(MAX * 4 + i * 4 + 2, l.b()).put(MAX * 4 + i * 4 + 3, l.intensity());
        }
        RenderSystem.bindTexture(texture);
        // The full texture is uploaded every frame; texels past lights.size() keep older values,
        // and LightCount below is set to the number just written.
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, MAX, 2, GL11.GL_RGBA, GL11.GL_FLOAT, DATA);
        // The uniforms are set on the first pass, the same pass that ensure gave the light
        // texture.
        EffectInstance shader = ((PostChainAccessor) chain).logreslight$passes().get(0).m_110074_();
        shader.m_108960_("LightCount").m_142617_(lights.size());
        shader.m_108960_("Strength").m_5985_(Settings.strength());
        // Takes a point of the screen and its depth back to its offset from the camera.
        shader.m_108960_("InverseViewProjection").m_5679_(new Matrix4f(e.getProjectionMatrix())
                .mul(e.getPoseStack().m_85850_().m_252922_()).invert());
        chain.m_110023_(e.getPartialTick());
        // Binds the main target for writing again after the chain has run.
        mc.m_91385_().m_83947_(false);
    }

    private static boolean ensure(Minecraft mc) {
        RenderTarget target = mc.m_91385_();
        try {
            // Created once and kept across reset. Nearest filtering stops neighbouring texels,
            // which are different lights, from being blended, and the null upload only allocates
            // storage.
            if (texture < 0) {
                texture = GlStateManager._genTexture();
                RenderSystem.bindTexture(texture);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
                GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA32F,
                        MAX, 2, 0, GL11.GL_RGBA, GL11.GL_FLOAT, (java.nio.FloatBuffer) null);
            }
            if (chain == null) {
                chain = new PostChain(mc.m_91097_(),
                        mc.m_91098_(), target, CHAIN);
                ((PostChainAccessor) chain)
                        .logreslight$passes().get(0).m_110069_("LightSampler",
                                () -> texture, MAX, 2);
                // A new chain has its own size, so this forces the resize below.
                width = -1;
            }
            if (width != target.f_83915_ || height != target.f_83916_) {
                chain.m_110025_(target.f_83915_, target.f_83916_);
                width = target.f_83915_;
                height = target.f_83916_;
            }
            return true;
        } catch (Exception ex) {
            ChromaLight.LOGGER.error("Chroma Light: couldn't load its shaders; coloured light is off", ex);
            failed = true;
            if (chain != null) {
                chain.close();
                chain = null;
            }
            return false;
        }
    }

    /**
     * Closes the chain so the next ensure rebuilds it, clears voxel and sampled colour state, and
     * allows loading to be tried again.
     */
    static void reset() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        VoxelLight.reset();
        LightColors.clearAuto();
        failed = false;
    }

    private static double distanceSquared(Vec3 cam, Lights.Light l) {
        return (l.x() - cam.f_82479_) * (l.x() - cam.f_82479_)
                + (l.y() - cam.f_82480_) * (l.y() - cam.f_82480_)
                + (l.z() - cam.f_82481_) * (l.z() - cam.f_82481_);
    }

    /**
     * Uses the dot product of the offset with the forward vector: a light 5 blocks straight behind
     * gives -5, so it is dropped with radius 3 but kept with radius 6.
     */
    private static boolean isBehind(Vec3 cam, Vector3f fwd, Lights.Light l) {
        // Behind the camera by more than the light's radius.
        double dx = l.x() - cam.f_82479_, dy = l.y() - cam.f_82480_, dz = l.z() - cam.f_82481_;
        return dx * fwd.x() + dy * fwd.y() + dz * fwd.z() < -l.radius();
    }
}
