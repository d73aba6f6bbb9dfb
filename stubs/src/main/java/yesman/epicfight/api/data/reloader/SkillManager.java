// Stand-in for Epic Fight's SkillManager: the skills built on SkillBuildEvent at loading, kept by id.
package yesman.epicfight.api.data.reloader;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.skill.Skill;

public class SkillManager {
    /** Filled by SkillBuildEvent when the host posts it. */
    public static final Map<ResourceLocation, Skill> SKILLS = new LinkedHashMap<>();

    private SkillManager() {}

    /** The skill of the id ("namespace:path"), or null. */
    public static Skill getSkill(String id) {
        return SKILLS.get(new ResourceLocation(id));
    }
}
