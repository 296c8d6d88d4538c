/*
 * Stand-in for Minecraft's avatar, a player-shaped entity (not the real game): its main arm.
 */
package net.minecraft.world.entity;

public abstract class Avatar extends LivingEntity {
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    public HumanoidArm getMainArm() {
        return this.mainArm;
    }

    public void setMainArm(HumanoidArm mainArm) {
        this.mainArm = mainArm;
    }
}
