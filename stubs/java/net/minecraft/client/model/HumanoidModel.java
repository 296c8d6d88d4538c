/*
 * Stand-in for Minecraft's humanoid model (not the real game): its arm poses.
 */
package net.minecraft.client.model;

public class HumanoidModel {
    /**
     * Only three poses; the game's ArmPose has more, such as ITEM and CROSSBOW_HOLD.
     */
    public enum ArmPose {
        EMPTY,
        BOW_AND_ARROW,
        CROSSBOW_CHARGE
    }
}
