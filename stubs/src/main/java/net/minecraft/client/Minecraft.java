// Stand-in for Minecraft 1.20.1's Minecraft: the client's state (level, player, screen, camera, managers);
// built once by the host, nothing is rendered.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public HitResult f_91077_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    private final Window window = new Window(427, 240);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final ToastComponent toasts = new ToastComponent(this);
    /** The HUD's boss bars, as the server's boss events sent them (Gui.getBossOverlay in the game). */
    public final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    /** The main camera (GameRenderer.getMainCamera in the game). */
    public final Camera camera = new Camera();
    /** Renderers by type, built from the registered factories at each resource load. */
    public Map<EntityType<?>, EntityRenderer<?>> entityRenderers = Map.of();
    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = Map.of();
    /** The render types (with their textures) the last frame's entity renderers asked buffers for. */
    public List<String> renderedTypes = List.of();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ResourceManager resourceManager;
    private Entity cameraEntity;

    /** Made on the thread that then counts as the render thread. */
    public Minecraft(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        instance = this;
        RenderSystem.initRenderThread();
    }

    /**
     * A resource load, at start and on reload (F3+T): the new resources, the sounds, the renderers
     * built again from their factories, then the reload listeners in order.
     */
    public void reload(ResourceManager resources, List<PreparableReloadListener> listeners) {
        resourceManager = resources;
        soundManager.reload();
        entityRenderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context());
        blockEntityRenderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context());
        for (PreparableReloadListener l : listeners) l.reload(resources);
    }

    /** Queues work for the client thread (as a packet handler does); it runs at the next tick. */
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Runs the queued work, as the game does before each client tick. */
    public void m_18699_() {
        while (true) {
            Runnable t;
            synchronized (tasks) {
                t = tasks.poll();
            }
            if (t == null) return;
            t.run();
        }
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }
}
