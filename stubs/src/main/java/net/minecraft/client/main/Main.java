// Stand-in host: Minecraft 1.20.1's client entry point, as a single-player game in one process (client
// and integrated server). It loads the mods as Forge would, builds the overworld and an operator
// player, then reads typed commands and prints what the player is shown.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.GameData;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener;
import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.events.EntityEvents;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/**
 * Runs the client and an integrated server in one thread from a text console: mods load, the world
 * and an operator player are built, and each typed line is followed by twenty ticks with a frame
 * after each. Unlike Minecraft's own entry point, it opens no window and draws nothing, printing
 * the recorded HUD text instead, and its frames follow ticks rather than running freely.
 */
public final class Main {

    /** The mods this host stands in for, by id and version; the mod needs ancientpeaks 1.6.0 or newer. */
    public static final Map<String, String> STAND_IN_MODS = Map.of("minecraft", "1.20.1", "forge", "47.2.0",
            "ancientpeaks", "1.6.0", "geckolib", "4.2.4", "epicfight", "20.7.4");
    public static final long DEFAULT_SEED = 20231;

    /** Packs offered by the mods' pack finders, by type. */
    static final Map<PackType, List<Pack>> FOUND_PACKS = new HashMap<>();
    static final List<PreparableReloadListener> CLIENT_RELOAD = new ArrayList<>();
    /** What the mods put in the creative tabs, and the spawn rules they set, as the game keeps them. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, List<SpawnPlacementRegisterEvent.Rule>> SPAWN_RULES = new HashMap<>();
    /** The roots of the mods' own jars (their resources), one per mods.toml. */
    static final List<Path> MOD_ROOTS = new ArrayList<>();
    /** The options the mods' key mappings are registered in, the client's once it is built. */
    static final net.minecraft.client.Options KEYS = new net.minecraft.client.Options();

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc;
    public final LocalPlayer local;
    public final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    public final List<VillagerTrades.ItemListing> wandererTrades = new ArrayList<>();
    public final List<VillagerTrades.ItemListing> wandererRareTrades = new ArrayList<>();
    public final Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>> cartographerTrades = new Int2ObjectOpenHashMap<>();
    private int seenServer, seenClient;
    private List<String> lastDrawn = List.of();

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        long seed = DEFAULT_SEED;
        BlockPos spawn = null;
        // An unknown argument throws here, whereas Minecraft's own entry point ignores options it
        // doesn't recognise; the game directory also defaults to run instead of the current
        // directory.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--seed" -> seed = Long.parseLong(args[++i]);
                case "--spawn" -> spawn = new BlockPos(Integer.parseInt(args[++i]), Integer.parseInt(args[++i]),
                        Integer.parseInt(args[++i]));
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]
                        + " (use --gameDir DIR, --seed N, --spawn X Y Z)");
            }
        }
        try {
            loadMods(gameDir, STAND_IN_MODS);
        } catch (RuntimeException e) {
            System.out.println("Loading stopped: " + e.getMessage());
            System.exit(1);
        }
        Main game = new Main(seed, spawn);
        PrintStream out = System.out;
        out.println("Seed " + seed + "; you are at " + BlockPos.m_274446_(game.player.m_20182_()).m_123344_()
                + ". Type a command (/...), an empty line to wait a second, or quit.");
        out.print(game.take());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            out.print("> ");
            out.flush();
            String line = in.readLine();
            if (line == null || line.strip().equals("quit")) break;
            out.print(game.type(line.strip()));
        }
        out.println();
    }

    /**
     * Step 1 of the start, as FML does it: the mods in ModList, each @Mod class built, the
     * registration and the other mod-bus events in the game's order, then the configs.
     */
    public static void loadMods(Path gameDir, Map<String, String> standIns) {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        FOUND_PACKS.clear();
        CLIENT_RELOAD.clear();
        MOD_ROOTS.clear();
        KEYS.f_92059_ = new net.minecraft.client.KeyMapping[0];
        List<ModContainer> containers = new ArrayList<>();
        standIns.forEach((id, version) -> containers.add(new ModContainer(id, version)));
        Map<ModContainer, String> modClasses = new LinkedHashMap<>();
        try {
            var tomls = Main.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URI uri = tomls.nextElement().toURI();
                Path toml = uri.getScheme().equals("jar") ? jarFs(uri).getPath("/META-INF/mods.toml") : Path.of(uri);
                Path root = toml.getParent().getParent();
                MOD_ROOTS.add(root);
                CommentedConfig cfg = new TomlParser().parse(Files.readString(toml));
                for (CommentedConfig mod : cfg.<List<CommentedConfig>>get("mods")) {
                    ModContainer c = new ModContainer(mod.get("modId"), mod.get("version"));
                    containers.add(c);
                    modClasses.put(c, findModClass(root, c.getModId()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the mods: " + e, e);
        }
        ModList.of(containers);
        for (var e : modClasses.entrySet()) {
            ModLoadingContext.get().setActiveContainer(e.getKey());
            try {
                Class.forName(e.getValue()).getConstructor().newInstance();
            } catch (InvocationTargetException ex) {
                throw ex.getCause() instanceof RuntimeException r ? r : new IllegalStateException(ex.getCause());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not build " + e.getValue(), ex);
            }
        }
        GameData.postRegisterEvents();
        Map<EntityType<? extends net.minecraft.world.entity.LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        postModBus(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        SPAWN_RULES.clear();
        postModBus(new SpawnPlacementRegisterEvent(SPAWN_RULES));
        postModBus(new SkillBuildEvent(SkillManager.SKILLS));
        postModBus(new WeaponCapabilityPresetRegistryEvent(WeaponTypeReloadListener.PRESETS));
        EntityEvents.register();
        // Only COMMON and CLIENT configs are loaded; SERVER configs, which Forge loads from the
        // world's serverconfig folder when a server starts, are never loaded here.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        // Unlike FML, no FMLCommonSetupEvent is posted before this client setup, and neither are
        // the inter-mod message events nor FMLLoadCompleteEvent, so mod handlers for those never
        // run.
        postModBus(new FMLClientSetupEvent());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        postModBus(new RegisterKeyMappingsEvent(KEYS));
        CLIENT_RELOAD.add(software.bernie.geckolib.cache.GeckoLibCache::reload); // GeckoLib's own
        postModBus(new RegisterClientReloadListenersEvent(CLIENT_RELOAD));
        // Only these four tabs get the event, where Forge fires it for every creative tab when the
        // tabs' contents are built.
        for (var tab : List.of(CreativeModeTabs.f_256797_, CreativeModeTabs.f_256869_, CreativeModeTabs.f_256731_,
                CreativeModeTabs.f_256837_)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            postModBus(event);
            CREATIVE_TABS.put(tab, event.getEntries());
        }
        for (PackType type : PackType.values()) {
            List<Pack> packs = FOUND_PACKS.computeIfAbsent(type, t -> new ArrayList<>());
            postModBus(new AddPackFindersEvent(type, source -> source.m_7686_(packs::add)));
        }
    }

    private static void postModBus(Event event) {
        for (ModContainer c : ModList.get().getMods()) c.getEventBus().post(event);
    }

    private static FileSystem jarFs(URI uri) throws java.io.IOException {
        try {
            return FileSystems.newFileSystem(uri, Map.of());
        } catch (java.nio.file.FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri);
        }
    }

    /** Finds the class carrying @Mod(modId) by reading the class files' annotations, as FML's scan does. */
    private static String findModClass(Path root, String modId) throws java.io.IOException {
        String desc = "L" + Mod.class.getName().replace('.', '/') + ";";
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String[] found = new String[1];
                new ClassReader(Files.readAllBytes(f)).accept(new ClassVisitor(Opcodes.ASM9) {
                    String name;

                    @Override
                    public void visit(int v, int a, String n, String s, String sup, String[] i) { name = n; }

                    @Override
                    public AnnotationVisitor visitAnnotation(String d, boolean visible) {
                        if (!d.equals(desc)) return null;
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if (key.equals("value") && modId.equals(value)) found[0] = name.replace('/', '.');
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (found[0] != null) return found[0];
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
    }

    /** The packs of a type: the mods' own resources at the bottom, then the packs the finders offered. */
    static List<PackResources> packs(PackType type) {
        List<PackResources> packs = new ArrayList<>();
        for (Path root : MOD_ROOTS) packs.add(new ModPack(root));
        for (Pack p : FOUND_PACKS.getOrDefault(type, List.of())) packs.add(p.open());
        return packs;
    }

    /**
     * Steps 2 of the start: the server with the overworld, the data of the mods and their packs,
     * the commands and trades; the client; an operator player logged in at spawn (the island's
     * meadow when no spawn is given).
     */
    public Main(long seed, BlockPos spawn) {
        MultiPackResourceManager data = new MultiPackResourceManager(PackType.SERVER_DATA, packs(PackType.SERVER_DATA));
        server = new MinecraftServer(data, new StructureTemplateManager(new Templates(data)));
        ItemCapabilityReloadListener.reload(data);
        RandomState random = new RandomState(seed, new Climate.Sampler(), true);
        RegistryAccess registries = new RegistryAccess();
        net.minecraft.world.damagesource.DamageTypes.bootstrap(registries);
        level = new ServerLevel(server, Level.f_46428_, registries, new Terrain(data, registries), random, seed);
        server.levels.put(Level.f_46428_, level);

        CommandDispatcher<CommandSourceStack> commands = server.m_129892_().m_82094_();
        // This /tp only takes "@s x y z" with absolute or ~ coordinates, while vanilla's also
        // takes selectors, other targets, rotations and ^ local coordinates; a ^ value ends in
        // "Not a number" here.
        commands.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("where", StringArgumentType.greedyString())
                        .executes(c -> teleport(c.getSource(), StringArgumentType.getString(c, "where")))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(wandererTrades, wandererRareTrades));
        for (int i = 1; i <= 5; i++) cartographerTrades.put(i, new ArrayList<>());
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(cartographerTrades, VillagerProfession.f_35588_));
        // As Forge's VillagerTradingManager, the lists become the game's trade tables.
        VillagerTrades.f_35628_.put(1, wandererTrades.toArray(VillagerTrades.ItemListing[]::new));
        VillagerTrades.f_35628_.put(2, wandererRareTrades.toArray(VillagerTrades.ItemListing[]::new));
        var cartographer = new Int2ObjectOpenHashMap<VillagerTrades.ItemListing[]>();
        cartographerTrades.forEach((lvl, list) -> cartographer.put((int) lvl, list.toArray(VillagerTrades.ItemListing[]::new)));
        VillagerTrades.f_35627_.put(VillagerProfession.f_35588_, cartographer);

        mc = new Minecraft(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs(PackType.CLIENT_RESOURCES)));
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91066_.f_92059_ = KEYS.f_92059_;
        mc.reload(mc.m_91098_(), CLIENT_RELOAD);
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        player = new ServerPlayer(server, level, profile);
        if (spawn == null) {
            int[] meadow = random.ancientpeaks$sampler().island().anchor("meadow_plateau");
            int x = meadow[0], z = meadow[1];
            spawn = new BlockPos(x, level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
        }
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        level.m_7967_(player);
        local = new LocalPlayer(mc.f_91073_, spawn, profile);
        mc.f_91074_ = local;
        mc.m_91118_(local);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        second();
    }

    /** The operator player's command source. */
    public CommandSourceStack source() {
        return new CommandSourceStack(player, player.m_20182_(), level, 4, server);
    }

    /** Step 3: one typed line; a command runs (client commands first), then a second of game time passes. */
    public String type(String line) {
        if (line.startsWith("/")) {
            String cmd = line.substring(1);
            String root = cmd.split(" ", 2)[0];
            if (clientCommands.getRoot().getChild(root) != null) {
                try {
                    clientCommands.execute(cmd, new CommandSourceStack(local, local.m_20182_(), level, 4, server));
                } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                    local.m_5661_(Component.m_237113_(e.getMessage()), false);
                }
            } else {
                server.m_129892_().m_230957_(source(), line);
            }
        } else if (!line.isEmpty()) {
            player.m_213846_(Component.m_237113_("Commands start with /; an empty line waits a second; quit stops."));
        }
        second();
        return take();
    }

    /** The client's resources loaded again (F3+T): the packs opened anew, then all that loads from them. */
    public void reloadResources() {
        mc.reload(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs(PackType.CLIENT_RESOURCES)), CLIENT_RELOAD);
    }

    /** Twenty server and client ticks, and a frame after each. */
    public void second() {
        for (int i = 0; i < 20; i++) tick();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.m_5705_(() -> true);
        level.m_8793_(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        server.m_18699_();
        // Edited config files are re-read here once per tick, where FML notices edits through a
        // file watcher.
        ConfigTracker.INSTANCE.reloadEdited();
        mc.m_18699_(); // the packets the client got, on its main thread
        local.f_19854_ = local.m_20185_(); // the client's player stands where the server's is
        local.f_19855_ = local.m_20186_();
        local.f_19856_ = local.m_20189_();
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.MovementInputUpdateEvent(local.f_108618_));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame();
    }

    /**
     * A frame: the camera (its angles and field of view through ViewportEvent), the dirty sections meshed
     * again, the entities near it through their renderers, RenderLevelStageEvent at AFTER_LEVEL, the HUD (the boss bars unless RenderGuiOverlayEvent.Pre is cancelled,
     * then RenderGuiEvent.Post), the open screen and the toasts; what was drawn is printed when it changes.
     */
    private void frame() {
        // One frame follows each tick with a partial tick of 0, whereas Minecraft renders frames
        // independently of ticks and interpolates between them.
        float partial = 0f;
        GuiGraphics g = new GuiGraphics(mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        net.minecraft.world.entity.Entity view = mc.m_91288_();
        if (view != null) {
            mc.camera.m_90575_(mc.f_91073_, view, false, false, partial);
            var angles = new net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles(mc.camera, partial,
                    view.m_146908_(), view.m_146909_(), 0);
            MinecraftForge.EVENT_BUS.post(angles);
            var fov = new net.minecraftforge.client.event.ViewportEvent.ComputeFov(mc.camera, partial, 70);
            MinecraftForge.EVENT_BUS.post(fov);
            mc.camera.yaw = angles.getYaw();
            mc.camera.pitch = angles.getPitch();
            mc.camera.fov = fov.getFOV();
            mc.f_91060_.compileSections(mc.f_91073_);
            renderEntities(view, partial);
            var pose = new com.mojang.blaze3d.vertex.PoseStack();
            pose.m_252781_(new org.joml.Quaternionf().rotationX((float) Math.toRadians(mc.camera.pitch))
                    .rotateY((float) Math.toRadians(mc.camera.yaw + 180)));
            var target = mc.m_91385_();
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLevelStageEvent(
                    net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_LEVEL, pose,
                    new org.joml.Matrix4f().setPerspective((float) Math.toRadians(mc.camera.fov),
                            target.f_83915_ / (float) target.f_83916_, 0.05f, 256f), partial, mc.camera));
        }
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre(g))) {
            mc.bossOverlay.m_280652_(g);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partial));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, 0, 0, partial);
        mc.m_91300_().m_94920_(g);
        List<String> drawn = g.drawn();
        if (!drawn.equals(lastDrawn)) {
            lastDrawn = List.copyOf(drawn);
            if (!drawn.isEmpty()) player.m_213846_(Component.m_237113_("[screen] " + String.join(" | ", drawn)));
        }
    }

    /**
     * The player's right click on an entity or a block (BlockPos), as the client sends it: the main hand
     * first, the off hand when the main hand's use passes. A block click fires RightClickBlock first.
     */
    public net.minecraft.world.InteractionResult use(Object target) {
        // Only the block's own use runs for a block; Minecraft also tries the held item's
        // onItemUseFirst before it and the item's useOn when the block passes, and for an entity
        // it tries interactAt before interact.
        for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values()) {
            net.minecraft.world.InteractionResult r;
            if (target instanceof net.minecraft.world.entity.Entity e) r = player.m_36157_(e, hand);
            else if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerInteractEvent
                    .RightClickBlock(player, hand, (BlockPos) target))) continue;
            else r = level.m_8055_((BlockPos) target).m_60664_(level, player, hand, new net.minecraft.world.phys
                    .BlockHitResult(Vec3.m_82512_((BlockPos) target), net.minecraft.core.Direction.UP, (BlockPos) target, false));
            if (r.m_19077_()) return r;
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** Each entity within 64 blocks of the camera, but the one it looks from, through its renderer. */
    @SuppressWarnings("unchecked")
    private void renderEntities(net.minecraft.world.entity.Entity view, float partial) {
        List<String> types = new ArrayList<>();
        net.minecraft.client.renderer.MultiBufferSource buffers = t -> {
            types.add(t.toString());
            return null;
        };
        for (net.minecraft.world.entity.Entity e : mc.f_91073_.m_104735_()) {
            var r = (net.minecraft.client.renderer.entity.EntityRenderer<net.minecraft.world.entity.Entity>)
                    mc.entityRenderers.get(e.m_6095_());
            // A fixed 64-block radius picks the entities here; Minecraft instead asks each
            // renderer's shouldRender with the view frustum.
            if (r == null || e == view || e.m_20182_().m_82557_(mc.camera.m_90583_()) > 64 * 64) continue;
            r.m_7392_(e, e.m_146908_(), partial, new com.mojang.blaze3d.vertex.PoseStack(), buffers,
                    r.m_114505_(e, partial));
        }
        mc.renderedTypes = types;
    }

    /** Every message the player got since the last call, a line each. */
    public String take() {
        StringBuilder b = new StringBuilder();
        for (; seenServer < player.messages.size(); seenServer++) b.append(player.messages.get(seenServer).getString()).append('\n');
        for (; seenClient < local.messages.size(); seenClient++) b.append(local.messages.get(seenClient).getString()).append('\n');
        return b.toString();
    }

    /** /tp @s x y z, with ~ for the current coordinate, as the mod's chat lines offer it. */
    private static int teleport(CommandSourceStack source, String where) {
        String[] p = where.trim().split("\\s+");
        var e = source.m_81373_();
        if (p.length != 4 || !p[0].equals("@s") || e == null) {
            source.m_81352_(Component.m_237113_("Usage: /tp @s <x> <y> <z>"));
            return 0;
        }
        double[] now = {e.m_20185_(), e.m_20186_(), e.m_20189_()};
        double[] to = new double[3];
        try {
            for (int i = 0; i < 3; i++) {
                String s = p[i + 1];
                to[i] = s.startsWith("~") ? now[i] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0)
                        : Double.parseDouble(s) + (i != 1 && !s.contains(".") ? 0.5 : 0);
            }
        } catch (NumberFormatException ex) {
            source.m_81352_(Component.m_237113_("Not a number: " + where));
            return 0;
        }
        e.m_6034_(to[0], to[1], to[2]);
        source.m_288197_(() -> Component.m_237113_("Teleported to " + new Vec3(to[0], to[1], to[2])), false);
        return 1;
    }
}
