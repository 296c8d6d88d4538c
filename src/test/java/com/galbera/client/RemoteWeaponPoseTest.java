/*
 * Renders a frame with two other players using a bow and a crossbow, and checks the arm poses and
 * use ticks the renderer extracts for them. A direct extraction for the local player, during its
 * own draw, leaves its arm unposed.
 */
package com.galbera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbera.GameHarness;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RemoteWeaponPoseTest {
    /**
     * Adds a player to the level with the stack in the given hand and arrows in its inventory,
     * then starts its use of that hand.
     */
    private static Player using(Minecraft mc, InteractionHand hand, ItemStack stack) {
        Player other = new Player();
        other.setItemInHand(hand, stack);
        other.inventory.add(new ItemStack(Items.ARROW, 64));
        mc.level.addEntity(other);
        other.startUsingItem(hand);
        return other;
    }

    @Test
    void otherPlayersGetTheWeaponPoseOnTheArmInUse() {
        Minecraft mc = GameHarness.start(null);
        LocalPlayer player = GameHarness.join();
        Player archer = using(mc, InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        Player gunner = using(mc, InteractionHand.OFF_HAND, new ItemStack(Items.CROSSBOW));
        // The local player draws too, so the local player's own use is in progress while the
        // others are rendered.
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        GameHarness.ticks(5);
        mc.renderFrame(0, 0, 0.0F);

        // States are looked up by entity id in the map the frame fills.
        AvatarRenderState bow = mc.avatarRenderStates.get(archer.getId());
        assertTrue(bow.isUsingItem);
        // The bow, held in the main hand, poses the right arm.
        assertEquals(HumanoidModel.ArmPose.BOW_AND_ARROW, bow.rightArmPose);
        AvatarRenderState crossbow = mc.avatarRenderStates.get(gunner.getId());
        // The crossbow in the off hand poses the left arm only.
        assertEquals(HumanoidModel.ArmPose.CROSSBOW_CHARGE, crossbow.leftArmPose);
        assertEquals(HumanoidModel.ArmPose.EMPTY, crossbow.rightArmPose);

        GameHarness.ticks(1);
        mc.renderFrame(0, 0, 0.0F);
        // A tick later the extracted use count has grown, so it follows the ticks rather than
        // staying fixed at the first frame's value.
        assertTrue(mc.avatarRenderStates.get(archer.getId()).ticksUsingItem > bow.ticksUsingItem);

        // Extracting for the local player directly, during its own draw, gives an empty right-arm
        // pose.
        AvatarRenderState own = new AvatarRenderState();
        new AvatarRenderer().extractRenderState(player, own, 0.0F);
        assertEquals(HumanoidModel.ArmPose.EMPTY, own.rightArmPose);
    }
}
