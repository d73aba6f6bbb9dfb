/*
 * Registers one weapon innate skill and a weapon type that hands it out. register must be given
 * the mod event bus: the skill build event fills the static skill field, and the preset event adds
 * a weapon type whose capability starts from the longsword preset and gives that skill for three
 * styles. The skill supplier inside the preset reads the field each time a capability is built,
 * not when the preset is registered.
 */
package com.ralveza.ancientpeaks_lore;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.weaponinnate.SimpleWeaponInnateSkill;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.capabilities.item.WeaponCapabilityPresets;

/**
 * Registers the Excalibur skill and ties it to the sword through Epic Fight's
 * own mechanism: a weapon type based on the longsword whose capability hands
 * out the skill for every style.
 */
public final class LoreSkills
{
    /**
     * Null until the skill build event has run.
     */
    public static SimpleWeaponInnateSkill JUDGEMENT_OF_AVALON;

    private LoreSkills() {}

    /** The weapon type lives under the mod's own namespace. */
    static final ResourceLocation EXCALIBUR_TYPE =
        new ResourceLocation("ancientpeaks_lore", "excalibur");

    static void register(IEventBus modBus)
    {
        modBus.addListener(LoreSkills::skills);
        modBus.addListener(LoreSkills::presets);
        ExcaliburSkill.registerEvents();
    }

    private static void skills(SkillBuildEvent event)
    {
        SkillBuildEvent.ModRegistryWorker reg = event.createRegistryWorker("ancientpeaks_lore");
        SimpleWeaponInnateSkill.Builder builder = SimpleWeaponInnateSkill.createSimpleWeaponInnateBuilder()
            .setAnimations(Animations.WRATHFUL_LIGHTING);
        builder.setResource(Skill.Resource.COOLDOWN);
        // The builder carries the animation and the cooldown resource set above, and the skill
        // object is built with the ExcaliburSkill constructor.
        JUDGEMENT_OF_AVALON = reg.build("judgement_of_avalon", ExcaliburSkill::new, builder);
    }

    private static void presets(WeaponCapabilityPresetRegistryEvent event)
    {
        event.getTypeEntry().put(EXCALIBUR_TYPE, item ->
        {
            WeaponCapability.Builder builder = (WeaponCapability.Builder) WeaponCapabilityPresets.LONGSWORD.apply(item);
            for (CapabilityItem.Styles style : new CapabilityItem.Styles[] {
                CapabilityItem.Styles.ONE_HAND, CapabilityItem.Styles.TWO_HAND, CapabilityItem.Styles.OCHS })
            {
                // Styles not listed here keep whatever the longsword preset gave them.
                builder.innateSkill(style, stack -> JUDGEMENT_OF_AVALON);
            }
            return builder;
        });
    }
}
