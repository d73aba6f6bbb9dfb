// Stand-in for Epic Fight's Skill: only what this mod uses, plain state.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public abstract class Skill {
    /** How many charges a container holds. */
    static final int MAX_STACK = 1;

    protected final ResourceLocation registryName;
    protected final Skill.Resource resource;
    /** The meter a charge costs (Epic Fight reads it from skill parameters; a fixed default here). */
    protected float consumption = 30.0F;

    public Skill(Skill.Builder<? extends Skill> builder) {
        this.registryName = builder.registryName;
        this.resource = builder.resource;
    }

    public String getTranslationKey() {
        return "skill." + registryName.m_135827_() + "." + registryName.m_135815_();
    }

    public void onInitiate(SkillContainer container) {}

    public void onRemoved(SkillContainer container) {}

    public boolean canExecute(SkillContainer container) {
        return container.getSkill() == this;
    }

    /** Runs the skill on the server; a charge is spent unless the player is in creative mode. */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        if (!container.getExecutor().getOriginal().m_7500_() && container.getStack() > 0) {
            setSkillStackSynchronize(container, container.getStack() - 1);
        }
    }

    /** Sets the container's meter; a full meter turns into a charge. */
    public void setConsumptionSynchronize(SkillContainer container, float value) {
        if (value >= consumption && container.getStack() < MAX_STACK) {
            container.stack++;
            container.resource = 0.0F;
        } else {
            container.resource = Math.max(0.0F, Math.min(value, consumption));
        }
    }

    public static void setSkillStackSynchronize(SkillContainer container, int value) {
        container.stack = Math.max(0, Math.min(value, MAX_STACK));
    }

    public enum Resource {
        NONE,
        WEAPON_INNATE_ENERGY,
        COOLDOWN,
        STAMINA
    }

    public static class Builder<T extends Skill> {
        protected ResourceLocation registryName;
        protected Skill.Resource resource = Skill.Resource.NONE;

        public Builder<T> setRegistryName(ResourceLocation registryName) {
            this.registryName = registryName;
            return this;
        }

        public Builder<T> setResource(Skill.Resource resource) {
            this.resource = resource;
            return this;
        }
    }
}
