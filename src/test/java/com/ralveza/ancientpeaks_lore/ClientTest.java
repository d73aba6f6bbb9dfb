/*
 * Runs end-to-end client checks on one game, started once for the class. The checks cover packet
 * sync, cutscenes, the Compendium screen and toast, Vortigern's boss bar, entity renderers and the
 * map-trade options screen. Each test acts on the server side through main.player, main.level,
 * LoreNet and Compendium. It then advances with tick or type and searches the returned text for
 * what the client shows. The game and CompendiumScreen's static count are shared across tests, so
 * each test closes its screen or removes what it spawned before it ends.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.ralveza.ancientpeaks_lore.client.CompendiumScreen;
import com.ralveza.ancientpeaks_lore.client.Cutscenes;
import com.ralveza.ancientpeaks_lore.client.MapTradeScreen;
import com.ralveza.ancientpeaks_lore.light.SettingsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** H1–H6: the client's side, through the host's packets, ticks and frames; one game, each test leaves it idle. */
class ClientTest {

    @TempDir
    static Path game;
    static Main main;

    @BeforeAll
    static void start() throws Exception {
        // The music folder is written before the game starts, so merlin.ogg exists when it loads.
        // No vortigern.ogg is written, which the restart test relies on to expect silent vortigern
        // music.
        Path music = game.resolve("config/chronicles_of_logres/music");
        Files.createDirectories(music);
        // The file holds only the four bytes that begin an Ogg stream; the tests check that the
        // track plays, not what it sounds like.
        Files.write(music.resolve("merlin.ogg"), new byte[] {'O', 'g', 'g', 'S'});
        main = TestGame.start(game, true, null);
    }

    /**
     * Joins the text of n consecutive type("") calls, so a contains check covers anything shown
     * during any of those steps. The tests treat each call as one second, as in H3's five calls
     * for the 5-second toast.
     */
    private static String seconds(Main main, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(main.type(""));
        return out.toString();
    }

    /**
     * Takes the first widget on the current screen whose message starts with label, a prefix
     * match, so "Price" matches "Price: 14 emeralds". It calls m_6375_ at that widget's m_252754_
     * and m_252907_ values plus dx and dy. The offsets let a test hit a chosen point inside a wide
     * widget. If no widget matches, it throws an AssertionError.
     */
    private static void click(String label, int dx, int dy) {
        for (AbstractWidget w : main.mc.f_91080_.m_6702_()) {
            if (w.m_6035_().getString().startsWith(label)) {
                main.mc.f_91080_.m_6375_(w.m_252754_() + dx, w.m_252907_() + dy, 0);
                return;
            }
        }
        throw new AssertionError("No widget " + label);
    }

    // H1: channel ancientpeaks_lore:main v3; a sync reaches the client on its next tick, only for its player
    @Test
    void packetsReachTheClientOnItsThreadOnlyForItsPlayer() throws Exception {
        assertEquals("ancientpeaks_lore:main", LoreNet.CHANNEL.getName().toString());
        assertEquals("3", LoreNet.CHANNEL.getVersion());
        // The count is read before recording, because the record must not change it until the
        // client ticks.
        int known = CompendiumScreen.knownCount();
        Compendium.record(main.player, 5);
        assertEquals(known, CompendiumScreen.knownCount(), "handled on the client's thread, not at once");
        main.tick();
        assertEquals(known + 1, CompendiumScreen.knownCount());

        // A second player on the same server. Its two records must leave this client's count at
        // known + 1.
        ServerPlayer other = new ServerPlayer(main.server, main.level, new GameProfile(UUID.randomUUID(), "Other"));
        Compendium.record(other, 1);
        Compendium.record(other, 2);
        main.tick();
        assertEquals(known + 1, CompendiumScreen.knownCount(), "another player's sync must not reach this client");
        // a plain resync (login) brings no toast
        seconds(main, 6);
        // Six steps first let any earlier 5-second toast expire. A plain sync must then show no
        // new toast in the next step.
        Compendium.sync(main.player);
        assertFalse(seconds(main, 1).contains("Compendium updated"));
    }

