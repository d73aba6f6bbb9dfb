package com.ralveza.ancientpeaks_lore.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.ralveza.ancientpeaks_lore.LoreContent;
import com.ralveza.ancientpeaks_lore.SwordInStoneBlock;
import com.ralveza.ancientpeaks_lore.client.MapTradeScreen;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.Manifest;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** I1-I4: coloured light in the running game (one game for the class). */
class ChromaLightTest {

    @TempDir
    static Path dir;
    static Main game;

    @BeforeAll
    static void start() {
        Main.loadMods(dir, Main.STAND_IN_MODS);
        game = new Main(Main.DEFAULT_SEED, null);
        // off the summit, away from the sword in the stone's light, to open ground
        int x = game.player.m_146903_() + 120, z = game.player.m_146907_();
        game.player.m_6034_(x + 0.5, game.level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
    }

    @BeforeEach
    void reset() {
        Settings.ENABLED.set(true);
        Settings.STRENGTH.set(70);
        Settings.SPEC.save();
        Lights.TEST.clear();
        game.mc.m_91152_(null);
        game.tick();
        game.take();
    }

    private static String config() throws Exception {
        return Files.readString(dir.resolve("config/chromalight-client.toml"));
    }

    /** Ticks (letting the light worker run between them) until ok holds, at most 40 ticks. */
    private static boolean until(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 40 && !ok.getAsBoolean(); i++) {
            game.tick();
            Thread.sleep(30);
        }
        return ok.getAsBoolean();
    }

    // I1: the config file, the settings screen from the mods list and from its key, toggles, sliders, Done, map trade
    @Test
    void settingsScreenChangesAndSavesTheOptions() throws Exception {
        assertTrue(config().contains("enabled = true") && config().contains("strength = 70")
                && config().contains("colors = [\"minecraft:sea_lantern=#9fe8ff\"]"), config());

        var info = ModList.get().getModContainerById("ancientpeaks_lore").orElseThrow().getModInfo();
        game.mc.m_91152_(ConfigScreenHandler.getScreenFactoryFor(info).orElseThrow().apply(game.mc, null));
        game.tick();
        String shown = game.take();
        assertTrue(shown.contains("[screen] Chroma Light | Try /chroma test red") && shown.contains("[Strength: 70%]"), shown);

        var screen = game.mc.f_91080_;
        screen.m_6375_(100, 50, 0);           // "Coloured light: On" toggle
        screen.m_6375_(87 + 126, 80, 0);      // the middle of the strength slider
        assertFalse(Settings.ENABLED.get());
        assertEquals(50, Settings.STRENGTH.get());
        assertTrue(config().contains("enabled = true"), "saved only by Done");
        screen.m_6375_(250, 212, 0);          // Done
        assertNull(game.mc.f_91080_);
        assertTrue(config().contains("enabled = false") && config().contains("strength = 50"), config());

        KeyMapping key = List.of(game.mc.f_91066_.f_92059_).stream()
                .filter(k -> k.m_90860_().equals("key.chromalight.settings")).findFirst().orElseThrow();
        key.press();
        game.tick();
        assertInstanceOf(SettingsScreen.class, game.mc.f_91080_);
        game.mc.f_91080_.m_6375_(65, 215, 0); // "Merlin's map trade..."
        assertInstanceOf(MapTradeScreen.class, game.mc.f_91080_);
    }

    // I2: /chroma test, clear and toggle at the prompt
    @Test
    void chromaCommandsChangeTestLightsAndTheSavedSwitch() throws Exception {
        assertEquals("Test light added (1)\n", game.type("/chroma test red 8"));
        Lights.Light l = Lights.TEST.get(0);
        assertEquals(List.of(1f, 0.12f, 0.1f, 8f), List.of(l.r(), l.g(), l.b(), l.radius()));
        assertTrue(l.emit() && l.level() == 11);
        assertEquals("Test lights cleared\n", game.type("/chroma clear"));
        assertTrue(Lights.TEST.isEmpty());

        assertEquals("Coloured light off\n", game.type("/chroma toggle"));
        assertTrue(config().contains("enabled = false"));
        assertEquals("Coloured light on\n", game.type("/chroma toggle"));
        assertTrue(config().contains("enabled = true"));
    }

    // I2: a colour it cannot read and a radius out of 1..32 add no light
    @Test
    void badColourOrRadiusAddsNoLight() {
        assertTrue(game.type("/chroma test mauve").startsWith("Unknown colour"));
        assertTrue(game.type("/chroma test red 40").contains("40"));
        assertEquals("Test light added (1)\n", game.type("/chroma test #40ffd0 2"));
        assertEquals(List.of(0x40 / 255f, 1f, 0xd0 / 255f, 2f),
                List.of(Lights.TEST.get(0).r(), Lights.TEST.get(0).g(), Lights.TEST.get(0).b(), Lights.TEST.get(0).radius()));
    }

