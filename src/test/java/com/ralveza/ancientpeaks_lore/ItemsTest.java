/*
 * Each test starts its own game in a fresh temporary folder and acts on the server side: holding
 * and using items, attacking, reading books and spawning traders. It then checks the results in
 * NBT, enchantments, tooltips, the Compendium record and merchant offers. Helpers tick, join
 * tooltip text, fetch the ChromaLight tag, read a book by using it, and find the map offer by its
 * item name. F5 changes behaviour by rewriting the common TOML config and ticking once so the edit
 * takes effect.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralveza.ancientpeaks_lore.client.CompendiumScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** F1–F5: the mod's items, the Compendium's record and the map trade, acted out on the stand-in game. */
class ItemsTest {

    /**
     * Not static, so each test gets its own folder and its own game.
     */
    @TempDir
    Path game;

    private static void ticks(Main m, int n) {
        for (int i = 0; i < n; i++) m.tick();
    }

    /**
     * The tooltip lines are joined with newlines, so a contains check matches text within a single
     * line.
     */
    private static String tip(ItemStack st, net.minecraft.world.entity.player.Player p) {
        return String.join("\n", st.m_41651_(p, TooltipFlag.f_256752_).stream().map(c -> c.getString()).toList());
    }

    /**
     * Returns the ChromaLight compound from the stack's tag; the tests read its color and level
     * values.
     */
    private static CompoundTag light(ItemStack st) {
        return st.m_41783_().m_128469_("ChromaLight");
    }

    // F1
    @Test
    void excaliburHeldStaysBlessedAndLightsBlueWhileJudging() throws Exception {
        Main m = TestGame.start(game, false, null);
        ItemStack blade = new ItemStack(LoreContent.EXCALIBUR.get());
        m.player.m_21008_(InteractionHand.MAIN_HAND, blade);
        m.tick();
        // One tick with the blade in hand applies the blessing: enchantment f_44978_ at level 4,
        // the Blessed flag and the white light.
        assertEquals(4, EnchantmentHelper.m_44843_(Enchantments.f_44978_, blade));
        assertTrue(blade.m_41783_().m_128471_("Blessed") && blade.m_41790_());
        assertEquals(ExcaliburItem.WHITE, light(blade).m_128451_("color"));
        assertEquals(9.0F, ((SwordItem) blade.m_41720_()).m_43299_());
        assertTrue(tip(blade, m.player).contains("Judgement of Avalon"));

        // judge gets the current game time. After 59 ticks the stack is still judging with blue
        // light; the 60th tick ends it and leaves light level 11.
        ExcaliburItem.judge(blade, m.level.m_46467_());   // as the skill does on a cast
        ticks(m, 59);
        assertTrue(ExcaliburItem.judging(blade, m.level));
        assertEquals(ExcaliburItem.BLUE, light(blade).m_128451_("color"));
        m.tick();
        assertFalse(ExcaliburItem.judging(blade, m.level));
        assertEquals(11, light(blade).m_128451_("level"));

        // F1: a higher smite level is kept, and the blessing is written once
        ItemStack strong = new ItemStack(LoreContent.EXCALIBUR.get());
        strong.m_41784_().m_128379_("Blessed", true);
        var ench = new java.util.LinkedHashMap<net.minecraft.world.item.enchantment.Enchantment, Integer>();
        // Level 5 is set above the 4 the blessing applies, so the tick must leave 5 in place.
        ench.put(Enchantments.f_44978_, 5);
        EnchantmentHelper.m_44865_(ench, strong);
        m.player.m_21008_(InteractionHand.OFF_HAND, strong);
        m.tick();
        assertEquals(5, EnchantmentHelper.m_44843_(Enchantments.f_44978_, strong));
    }

