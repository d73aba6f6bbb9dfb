// Stand-in for Minecraft 1.20.1's HumanoidModel: the seven parts, arm poses and a plain walk pose.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's model, this pose has only the walk swing, head turn and held-item arm tilt:
 * no sneaking, riding, swimming, attack swing or idle arm bob, and ArmPose has two of Minecraft's
 * many values.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limb, float limbAmt, float age, float yaw, float pitch) {
        f_102808_.f_104204_ = yaw * ((float) Math.PI / 180F);
        f_102808_.f_104203_ = pitch * ((float) Math.PI / 180F);
        f_102810_.f_104203_ = 0;
        f_102811_.f_104203_ = (float) Math.cos(limb * 0.6662F + Math.PI) * 2.0F * limbAmt * 0.5F;
        f_102812_.f_104203_ = (float) Math.cos(limb * 0.6662F) * 2.0F * limbAmt * 0.5F;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0;
        if (f_102816_ == ArmPose.ITEM) f_102811_.f_104203_ = f_102811_.f_104203_ * 0.5F - 0.31415927F;
        if (f_102815_ == ArmPose.ITEM) f_102812_.f_104203_ = f_102812_.f_104203_ * 0.5F - 0.31415927F;
        f_102813_.f_104203_ = (float) Math.cos(limb * 0.6662F) * 1.4F * limbAmt;
        f_102814_.f_104203_ = (float) Math.cos(limb * 0.6662F + Math.PI) * 1.4F * limbAmt;
        f_102809_.m_104315_(f_102808_);
    }

    public enum ArmPose {
        EMPTY,
        ITEM
    }
}