    // I3: the table's colours, the candle's dye, the sword in the stone by state, a config override
    @Test
    void blockColoursFromTableCandleSwordAndConfig() {
        assertEquals(LightColors.FIRE, LightColors.of(Blocks.f_50081_.m_49966_()));
        LightColors.Tone red = LightColors.of(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("red_candle")).m_49966_());
        assertTrue(red.flame() && red.r() == 1f && red.g() > 0.29f && red.g() < 0.32f && red.b() < red.g(), red.toString());

        BlockState sword = LoreContent.SWORD_IN_STONE.get().m_49966_();
        LightColors.Tone blue = new LightColors.Tone(0.72f, 0.86f, 1f, false);
        assertEquals(blue, LightColors.of(sword));
        assertEquals(13, sword.m_60791_());
        assertEquals(15, sword.m_61124_(SwordInStoneBlock.BEAM, true).m_60791_());
        assertEquals(9, sword.m_61124_(SwordInStoneBlock.PULLED, true).m_60791_());

        Settings.COLORS.set(List.of("minecraft:torch=#00ff00", "minecraft:*=blue", "minecraft:stone=nocolour@7"));
        try {
            assertEquals(new LightColors.Tone(0f, 1f, 0f, false), LightColors.of(Blocks.f_50081_.m_49966_()));
            // the whole-mod entry beats the table; a glow level counts even when its colour does not read
            assertEquals(new LightColors.Tone(0.2f, 0.4f, 1f, false), LightColors.of(Blocks.f_50141_.m_49966_()));
            assertEquals(7, LightColors.extraGlow(Blocks.f_50069_.m_49966_()));
        } finally {
            Settings.COLORS.set(List.of("minecraft:sea_lantern=#9fe8ff"));
        }
        assertEquals(LightColors.FIRE, LightColors.of(Blocks.f_50081_.m_49966_()));
    }

    // I3 + I4: a torch set on the server reaches LevelRendererBlockMixin's handler, which marks the field
    // dirty; the next rebuild holds the torch's colour round it
    @Test
    void placedTorchColoursTheRebuiltField() throws Exception {
        java.lang.reflect.Field dirty = VoxelLight.class.getDeclaredField("dirty");
        dirty.setAccessible(true);
        assertTrue(until(() -> VoxelLight.current != null));
        assertTrue(until(() -> !readDirty(dirty)), "settles");

        BlockPos at = game.player.m_20183_().m_7918_(2, 0, 2);
        while (!game.level.m_8055_(at).m_60795_() || !game.level.m_8055_(at.m_7494_()).m_60795_()) at = at.m_7494_();
        game.level.m_7731_(at, Blocks.f_50081_.m_49966_(), 3);
        assertTrue(readDirty(dirty));

        BlockPos above = at.m_7494_();
        // torch 14: fire's colour scaled to 224, one step less (16) in the air above it
        int expect = 208 | (198 * 224 / 255 - 16) << 8 | (132 * 224 / 255 - 16) << 16;
        assertTrue(until(() -> {
            VoxelLight.Field f = VoxelLight.current;
            int i = f.index(above.m_123341_(), above.m_123342_(), above.m_123343_());
            return i >= 0 && f.light()[i] == expect;
        }));
    }

    private static boolean readDirty(java.lang.reflect.Field dirty) {
        try {
            return dirty.getBoolean(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    // I3: the block scan finds a torch within the search radius, and a soul lantern beyond it once the radius slider reaches it
    @Test
    void blockScanFindsTheLightsWithinTheSearchRadius() {
        BlockPos torch = game.player.m_20183_().m_7918_(3, 0, 0), lantern = game.player.m_20183_().m_7918_(0, 0, 12);
        game.level.m_7731_(torch, Blocks.f_50081_.m_49966_(), 3);
        game.level.m_7731_(lantern, Blocks.f_50682_.m_49966_(), 3);
        Settings.SCAN_RADIUS.set(8);
        try {
            game.second();
            assertEquals(List.of(1f, 0.78f, 0.52f, 14), found(torch));
            assertNull(found(lantern));
            Settings.SCAN_RADIUS.set(16);
            game.second();
            assertEquals(List.of(0.25f, 0.8f, 1f, 10), found(lantern));
        } finally {
            Settings.SCAN_RADIUS.set(24);
            game.level.m_7731_(torch, Blocks.f_50016_.m_49966_(), 3);
            game.level.m_7731_(lantern, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /** The colour and level of the block light the scan found at pos, or null. */
    private static List<Object> found(BlockPos pos) {
        for (Lights.Light l : Lights.blockLights)
            if (l.x() == pos.m_123341_() + 0.5 && l.y() == pos.m_123342_() + 0.5 && l.z() == pos.m_123343_() + 0.5)
                return List.of(l.r(), l.g(), l.b(), l.level());
        return null;
    }

    // I4: at night, a red test light raises the packed light of the block faces meshed near it
    // (LevelRendererLightMixin) and tints their vertex colours (ModelBlockRendererMixin)
    @Test
    void lightNearMeshedFacesRaisesAndTintsThemAtNight() throws Exception {
        Vec3 was = game.player.m_20182_();
        int x = (int) was.f_82479_ + 32, z = (int) was.f_82481_;   // clear of the other tests' blocks
        game.player.m_6034_(x + 0.5, game.level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
        game.level.m_8615_(18000);
        try {
            assertTrue(until(() -> VoxelLight.current != null && VoxelLight.current.skyDarken() == 11
                    && VoxelLight.current.index(x, (int) game.player.m_20186_(), z) >= 0));
            game.type("/chroma test red 8");
            Lights.Light l = Lights.TEST.get(0);
            List<BufferBuilder.Vertex> near = new java.util.ArrayList<>();
            for (BufferBuilder mesh : game.mc.f_91060_.sections.values())
                for (BufferBuilder.Vertex v : mesh.vertices)
                    if (Math.hypot(Math.hypot(v.x() - l.x(), v.y() - l.y()), v.z() - l.z()) < 3) near.add(v);
            assertFalse(near.isEmpty());
            for (BufferBuilder.Vertex v : near) {
                assertTrue((v.light() >> 4 & 15) >= 5, "block light " + (v.light() >> 4 & 15));
                assertTrue(v.r() == 1f && v.g() < 0.8f && v.b() < 0.8f, v.toString());
            }
        } finally {
            game.level.m_8615_(0);
            game.player.m_6034_(was.f_82479_, was.f_82480_, was.f_82481_);
        }
    }

    // I3: a burning mob and a held Excalibur are moving lights
    @Test
    void burningMobAndHeldExcaliburAreMovingLights() {
        Entity raider = LoreContent.SAXON_RAIDER.get().m_20615_(game.level);
        raider.m_6034_(game.player.m_20185_() + 4, game.player.m_20186_(), game.player.m_20189_());
        game.level.m_7967_(raider);
        raider.m_20254_(10);
        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(LoreContent.EXCALIBUR.get()));
        game.tick();
        game.tick();

        float[] s = DynamicLights.sources();
        List<List<Float>> found = new java.util.ArrayList<>();
        for (int i = 0; i < s.length; i += DynamicLights.S) found.add(List.of(s[i + 3], s[i + 4], s[i + 5], s[i + 6]));
        assertTrue(found.contains(List.of(11f, 1f, 0.5f, 0.18f)), "burning: " + found);
        assertTrue(found.contains(List.of(11f, 0xEA / 255f, 0xF4 / 255f, 1f)), "Excalibur: " + found);
        assertTrue(DynamicLights.levelAt(raider.m_20183_()) >= 10);
        raider.m_146870_();
        game.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    // I4: the jar's manifest names the mixin config, which names the seven mixins and maps five through its refmap
    @Test
    void mixinConfigFromTheManifest() throws Exception {
        ClassLoader cl = getClass().getClassLoader();
        String name = null;
        for (var url : java.util.Collections.list(cl.getResources("META-INF/MANIFEST.MF"))) {
            String v = new Manifest(url.openStream()).getMainAttributes().getValue("MixinConfigs");
            if (v != null) name = v;
        }
        var cfg = JsonParser.parseReader(new InputStreamReader(cl.getResourceAsStream(name))).getAsJsonObject();
        assertEquals(7, cfg.getAsJsonArray("client").size());
        for (var m : cfg.getAsJsonArray("client")) Class.forName(cfg.get("package").getAsString() + "." + m.getAsString());
        var refmap = JsonParser.parseReader(new InputStreamReader(cl.getResourceAsStream(cfg.get("refmap").getAsString())))
                .getAsJsonObject().getAsJsonObject("mappings");
        assertEquals(5, refmap.size());
    }

    // I4: an entity's block light is raised to the moving light near it (EntityRendererLightMixin), only with real light on
    @Test
    void entityBlockLightRaisedByMovingLight() {
        EntityRenderer<Entity> renderer = new EntityRenderer<>(null) {
            @Override
            public ResourceLocation m_5478_(Entity entity) {
                return null;
            }
        };
        assertEquals(0, renderer.m_114505_(game.player, 0f) >> 4 & 15);
        game.type("/chroma test white 8");
        int raised = renderer.m_114505_(game.player, 0f) >> 4 & 15;
        assertTrue(raised >= 7 && raised == DynamicLights.levelAt(game.player.m_20183_()), "raised " + raised);
        Settings.REAL_LIGHT.set(false);
        assertEquals(0, renderer.m_114505_(game.player, 0f) >> 4 & 15);
        Settings.REAL_LIGHT.set(true);
    }
}