    // F2
    @Test
    void vortigernsSwordWithersCrownIsWornEggsSpawn() throws Exception {
        Main m = TestGame.start(game, false, null);
        SaxonRaider raider = LoreContent.SAXON_RAIDER.get().m_20615_(m.level);
        raider.m_6034_(m.player.m_20185_() + 1, m.player.m_20186_(), m.player.m_20189_());
        m.level.m_7967_(raider);
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LoreContent.VORTIGERN_SWORD.get()));
        float before = raider.m_21223_();
        // A single attack must apply f_19615_ to the raider and take exactly 9 health.
        m.player.m_5706_(raider);
        assertTrue(raider.m_21023_(MobEffects.f_19615_));
        assertEquals(before - 9.0F, raider.m_21223_(), 0.01);

        ItemStack crown = new ItemStack(LoreContent.CROWN.get());
        m.player.m_21008_(InteractionHand.MAIN_HAND, crown);
        // Using the crown puts it in the head slot and empties the main hand; the helmet's values
        // 3, 2.0 and 600 are then checked.
        m.player.f_8941_.m_6261_(m.player, m.level, crown, InteractionHand.MAIN_HAND);
        ItemStack worn = m.player.m_6844_(EquipmentSlot.HEAD);
        ArmorItem item = (ArmorItem) worn.m_41720_();
        assertEquals(ArmorItem.Type.HELMET, item.m_266204_());
        assertEquals(3, item.m_40404_());
        assertEquals(2.0F, item.m_40405_());
        assertEquals(600, item.m_41462_());
        assertTrue(m.player.m_21205_().m_41619_());

        BlockPos ground = m.player.m_20183_().m_7918_(0, -1, 2); // beside the sword in the stone underfoot
        ItemStack egg = new ItemStack(LoreContent.MERLIN_EGG.get());
        m.player.m_21008_(InteractionHand.MAIN_HAND, egg);
        m.player.f_8941_.m_7179_(m.player, m.level, egg, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false));
        // Exactly one Merlin within 3 blocks of the player's box, and the egg stack is used up.
        assertEquals(1, m.level.m_6443_(Merlin.class, m.player.m_20191_().m_82400_(3), e -> true).size());
        assertTrue(egg.m_41619_());
    }

    /**
     * Puts the book in the main hand and uses it through the server's game mode, which is how each
     * read is recorded here.
     */
    private static void read(ServerPlayer p, ItemStack book) {
        p.m_21008_(InteractionHand.MAIN_HAND, book);
        p.f_8941_.m_6261_(p, p.m_9236_(), book, InteractionHand.MAIN_HAND);
    }

    // F3
    @Test
    void compendiumOpensItsScreenAndItsTooltipCountsTheBooksRead() throws Exception {
        Main m = TestGame.start(game, false, null);
        read(m.player, LoreBooks.stack(LoreBooks.byNumber(3)));
        m.tick();
        ItemStack comp = new ItemStack(LoreContent.COMPENDIUM.get());
        m.local.m_21008_(InteractionHand.MAIN_HAND, comp);
        comp.m_41682_(m.mc.f_91073_, m.local, InteractionHand.MAIN_HAND);
        assertInstanceOf(CompendiumScreen.class, m.mc.f_91080_);
        assertTrue(tip(comp, m.local).contains("1 / 31 found"));
    }

    // F4
    @Test
    void readingBooksByHandAndLecternRecordsEachOnceAndAwardsExposition() throws Exception {
        Main m = TestGame.start(game, false, null);
        // Empties the shown text first so the next take only holds what follows this read.
        m.take();
        read(m.player, LoreBooks.stack(LoreBooks.byNumber(5)));
        m.second();
        assertTrue(m.take().contains("1 / 31"));
        // Book 5 is read a second time; the record below still lists it once.
        read(m.player, LoreBooks.stack(LoreBooks.byNumber(5)));

        BlockPos at = m.player.m_20183_().m_7918_(2, 0, 0);
        // A lectern two blocks away holding book 2; using it with an empty hand counts as reading
        // that book.
        m.level.m_7731_(at, Blocks.f_50624_.m_49966_(), 3);
        ((LecternBlockEntity) m.level.m_7702_(at)).m_59536_(LoreBooks.stack(LoreBooks.byNumber(2)));
        m.player.f_8941_.m_7179_(m.player, m.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false));
        m.second();
        // The result is in ascending order, {2, 5}, not in the order the books were read.
        assertArrayEquals(new int[] {2, 5}, Compendium.read(m.player));
        assertEquals(2, CompendiumScreen.knownCount());

        // Reading all 31, including 2 and 5 again, leaves 31 entries and awards exactly the
        // read_all criterion of EXPOSITION.
        for (int n = 1; n <= 31; n++) read(m.player, LoreBooks.stack(LoreBooks.byNumber(n)));
        assertEquals(31, Compendium.read(m.player).length);
        var exposition = m.server.m_129889_().m_136041_(Compendium.EXPOSITION);
        assertEquals(java.util.Set.of("read_all"), m.player.m_8960_().awarded(exposition));

        // F4: respawn and a dimension change send the stored list again
        CompendiumScreen.known(new int[0]);
        // The client count was emptied just before, so reaching 31 after one tick proves that the
        // respawned player's record was sent again.
        ServerPlayer again = m.server.m_6846_().m_11236_(m.player, false);
        m.tick();
        assertEquals(31, Compendium.read(again).length);
        assertEquals(31, CompendiumScreen.knownCount());
        // Emptied again so the count after the move to the new nether level shows a fresh sync.
        CompendiumScreen.known(new int[0]);
        ServerLevel nether = new ServerLevel(m.server, ResourceKey.m_135785_(ResourceKey.m_135788_(
                new ResourceLocation("dimension")), new ResourceLocation("the_nether")), new net.minecraft.core.RegistryAccess(),
                m.level.m_7726_().m_8481_(), m.level.m_7726_().m_214994_(), 1);
        again.m_5489_(nether);
        m.tick();
        assertEquals(31, CompendiumScreen.knownCount());
    }

    // F4: which stacks count as which book, and what is ignored
    @Test
    void booksAreKnownByLoreIdOrTitleAndAuthorOnly() throws Exception {
        Main m = TestGame.start(game, false, null);
        LoreBooks.Book b = LoreBooks.byNumber(7);
        // Book 7 is matched only by its title and author on a plain f_42615_ stack.
        ItemStack copied = new ItemStack(Items.f_42615_);
        copied.m_41784_().m_128359_("title", b.title());
        copied.m_41784_().m_128359_("author", b.author());
        read(m.player, copied);
        ItemStack forged = LoreBooks.stack(LoreBooks.byNumber(9));
        // Book 9's stack gets LoreId 40, outside 1 to 31, so it is not recorded.
        forged.m_41783_().m_128405_("LoreId", 40);
        read(m.player, forged);
        ItemStack other = new ItemStack(Items.f_42615_);
        other.m_41784_().m_128359_("title", b.title());
        // The right title with the wrong author is not recorded.
        other.m_41784_().m_128359_("author", "Someone else");
        read(m.player, other);
        BlockPos stone = m.player.m_20183_().m_7918_(0, -1, 0);
        m.player.m_21008_(InteractionHand.MAIN_HAND, LoreBooks.stack(LoreBooks.byNumber(4)));
        // Book 4 is used on the block below, which is not reading it; only 7 ends up recorded.
        m.player.f_8941_.m_7179_(m.player, m.level, m.player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(stone), Direction.UP, stone, false));
        assertArrayEquals(new int[] {7}, Compendium.read(m.player));
    }

    /**
     * Returns the first offer whose result item is named "Map to Merlin's Cabin", or null when
     * there is none.
     */
    private static MerchantOffer map(AbstractVillager trader) {
        List<MerchantOffer> maps = trader.m_6616_().stream()
                .filter(o -> o.m_45368_().m_41786_().getString().equals("Map to Merlin's Cabin")).toList();
        return maps.isEmpty() ? null : maps.get(0);
    }

    /**
     * Spawns the given trader type at the player's position and adds it to the level.
     */
    private static <T extends AbstractVillager> T trader(Main m, EntityType<T> type) {
        T t = type.m_20615_(m.level);
        t.m_6034_(m.player.m_20185_(), m.player.m_20186_(), m.player.m_20189_());
        m.level.m_7967_(t);
        return t;
    }

    // F5
    @Test
    void mapToMerlinsCabinIsOfferedPerTheEditedConfig() throws Exception {
        Main m = TestGame.start(game, false, null); // the jar's churches/church_merlin
        Path toml = game.resolve("config/chronicles_of_logres-common.toml");
        // Both chances are raised to 1.0 so the offer always appears. The price and uses get
        // distinct values, 20 and 3, so the test can see them taken from the file.
        Files.writeString(toml, Files.readString(toml)
                .replace("wandering_trader_chance = 0.3", "wandering_trader_chance = 1.0")
                .replace("wandering_trader_price = 14", "wandering_trader_price = 20")
                .replace("cartographer_chance = 0.15", "cartographer_chance = 1.0")
                .replace("uses = 1", "uses = 3"));
        // One tick so the rewritten file is read before any trader spawns.
        m.tick();
        MerchantOffer offer = map(trader(m, EntityType.f_20494_));
        assertEquals(20, offer.m_45352_().m_41613_());
        assertTrue(offer.m_45364_().m_150930_(Items.f_42522_));
        assertEquals(3, offer.m_45371_());
        Villager master = trader(m, EntityType.f_20492_);
        master.m_34375_(new VillagerData(VillagerProfession.f_35588_, 5));
        // A level-5 f_35588_ villager asks 18, where the wandering trader asks 20; a level-4 one
        // offers no map.
        assertEquals(18, map(master).m_45352_().m_41613_());
        Villager novice = trader(m, EntityType.f_20492_);
        novice.m_34375_(new VillagerData(VillagerProfession.f_35588_, 4));
        assertEquals(null, map(novice));

        // With wandering_trader false, a trader spawned after the next tick has no map offer.
        Files.writeString(toml, Files.readString(toml).replace("wandering_trader = true", "wandering_trader = false"));
        m.tick();
        assertEquals(null, map(trader(m, EntityType.f_20494_)));
    }
}