    // H2: the cutscene packet plays merlin_intro: subtitles in turn, HUD hidden, music, input frozen, ends on time
    @Test
    void cutscenePlaysItsSubtitlesMusicAndEndsOnTime() throws Exception {
        Minecraft mc = main.mc;
        // The bar is shown before the scene so the test can check that it is hidden while the
        // scene plays and shown again afterwards.
        ServerBossEvent bar = new ServerBossEvent(Component.m_237113_("Merlin is fading"),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
        bar.m_6543_(main.player);
        assertTrue(main.type("").contains("Merlin is fading"));

        Vec3 at = main.player.m_20182_().m_82520_(2, 0, 0);
        // The returned list must be exactly this player. The server tags that player with
        // IN_CUTSCENE at once, before any client tick.
        assertEquals(List.of(main.player), LoreNet.playCutscene(main.level, "merlin_intro", at, 90, 16));
        assertTrue(main.player.m_19880_().contains(LoreNet.IN_CUTSCENE));
        // The client only starts the scene on its next tick, and a marker entity then takes the
        // camera.
        main.tick();
        assertTrue(Cutscenes.active());
        assertTrue(mc.m_91288_() != main.local, "a marker holds the camera");
        // The newest entry in played is taken as the scene's music.
        var played = mc.m_91106_().played;
        var music = played.get(played.size() - 1);
        assertEquals(new ResourceLocation("ancientpeaks_lore", "music.merlin"), music.m_7904_());
        assertTrue(mc.m_91106_().m_120403_(music));

        // A non-zero value is put in the local player's input field and must read 0 after one
        // tick.
        main.local.f_108618_.f_108567_ = 1;
        main.tick();
        assertEquals(0, main.local.f_108618_.f_108567_, "movement frozen");
        // Forge's post returns true when the event is cancelled, so interaction keys are blocked
        // during the scene.
        assertTrue(MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, null, InteractionHand.MAIN_HAND)));

