/*
 * Client-side setup for coloured lighting: `init` returns early off the client or when a mod with
 * the id `MODID` is loaded, and otherwise registers the config, settings screen, key, reload
 * reset, render hook, tick hook and client commands. Each client tick, at the END phase only, runs
 * `Lights`, `DynamicLights` and `VoxelLight` in that order, then polls the settings key. The
 * `/chroma` commands add test lights at the crosshair, clear them, or flip and save the enabled
 * setting. `shaderPackInUse` caches its reflective lookup in static fields shared across calls.
 */
package com.ralveza.ancientpeaks_lore.light;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Client-only coloured lighting: wires up the config, the settings key, the renderer, the
 * per-tick light updates and the /chroma commands.
 */
public final class ChromaLight {
	
	public static final String MODID = "chromalight";
	public static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Registered only through the key-mappings listener in `init` and polled in the client tick
	 * handler.
	 */
	static final KeyMapping OPEN_SETTINGS = new KeyMapping("key.chromalight.settings",
			InputConstants.f_84822_.m_84873_(), "key.categories.chromalight");
	
	private ChromaLight() {
	}
	
	//on by default - switched off when the separate Chroma Light mod is installed
	public static boolean ACTIVE = true;
	
	
	/**
	 * `irisLooked` is set before the lookup runs, so a missing or failing Iris is looked for only
	 * once. After a failure `irisInUse` stays null and every later call returns false.
	 */
	private static Object    irisApi;
	private static Method    irisInUse;
	private static boolean   irisLooked;
	
