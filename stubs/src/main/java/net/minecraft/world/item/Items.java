// Stand-in for Minecraft 1.20.1's Items: the vanilla items this mod names, each a plain instance with its id.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * Unlike the game, most of these are plain items here: the axes give no attack bonus, the apples
 * and potion can't be consumed, the nether star lacks its glint, and the shield, lava bucket,
 * glass bottle, written book, compass, empty map and fire charge do nothing on use.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = add("air", new Item(new Item.Properties()));
    /** IRON_SWORD */
    public static final Item f_42383_ = add("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /** IRON_AXE */
    public static final Item f_42386_ = add("iron_axe", new Item(new Item.Properties().m_41499_(Tiers.IRON.m_6609_())));
    /** GOLD_INGOT */
    public static final Item f_42417_ = add("gold_ingot", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = add("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    /** STONE_SWORD */
    public static final Item f_42425_ = add("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));
    /** STONE_AXE */
    public static final Item f_42428_ = add("stone_axe", new Item(new Item.Properties().m_41499_(Tiers.STONE.m_6609_())));
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = add("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = add("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    /** LAVA_BUCKET */
    public static final Item f_42448_ = add("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** CHAINMAIL_HELMET .. BOOTS */
    public static final Item f_42464_ = add("chainmail_helmet", armor(ArmorMaterials.CHAIN, ArmorItem.Type.HELMET));
    public static final Item f_42465_ = add("chainmail_chestplate", armor(ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE));
    public static final Item f_42466_ = add("chainmail_leggings", armor(ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS));
    public static final Item f_42467_ = add("chainmail_boots", armor(ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS));
    /** IRON_HELMET .. BOOTS */
    public static final Item f_42468_ = add("iron_helmet", armor(ArmorMaterials.IRON, ArmorItem.Type.HELMET));
    public static final Item f_42469_ = add("iron_chestplate", armor(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE));
    public static final Item f_42470_ = add("iron_leggings", armor(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS));
    public static final Item f_42471_ = add("iron_boots", armor(ArmorMaterials.IRON, ArmorItem.Type.BOOTS));
    /** COMPASS */
    public static final Item f_42522_ = add("compass", new Item(new Item.Properties()));
    /** GLOWSTONE_DUST */
    public static final Item f_42525_ = add("glowstone_dust", new Item(new Item.Properties()));
    /** FILLED_MAP */
    public static final Item f_42573_ = add("filled_map", new MapItem(new Item.Properties()));
    /** BLAZE_ROD */
    public static final Item f_42585_ = add("blaze_rod", new Item(new Item.Properties()));
    /** POTION */
    public static final Item f_42589_ = add("potion", new Item(new Item.Properties().m_41487_(1)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = add("glass_bottle", new Item(new Item.Properties()));
    /** FIRE_CHARGE */
    public static final Item f_42613_ = add("fire_charge", new Item(new Item.Properties()));
    /** WRITTEN_BOOK */
    public static final Item f_42615_ = add("written_book", new Item(new Item.Properties().m_41487_(16)));
    /** EMERALD */
    public static final Item f_42616_ = add("emerald", new Item(new Item.Properties()));
    /** MAP (empty) */
    public static final Item f_42676_ = add("map", new Item(new Item.Properties()));
    /** NETHER_STAR */
    public static final Item f_42686_ = add("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** SHIELD */
    public static final Item f_42740_ = add("shield", new Item(new Item.Properties().m_41499_(336)));
    /** AMETHYST_SHARD */
    public static final Item f_151049_ = add("amethyst_shard", new Item(new Item.Properties()));

    private static Item armor(ArmorMaterial material, ArmorItem.Type type) {
        return new ArmorItem(material, type, new Item.Properties());
    }

    /** Vanilla items go in the game's item registry, where the mod's items are registered too. */
    private static Item add(String path, Item item) {
        registry().register(new ResourceLocation("minecraft", path), item);
        return item;
    }

    private static ForgeRegistry<Item> registry() {
        return RegistryManager.ACTIVE.getRegistry(Registries.f_256913_);
    }

    /** The registered item with this id, or null. */
    static Item byId(String id) {
        return ResourceLocation.m_135841_(id) ? registry().getValue(new ResourceLocation(id)) : null;
    }

    /** The registered id of an item ("minecraft:air" for an unregistered one). */
    static String idOf(Item item) {
        ResourceLocation id = registry().getKey(item);
        return id == null ? "minecraft:air" : id.toString();
    }
}
