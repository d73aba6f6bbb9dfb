// Stand-in for Epic Fight's SkillBuildEvent: mods build their skills into the given registry.
package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import yesman.epicfight.skill.Skill;

public class SkillBuildEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, Skill> skills;

    public SkillBuildEvent(Map<ResourceLocation, Skill> skills) {
        this.skills = skills;
    }

    public SkillBuildEvent.ModRegistryWorker createRegistryWorker(String modid) {
        return new SkillBuildEvent.ModRegistryWorker(modid);
    }

    public class ModRegistryWorker {
        private final String modid;

        ModRegistryWorker(String modid) {
            this.modid = modid;
        }

        /** Names the builder, builds the skill and registers it under modid:name. */
        public <T extends Skill, B extends Skill.Builder<?>> T build(String name, Function<B, T> constructor, B builder) {
            ResourceLocation id = new ResourceLocation(modid, name);
            builder.setRegistryName(id);
            T skill = constructor.apply(builder);
            skills.put(id, skill);
            return skill;
        }
    }
}