	/**
	 * When the separate mod is present, `ACTIVE` becomes false and nothing is registered, so
	 * `ColorLight.tints` and `put` pass every quad through untinted.
	 */
	public static void init(IEventBus modBus) {
		if (FMLEnvironment.dist != Dist.CLIENT) {
			return;
		}
		// Registration order matters little here, but the mod check must come first, or both mods
		// would register the same config file and key.
		if (ModList.get().isLoaded(MODID)) {
			ACTIVE = false;
			LOGGER.warn("Chronicles of Logres: the separate Chroma Light mod is installed - its lighting is built into Chronicles now, so you can remove it");
			return;
		}
		
			ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Settings.SPEC, "chromalight-client.toml");
			ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
					() -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new SettingsScreen(parent)));
			modBus.addListener((RegisterKeyMappingsEvent e) -> e.register(OPEN_SETTINGS));
			
			//reset the renderer whenever resources reload
			modBus.addListener((RegisterClientReloadListenersEvent e) ->
					e.registerReloadListener((ResourceManagerReloadListener) rm -> LightRenderer.reset()));
			
			MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent e) -> {
				// Rendering happens once per frame, after the whole level has been drawn.
				if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
					LightRenderer.render(e);
				}
			});
			MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
				if (e.phase != TickEvent.Phase.END) {
					return;
				}
				// Lights are ticked before the dynamic and voxel passes, which read the moving
				// lights that `Lights` provides.
				Lights.tick();
				DynamicLights.tick();
				VoxelLight.tick();
				Minecraft mc = Minecraft.m_91087_();
				while (OPEN_SETTINGS.m_90859_()) {
					if (mc.f_91080_ == null) {
						mc.m_91152_(new SettingsScreen(null));
					}
				}
			});

			MinecraftForge.EVENT_BUS.addListener(ChromaLight::commands);
	}
	
	private static void commands(RegisterClientCommandsEvent e) {
		// The command tree is `/chroma test <colour> [radius]`, with radius 1 to 32 and 8 when
		// omitted, plus `/chroma clear` and `/chroma toggle`.
		e.getDispatcher().register(
				Commands.m_82127_("chroma")
						.then(Commands.m_82127_("test")
								.then(Commands.m_82129_("colour", StringArgumentType.word())
										.executes(c -> test(StringArgumentType.getString(c, "colour"), 8f))
										.then(Commands.m_82129_("radius", FloatArgumentType.floatArg(1f, 32f))
												.executes(c -> test(StringArgumentType.getString(c, "colour"),
														FloatArgumentType.getFloat(c, "radius"))))))
						.then(Commands.m_82127_("clear")
								.executes(c -> {
									Lights.TEST.clear();
									say("Test lights cleared");
									return 1;
								}))
						.then(Commands.m_82127_("toggle")
								.executes(c -> {
									Settings.ENABLED.set(!Settings.enabled());
									// Saving writes the flipped value to
									// `chromalight-client.toml`, so the toggle survives a restart.
									Settings.SPEC.save();
									say("Coloured light " + (Settings.enabled() ? "on" : "off"));
									return 1;
								})));
	}
	
	//a test light where you look (or three blocks ahead), so you can see the colour and the
	// surfaces it touches without building anything
	private static int test(String colour, float radius) {
		Minecraft mc = Minecraft.m_91087_();
		float[] rgb = parse(colour);
		if (rgb == null) {
			say("Unknown colour: try red, orange, gold, green, cyan, blue, purple, pink, white or a hex code like ff4400");
			// A return of 0 marks the command as failed; no light is added.
			return 0;
		}
		HitResult hit = mc.f_91077_;
		// The light goes at the hit location unless the hit is null or a MISS. In that case it
		// goes at the eye position plus the view vector scaled by 3.
		Vec3 at = hit != null && hit.m_6662_() != HitResult.Type.MISS
				? hit.m_82450_()
				: mc.f_91074_.m_146892_().m_82549_(mc.f_91074_.m_20154_().m_82490_(3.0));
		//pull it half a block back toward the player, or it looks placed inside the block you aimed at
		Vec3 back = mc.f_91074_.m_146892_().m_82546_(at).m_82541_().m_82490_(0.5);
		// `back` is the unit vector from the hit point toward the eye, times 0.5, so the light
		// sits half a block in front of the aimed surface.
		Lights.TEST.add(new Lights.Light(at.f_82479_ + back.f_82479_, at.f_82480_ + back.f_82480_,
				at.f_82481_ + back.f_82481_, rgb[0], rgb[1], rgb[2], radius, 1.3f, true, false));
		say("Test light added (" + Lights.TEST.size() + ")");
		return 1;
	}
	
	/**
	 * Names match case-insensitively; anything else is read as hex with every '#' removed. For
	 * example, "ff4400" gives 0xFF4400, which becomes 1.0, 68/255≈0.27 and 0.0. Bits above the low
	 * 24 are masked off. Text that is not hex, including an empty string, throws
	 * `NumberFormatException` and yields null.
	 */
	static float[] parse(String s) {
		return switch (s.toLowerCase()) {
			case "red" -> new float[]{1f, 0.12f, 0.1f};
			case "orange" -> new float[]{1f, 0.5f, 0.15f};
			case "gold", "yellow" -> new float[]{1f, 0.82f, 0.3f};
			case "green" -> new float[]{0.3f, 1f, 0.35f};
			case "cyan" -> new float[]{0.25f, 0.9f, 1f};
			case "blue" -> new float[]{0.25f, 0.45f, 1f};
			case "purple" -> new float[]{0.7f, 0.3f, 1f};
			case "pink" -> new float[]{1f, 0.45f, 0.8f};
			case "white" -> new float[]{1f, 1f, 1f};
			default -> {
				try {
					int v = Integer.parseInt(s.replace("#", ""), 16);
					yield new float[]{((v >> 16) & 0xFF) / 255f, ((v >> 8) & 0xFF) / 255f, (v & 0xFF) / 255f};
				} catch (NumberFormatException ex) {
					yield null;
				}
			}
		};
	}
	
	private static void say(String s) {
		// Messages are silently dropped when there is no local player.
		LocalPlayer p = Minecraft.m_91087_().f_91074_;
		if (p != null) {
			p.m_5661_(Component.m_237113_(s), false);
		}
	}
	
	//whether an Iris shader pack is in use - checked reflectively so that plain installs without
	// Iris never touch its classes, and so that nothing compiles against it
	static boolean shaderPackInUse() {
		try {
			if (!irisLooked) {
				irisLooked = true;
				Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
				irisApi = api.getMethod("getInstance").invoke(null);
				irisInUse = api.getMethod("isShaderPackInUse");
			}
			// The looked-up method is invoked on every call, so the answer follows shader-pack
			// changes made after the first lookup.
			return irisInUse != null && (Boolean) irisInUse.invoke(irisApi);
		} catch (Throwable t) {
			irisInUse = null;
			return false;
		}
	}
}
