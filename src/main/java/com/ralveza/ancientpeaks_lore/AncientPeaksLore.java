/*
 * Registers the mod's structure type, structure piece type, two structure processors, a chunk
 * decoration feature and two global loot modifier codecs through deferred registers, then wires
 * them up in the constructor. The constructor first checks the Ruins of Logres dependency and
 * attaches every register to the mod event bus. It then registers the common config, runs the
 * other parts' register calls and adds client-only setup. It also hooks into SiteHooks so
 * templates placed by Ruins of Logres get loot and swords. addPacks runs later on the mod bus and
 * adds a client pack for music and dev assets and, when a dev folder is configured, a dev data
 * pack.
 */
package com.ralveza.ancientpeaks_lore;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.ralveza.ancientpeaks.AncientPeaks;
import com.ralveza.ancientpeaks.site.SiteHooks;
import com.ralveza.ancientpeaks_lore.client.LoreClient;
import com.ralveza.ancientpeaks_lore.light.ChromaLight;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;

@Mod(AncientPeaksLore.MODID)
public class AncientPeaksLore {

    public static final String MODID = "ancientpeaks_lore";
    public static final Logger LOGGER = LogUtils.getLogger();

    private static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, MODID);
    private static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, MODID);

    /**
     * The nested supplier yields a StructureType whose only job is to hand back LoreSite.CODEC, so
     * sites of this type are read and written with that codec.
     */
    public static final RegistryObject<StructureType<LoreSite>> SITE =
            STRUCTURE_TYPES.register("site", () -> () -> LoreSite.CODEC);
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("piece", () -> LorePiece::new);

    private static final DeferredRegister<StructureProcessorType<?>> PROCESSORS =
            DeferredRegister.create(Registries.f_256983_, MODID);

    /**
     * Registered under the id "logres_loot", which differs from the field name LOOT; data files
     * refer to the processor by that id.
     */
    public static final RegistryObject<StructureProcessorType<LootProcessor>> LOOT =
            PROCESSORS.register("logres_loot", () -> () -> LootProcessor.CODEC);
    public static final RegistryObject<StructureProcessorType<OutsideAirProcessor>> OUTSIDE_AIR =
            PROCESSORS.register("outside_air", () -> () -> OutsideAirProcessor.CODEC);

    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.Keys.FEATURES, MODID);

    /** The island decorators for one chunk, placed in the overworld by data. Trails go first, as
     *  the harbour then drops the plants they left floating. */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ISLAND_DECOR =
            FEATURES.register("island_decor", () -> new Feature<>(NoneFeatureConfiguration.f_67815_) {
                // Works on the chunk holding the position the context gives, calls the three
                // decorators in the order the note above requires, and returns true
                // unconditionally.
                @Override
                public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
                    ChunkPos cp = new ChunkPos(ctx.m_159777_());
                    Trails.decorate(ctx.m_159774_(), cp);
                    Harbour.decorate(ctx.m_159774_(), cp);
                    Boardwalk.decorate(ctx.m_159774_(), cp);
                    return true;
                }
            });

    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MODID);

    static {
        LOOT_MODIFIERS.register("lore_books", LoreBookLoot.CODEC);
        LOOT_MODIFIERS.register("island_books", IslandBookLoot.CODEC);
    }

    // Oldest Ruins of Logres version this mod works with
    static final String RUINS_MIN = "1.6.0";

    /**
     * Looks the dependency up by id "ancientpeaks" and compares versions as Maven artifact
     * versions, not as text, so "1.10.0" counts as newer than "1.6.0". A missing mod, or for
     * example version 1.5.9, throws and stops loading with the message.
     */
    private static void needRuins() {
        Optional<? extends ModContainer> ruins = ModList.get().getModContainerById("ancientpeaks");
        if (ruins.isEmpty()) {
            throw new IllegalStateException("Chronicles of Logres needs Ruins of Logres " + RUINS_MIN
                    + " or newer, and it is not installed. Add Ruins of Logres to your mods folder.");
        }
        ArtifactVersion have = ruins.get().getModInfo().getVersion();
        if (have.compareTo(new DefaultArtifactVersion(RUINS_MIN)) < 0) {
            throw new IllegalStateException("Chronicles of Logres needs Ruins of Logres " + RUINS_MIN
                    + " or newer, but you have " + have + ". Swap in the newer Ruins of Logres jar.");
        }
    }

    public AncientPeaksLore() {
        // Stop early with a readable message if Ruins of Logres is missing or too old
        needRuins();

        // All five local registers, plus LoreContent and LoreSkills, attach to this bus. A
        // register that is not attached here never gets its entries created.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        STRUCTURE_TYPES.register(bus);
        PIECES.register(bus);
        PROCESSORS.register(bus);
        FEATURES.register(bus);
        LOOT_MODIFIERS.register(bus);
        LoreContent.register(bus);
        LoreSkills.register(bus);

        // Move the config from its old file name before registering it
        AncientPeaks.moveConfig("ancientpeaks_lore-common.toml", "chronicles_of_logres-common.toml");
        // The file name here must match the second argument of the moveConfig call above, or the
        // moved settings are not the ones read.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LoreConfig.SPEC, "chronicles_of_logres-common.toml");

        LoreTrades.register();

        LoreNet.register();
        LoreEvents.register();
        Compendium.register();
        SummitWatch.register();

        // LoreClient and ChromaLight are only initialised where FMLEnvironment reports a client,
        // so a dedicated server skips them.
        if (FMLEnvironment.dist.isClient()) {
            LoreClient.init(bus);
            ChromaLight.init(bus);
        }

        // addPacks listens on the mod bus, while the command listener below goes on
        // MinecraftForge.EVENT_BUS, where RegisterCommandsEvent is fired.
        bus.addListener(this::addPacks);

        // Hooks Ruins of Logres calls for the templates it places: loot for every
        // template path, and swords placed on pedestal pieces
        SiteHooks.PROCESSORS.add(path -> new LootProcessor(LootProcessor.groupFor(path), 0.0f, true));
        // Fires only for ids whose path starts with "swords/" and also contains "pedestal":
        // "swords/stone_pedestal" places a sword, while "ruins/pedestal" and "swords/altar" do
        // not.
        SiteHooks.PIECES.add((level, box, id, template, settings, origin) -> {
            if (id.m_135815_().startsWith("swords/") && id.m_135815_().contains("pedestal")) {
                LorePiece.placeSword(level, box, template, settings, origin);
            }
        });

        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> LoreCommands.register(e.getDispatcher()));
    }

    /**
     * Called once for each pack type. Only CLIENT_RESOURCES and SERVER_DATA add a source, and any
     * other type returns at the SERVER_DATA check.
     */
    private void addPacks(AddPackFindersEvent event) {
        // Client: music from the config folder always, plus characters and item
        // textures when a dev folder is set.
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            Path folder = DevStructures.folder();
            Path music = DevStructures.musicFolder();
            if (folder != null) LOGGER.info("[{}] dev characters and item textures from {}", MODID, folder);
            // The client pack is added even when folder is null, because DevAssets then still
            // reads the music folder. It sits at Pack.Position.TOP, so its files take precedence
            // over packs below it.
            event.addRepositorySource(add -> {
                Pack pack = Pack.m_245429_("ancientpeaks_lore_dev_assets",
                        Component.m_237113_("Chronicles of Logres music and dev assets"), true,
                        id -> new DevAssets(id, folder, music),
                        PackType.CLIENT_RESOURCES, Pack.Position.TOP, PackSource.f_10528_);
                // A null result from m_245429_ is not passed to the consumer, so no pack is listed
                // in that case.
                if (pack != null) add.accept(pack);
            });
            return;
        }
        if (event.getPackType() != PackType.SERVER_DATA) return;
        Path folder = DevStructures.folder();
        if (folder == null) {
            LOGGER.info("[{}] no dev structure folder; using the structures inside the jar", MODID);
            return;
        }
        LOGGER.info("[{}] dev structures from {}", MODID, folder);
        event.addRepositorySource(add -> {
            Pack pack = Pack.m_245429_("ancientpeaks_lore_dev",
                    Component.m_237113_("Chronicles of Logres dev structures"), true,
                    id -> new DevStructures(id, folder),
                    PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10528_);
            if (pack != null) add.accept(pack);
        });
    }
}
