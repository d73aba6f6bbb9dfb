/*
 * Declares the mod's entities, blocks, block entity, items and sounds as deferred registry
 * entries, held in static RegistryObject fields that the rest of the mod reads with get(). Nothing
 * is created when the class loads: each supplier runs only when its registry fires. For that to
 * happen, register(bus) must be called with the mod event bus. That call also hooks three mod-bus
 * listeners, which give the living entities their attributes, place items in creative tabs and set
 * the raider's natural spawn rule. The block entity and the block item look up the block at their
 * own registration, so they rely on the block registry filling first.
 */
package com.ralveza.ancientpeaks_lore;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Registers every entity, item, block, block entity and sound this mod adds. */
public final class LoreContent {

    private LoreContent() {}

    /**
     * Namespace for every registry name below and for the sound locations; the builder id strings
     * spell the same namespace out by hand.
     */
    static final String MODID = "ancientpeaks_lore";

    /**
     * Each register collects named suppliers and does nothing until register(bus) attaches it to
     * the event bus.
     */
    static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.f_256939_, MODID);
    static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, MODID);
    static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.f_256747_, MODID);
    static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, MODID);
    static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, MODID);

    // Music for the two cutscenes.
    public static final RegistryObject<SoundEvent> MUSIC_MERLIN = SOUNDS.register("music.merlin",
            () -> SoundEvent.m_262824_(new ResourceLocation(MODID, "music.merlin")));
    /**
     * The sound location repeats its registry name under the same namespace, so a sound's registry
     * id and its event location agree.
     */
    public static final RegistryObject<SoundEvent> MUSIC_VORTIGERN = SOUNDS.register("music.vortigern",
            () -> SoundEvent.m_262824_(new ResourceLocation(MODID, "music.vortigern")));

    /**
     * Merlin sits in MISC while Vortigern, the shade and the raider are MONSTER, so Merlin is not
     * counted among hostile mobs.
     */
    public static final RegistryObject<EntityType<Merlin>> MERLIN = ENTITIES.register("merlin",
            () -> EntityType.Builder.<Merlin>m_20704_(Merlin::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("ancientpeaks_lore:merlin"));

    /**
     * VORTIGERN_STATUE repeats these exact builder calls and values, so a change here has to be
     * mirrored there to keep the two alike.
     */
    public static final RegistryObject<EntityType<Vortigern>> VORTIGERN = ENTITIES.register("vortigern",
            () -> EntityType.Builder.m_20704_(Vortigern::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 2.4f)
                    .m_20719_()
                    .m_20702_(12)
                    .m_20712_("ancientpeaks_lore:vortigern"));

    /** A statue of Vortigern. */
    public static final RegistryObject<EntityType<VortigernStatue>> VORTIGERN_STATUE =
            ENTITIES.register("vortigern_statue",
                    () -> EntityType.Builder.m_20704_(VortigernStatue::new, MobCategory.MISC)
                            .m_20699_(0.8f, 2.4f)
                            .m_20719_()
                            .m_20702_(12)
                            .m_20712_("ancientpeaks_lore:vortigern_statue"));

    /**
     * This type has no attribute factory of its own; attributes() gives it the vanilla Vex set.
     */
    public static final RegistryObject<EntityType<SaxonShade>> SAXON_SHADE =
            ENTITIES.register("saxon_shade",
                    () -> EntityType.Builder.m_20704_(SaxonShade::new, MobCategory.MONSTER)
                            .m_20699_(0.4f, 0.8f)
                            .m_20719_()
                            .m_20702_(8)
                            .m_20712_("ancientpeaks_lore:saxon_shade"));

    /**
     * Of the five entity types, only this one gets a spawn placement rule, registered in
     * register(bus).
     */
    public static final RegistryObject<EntityType<SaxonRaider>> SAXON_RAIDER =
            ENTITIES.register("saxon_raider",
                    () -> EntityType.Builder.m_20704_(SaxonRaider::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(10)
                            .m_20712_("ancientpeaks_lore:saxon_raider"));

    /**
     * The light function checks PULLED first, so a pulled sword gives 9 whatever BEAM says.
     * Otherwise BEAM true gives 15 and false gives 13.
     */
    public static final RegistryObject<Block> SWORD_IN_STONE = BLOCKS.register("sword_in_stone",
            () -> new SwordInStoneBlock(BlockBehaviour.Properties.m_284310_()
                    // Unbreakable and without drops.
                    .m_284180_(MapColor.f_283947_)
                    .m_60913_(-1f, 3_600_000f)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56742_)
                    // Cannot be pushed by pistons.
                    .m_278166_(PushReaction.BLOCK)
                    // Dimmer once the sword is pulled, brightest while the beam shows.
                    .m_60953_(st -> st.m_61143_(SwordInStoneBlock.PULLED) ? 9
                            : st.m_61143_(SwordInStoneBlock.BEAM) ? 15 : 13)));

    /**
     * The path matches the block's, which is allowed because names only need to be unique within
     * one registry. SWORD_IN_STONE.get() runs inside the supplier, when this registry fires, not
     * at class load.
     */
    public static final RegistryObject<BlockEntityType<PedestalBlockEntity>> PEDESTAL =
            BLOCK_ENTITIES.register("sword_in_stone", () -> BlockEntityType.Builder
                    .m_155273_(PedestalBlockEntity::new, SWORD_IN_STONE.get()).m_58966_(null));

    /**
     * Constructor references act as the suppliers, so each item is built only when the item
     * registry fires.
     */
    public static final RegistryObject<Item> EXCALIBUR =
            ITEMS.register("excalibur", ExcaliburItem::new);

    public static final RegistryObject<Item> VORTIGERN_SWORD =
            ITEMS.register("vortigern_sword", VortigernSwordItem::new);

    public static final RegistryObject<Item> CROWN =
            ITEMS.register("crown_of_vortigern", CrownItem::new);

    /** See CompendiumItem. */
    public static final RegistryObject<Item> COMPENDIUM =
            ITEMS.register("compendium", CompendiumItem::new);

    /**
     * Shares the block's path in the item registry, so the block and its item carry the same id.
     */
    public static final RegistryObject<Item> SWORD_IN_STONE_ITEM = ITEMS.register("sword_in_stone",
            () -> new BlockItem(SWORD_IN_STONE.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The egg gets the RegistryObject rather than the entity type, so the type is resolved lazily
     * after entities are registered.
     */
    public static final RegistryObject<Item> MERLIN_EGG = ITEMS.register("merlin_spawn_egg",
            () -> new ForgeSpawnEggItem(MERLIN, 0x2E3F8F, 0xC9C9D9, new Item.Properties()));

    public static final RegistryObject<Item> RAIDER_EGG = ITEMS.register("saxon_raider_spawn_egg",
            () -> new ForgeSpawnEggItem(SAXON_RAIDER, 0x5A4A3A, 0x8A8F96, new Item.Properties()));

    public static final RegistryObject<Item> VORTIGERN_EGG = ITEMS.register("vortigern_spawn_egg",
            () -> new ForgeSpawnEggItem(VORTIGERN, 0x3A1D1D, 0xC9A227, new Item.Properties()));

    /**
     * Attaching the registers here is what makes every supplier above run; calling this late or
     * twice would break registration.
     */
    static void register(IEventBus bus) {
        ENTITIES.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        SOUNDS.register(bus);
        BLOCK_ENTITIES.register(bus);
        bus.addListener(LoreContent::attributes);
        bus.addListener(LoreContent::tabs);
        // REPLACE overrides any placement already set for the raider, so this rule is the only one
        // in force.
        bus.addListener((SpawnPlacementRegisterEvent e) -> e.register(SAXON_RAIDER.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE));
    }

    /**
     * Every entity type registered here gets exactly one attribute set. Leaving one out when
     * adding a living entity would leave it without attributes.
     */
    private static void attributes(EntityAttributeCreationEvent e) {
        e.put(MERLIN.get(), Merlin.createAttributes().m_22265_());
        e.put(VORTIGERN.get(), Vortigern.createAttributes().m_22265_());
        e.put(VORTIGERN_STATUE.get(), VortigernStatue.createAttributes().m_22265_());
        e.put(SAXON_SHADE.get(), Vex.m_34040_().m_22265_());
        e.put(SAXON_RAIDER.get(), SaxonRaider.createAttributes().m_22265_());
    }

    /**
     * The first check stands outside the else-if chain, so it is tested on every event whatever
     * the later branches match. Entries are passed as RegistryObjects and resolved by the event.
     */
    private static void tabs(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == CreativeModeTabs.f_256797_) {
            e.accept(EXCALIBUR);
            e.accept(VORTIGERN_SWORD);
            e.accept(CROWN);
        }
        if (e.getTabKey() == CreativeModeTabs.f_256869_) {
            e.accept(COMPENDIUM);
        } else if (e.getTabKey() == CreativeModeTabs.f_256731_) {
            e.accept(MERLIN_EGG);
            e.accept(VORTIGERN_EGG);
            e.accept(RAIDER_EGG);
        } else if (e.getTabKey() == CreativeModeTabs.f_256837_) {
            e.accept(SWORD_IN_STONE_ITEM);
        }
    }
}
