// Stand-in for Epic Fight's SkillSlots: only what this mod uses.
package yesman.epicfight.skill;

public enum SkillSlots {
    WEAPON_INNATE
}