        int len = LoreScript.MERLIN_INTRO_LENGTH;
        StringBuilder shown = new StringBuilder();
        // Two ticks have already run (start and the frozen-input tick). The loop adds len - 3
        // more, so afterwards the scene has had len - 1 ticks and must still be active.
        for (int t = 2; t < len - 1; t++) {
            main.tick();
            shown.append(main.take());
        }
        assertTrue(Cutscenes.active());
        String s = shown.toString();
        assertFalse(s.contains("Merlin is fading"), "HUD hidden while the scene plays");
        // Each subtitle must appear, and after the one before it; -1 for a missing line fails the
        // a >= 0 check or breaks the order.
        int a = s.indexOf("MERLIN | Someone heard the bell."), b = s.indexOf("Thank you for dealing"),
                c = s.indexOf("If you have a healing");
        assertTrue(a >= 0 && a < b && b < c, s);
        // The len-th tick ends the scene: the camera returns to the local player, the music stops
        // and the boss bar shows again.
        main.tick();
        assertFalse(Cutscenes.active(), "ends on its length");
        assertEquals(main.local, mc.m_91288_());
        assertFalse(mc.m_91106_().m_120403_(music));
        assertTrue(main.type("").contains("Merlin is fading"));
        bar.m_7706_();
    }

    // H2: a scene started over another restores the player's own camera; an unknown scene does nothing
    @Test
    void restartedSceneRestoresThePlayersCameraAndUnknownScenesAreIgnored() throws Exception {
        // Third person is set first so the test proves the camera is restored, not just reset to a
        // default.
        main.mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Vec3 at = main.player.m_20182_();
        LoreNet.playCutscene(main.level, "nope", at, 0, 16);
        main.tick();
        assertFalse(Cutscenes.active());
        LoreNet.playCutscene(main.level, "vortigern", at, 0, 16);
        main.tick();
        // While vortigern plays the camera is forced to FIRST_PERSON.
        assertEquals(CameraType.FIRST_PERSON, main.mc.f_91066_.m_92176_());
        // A second start over the running scene. After 320 ticks it has ended, and the camera must
        // be THIRD_PERSON_BACK, the type from before the first start, not the FIRST_PERSON left by
        // the first scene.
        LoreNet.playCutscene(main.level, "vortigern", at, 0, 16);
        for (int i = 0; i < 320; i++) main.tick();
        assertFalse(Cutscenes.active());
        assertEquals(CameraType.THIRD_PERSON_BACK, main.mc.f_91066_.m_92176_());
        assertFalse(main.mc.m_91106_().played.toString().contains("vortigern"), "no vortigern.ogg: the music stays silent");
    }

    // H3: using the Compendium opens its screen: contents, found count, a book's pages; the toast on reading
    @Test
    void compendiumScreenAndToast() throws Exception {
        Compendium.record(main.player, 1);
        String toast = main.type("");
        // The toast shows on the very next step. Its text starts with "Compendium updated | " and
        // ends with the client's count out of 31.
        assertTrue(toast.contains("Compendium updated | ") && toast.contains(" | " + CompendiumScreen.knownCount() + " / 31"), toast);
        assertFalse(seconds(main, 5).contains("Compendium updated"), "the toast is gone after 5 seconds");
        Compendium.record(main.player, 3);
        main.tick();

        main.local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LoreContent.COMPENDIUM.get()));
        // Item use is called directly with the client's level and local player, and it must open
        // CompendiumScreen.
        LoreContent.COMPENDIUM.get().m_7203_(main.mc.f_91073_, main.local, InteractionHand.MAIN_HAND);
        assertInstanceOf(CompendiumScreen.class, main.mc.f_91080_);
        String contents = main.type("");
        assertTrue(contents.contains("The Chronicles | of Logres | " + CompendiumScreen.knownCount() + " of 31 found | I. "
                + LoreBooks.byNumber(1).title().substring(0, 8)), contents);
        // The unfound book II shows as "..." in place of its title.
        assertTrue(contents.contains(" | II. ... | III. " + LoreBooks.byNumber(3).title().substring(0, 8)), contents);

        // ">" opens the first found book, book 1: its author line, its texture and the first word
        // of its first page must appear.
        click(">", 1, 1);
        String page = main.type("");
        assertTrue(page.contains("by " + LoreBooks.byNumber(1).author())
                && page.contains("[texture ancientpeaks_lore:textures/gui/compendium/book_1.png]"), page);
        String firstWords = LoreBooks.byNumber(1).pages()[0].split(" ")[0];
        assertTrue(page.contains(firstWords), page);
        // back from the first found book is the Contents; an unfound entry takes no click
        click("<", 1, 1);
        assertTrue(main.type("").contains(" of 31 found"));
        // The click lands at (108, 101) in the contents layout. The page must not open, so no "by
        // " line appears.
        main.mc.f_91080_.m_6375_(85 + 22 + 1, 30 + 62 + 8 + 1, 0);
        assertFalse(main.type("").contains("by "));
        main.mc.m_91152_(null);
    }

    // H4: Vortigern's bar comes from the server's boss event and is drawn by EpicBossBar
    @Test
    void vortigernsBarIsDrawnByEpicBossBar() throws Exception {
        // Vortigern spawns four blocks from the player with half his max health, which the bar
        // must show as progress 0.5.
        Vortigern v = LoreContent.VORTIGERN.get().m_20615_(main.level);
        v.m_6034_(main.player.m_20185_() + 4, main.player.m_20186_(), main.player.m_20189_());
        main.level.m_7967_(v);
        v.m_21153_(v.m_21233_() / 2);
        String shown = seconds(main, 4); // the bar shows when his 60-tick intro ends
        assertTrue(shown.contains("VORTIGERN THE USURPER"), shown);
        // The bar's title comes from EpicBossBar; the raw translation key of the vanilla bar must
        // not appear.
        assertFalse(shown.contains("bossbar.ancientpeaks_lore.vortigern"), "the vanilla bar is replaced");
        // Only the first entry of the overlay map is read. Earlier tests remove their own bars, so
        // his is expected to be the only one.
        assertEquals(0.5f, main.mc.bossOverlay.f_93699_.values().iterator().next().m_142717_(), 0.01f);
        v.m_146870_();
        v.m_6452_(main.player);
        // After removal, one tick is enough for the bar to disappear from what is shown.
        main.tick();
        assertFalse(main.type("").contains("VORTIGERN"));
    }

    // H5: every renderer builds; Merlin's model finds its bones and animation; eyes once healed; reload clears ClientRes
    @Test
    @SuppressWarnings("unchecked")
    void renderersBuildAndMerlinsModelLoads() throws Exception {
        Minecraft mc = main.mc;
        for (EntityType<?> t : List.of(LoreContent.MERLIN.get(), LoreContent.VORTIGERN.get(),
                LoreContent.VORTIGERN_STATUE.get(), LoreContent.SAXON_RAIDER.get(), LoreContent.SAXON_SHADE.get())) {
            // Each type is rendered once through a lambda that records every render type asked for
            // and returns null. The first recorded type must name the texture the renderer gives
            // for that entity.
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) mc.entityRenderers.get(t);
            Entity e = t.m_20615_(main.level);
            e.m_6034_(main.player.m_20185_(), main.player.m_20186_(), main.player.m_20189_());
            List<String> types = new ArrayList<>();
            r.m_7392_(e, 0, 0, new PoseStack(), (MultiBufferSource) rt -> { types.add(rt.toString()); return null; }, 0);
            assertTrue(types.get(0).contains(r.m_5478_(e).toString()), types.toString());
        }
        assertNotNull(mc.blockEntityRenderers.get(LoreContent.PEDESTAL.get()));
        var judgement = ItemProperties.m_117829_(LoreContent.EXCALIBUR.get(), new ResourceLocation("ancientpeaks_lore", "judgement"));
        // A plain Excalibur stack, with null level and entity, reads 0 for the judgement property.
        assertEquals(0f, judgement.m_142187_(new ItemStack(LoreContent.EXCALIBUR.get()), null, null, 0));

        Merlin merlin = LoreContent.MERLIN.get().m_20615_(main.level);
        merlin.m_6034_(main.player.m_20185_() + 3, main.player.m_20186_(), main.player.m_20189_());
        main.level.m_7967_(merlin);
        // One tick lets Merlin's animation controller pick its first animation before the model's
        // bones are checked.
        main.tick();
        var renderer = (GeoEntityRenderer<Merlin>) mc.entityRenderers.get(LoreContent.MERLIN.get());
        var model = renderer.getGeoModel();
        assertTrue(model.getBone("head").isPresent() && model.getBone("right_arm").isPresent());
        // The animatable manager is looked up by the least significant bits of Merlin's UUID.
        var controller = merlin.getAnimatableInstanceCache().getManagerForId(merlin.m_20148_().getLeastSignificantBits())
                .getAnimationControllers().get("main");
        assertEquals("injured_leaning", controller.getCurrentAnimation().name());
        assertTrue(model.getBone("body").get().getRotX() < 0, "the leaning pose is applied");
        // An unhealed Merlin is drawn with the illusioner texture and no eyes layer; a HEALED one
        // adds the merlin_eyes render type.
        assertTrue(mc.renderedTypes.contains("entity_cutout_no_cull[minecraft:textures/entity/illager/illusioner.png]"),
                mc.renderedTypes.toString());
        assertFalse(mc.renderedTypes.toString().contains("merlin_eyes"));
        merlin.m_146870_();
        Merlin healed = LoreContent.MERLIN.get().m_20615_(main.level);
        healed.setState(Merlin.HEALED);
        List<String> types = new ArrayList<>();
        renderer.m_7392_(healed, 0, 0, new PoseStack(), rt -> { types.add(rt.toString()); return null; }, 0);
        assertTrue(types.contains("eyes[ancientpeaks_lore:textures/entity/merlin_eyes.png]"), types.toString());

        // A dev skin is seen only after a resource reload, which clears ClientRes's cache
        Path skin = TestGame.devFolder(game).resolve("characters/merlin/merlin.png");
        Files.createDirectories(skin.getParent());
        // The eyes PNG is copied to the dev skin path only so that a readable image sits there.
        Files.copy(ClientTest.class.getResourceAsStream("/assets/ancientpeaks_lore/textures/entity/merlin_eyes.png"), skin);
        // Before the reload, the cached texture is still the illusioner one. reloadResources
        // clears the cache, and the renderer then returns merlin.png.
        assertEquals("minecraft:textures/entity/illager/illusioner.png", renderer.m_5478_(merlin).toString());
        main.reloadResources();
        assertEquals("ancientpeaks_lore:textures/entity/merlin.png", renderer.m_5478_(merlin).toString());
    }

    // H6: the map-trade screen, reached from the light settings screen, edits and saves its options
    @Test
    void mapTradeScreenEditsAndSavesItsOptions() throws Exception {
        // The settings screen is opened with a null parent, and the map-trade screen is reached
        // through its button.
        main.mc.m_91152_(new SettingsScreen(null));
        click("Merlin's map trade", 1, 1);
        assertInstanceOf(MapTradeScreen.class, main.mc.f_91080_);
        assertTrue(main.type("").contains("Merlin's map trade | [Wandering trader: On] | [Chance: 30%] | [Price: 14 emeralds]"));
        click("Wandering trader", 1, 1);
        main.tick(); // an edit not yet saved is kept over ticks
        assertFalse(LoreConfig.TRADER.get());
        // Clicks at x offsets 259 and 130 inside the Price and Maps each widgets set them to 64
        // emeralds and 7 uses.
        click("Price", 259, 1);
        click("Maps each", 4 + 126, 1);
        String shown = main.type("");
        assertTrue(shown.contains("[Wandering trader: Off]") && shown.contains("[Price: 64 emeralds]")
                && shown.contains("[Maps each: 7]"), shown);
        // Done returns to SettingsScreen and writes all three edits to
        // chronicles_of_logres-common.toml. After that, LoreConfig reads the new price 64.
        click("gui.done", 1, 1);
        assertInstanceOf(SettingsScreen.class, main.mc.f_91080_);
        String file = Files.readString(game.resolve("config/chronicles_of_logres-common.toml"));
        assertTrue(file.contains("wandering_trader = false") && file.contains("wandering_trader_price = 64")
                && file.contains("uses = 7"), file);
        assertEquals(64, LoreConfig.TRADER_PRICE.get());
        main.mc.m_91152_(null);
    }
}
