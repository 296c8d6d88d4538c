/*
 * Stand-in for Minecraft's client game mode (not the real game): routes the use and the release of
 * an item to the item, as the game does after sending them to the server.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public InteractionResult useItem(Player player, InteractionHand hand) {
        // Nothing is sent to the server here.
        return player.getItemInHand(hand).use(player.level(), player, hand);
    }

    public void releaseUsingItem(Player player) {
        player.releaseUsingItem();
    }
}
