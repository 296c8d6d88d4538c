/*
 * Plays crossbow shot and charging sounds straight into the client level the moment the local
 * client fires or charges, and keeps a short list of what it played. A later sound is dropped
 * through consumeRecordedSound when it is the same SoundEvent, lies within 5 blocks horizontally
 * and 3 vertically, and arrives before the entry's 1200 ms lifetime ends. Playback runs only while
 * shouldOptimize holds, and reset empties the list.
 */
package com.galbera.client;

import com.galbera.config.ModConfigManager;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Client-local crossbow sound playback.
 *
 * Crossbow sounds are played locally here and briefly recorded so that a
 * matching sound arriving later can be dropped through consumeRecordedSound.
 */
public final class CrossbowAggressiveController {
    /**
     * When the list is full, the oldest entry at index 0 is dropped before the new one is added,
     * so the list never grows past 16.
     */
    private static final int MAX_RECORDED_SOUNDS = 16;
    /**
     * Each entry expires this many milliseconds after it was played; expired entries are purged
     * inside consumeRecordedSound.
     */
    private static final int RECORDED_SOUND_LIFETIME_MS = 1200;
    /**
     * Horizontal match radius, compared squared against the x/z distance in isNear.
     */
    private static final double RECORDED_SOUND_RADIUS = 5.0D;
    private static final double RECORDED_SOUND_MAX_DY = 3.0D;

    private static final List<RecordedSound> recordedSounds = new ArrayList<>();

    private CrossbowAggressiveController() {
    }

    /**
     * True only when the config is enabled and both a player and a level exist; each playback
     * method returns early otherwise.
     */
    public static boolean shouldOptimize() {
        Minecraft client = Minecraft.getInstance();
        return ModConfigManager.get().enabled && client.player != null && client.level != null;
    }

    public static void reset() {
        recordedSounds.clear();
    }

    public static void playCrossbowShot(Player player, ItemStack crossbow) {
        if (!shouldOptimize() || player == null || crossbow == null || !(crossbow.getItem() instanceof CrossbowItem)) {
            return;
        }

        // Plays one shot sound per loaded projectile, for example three for a multishot load, with
        // the pitch varying by index.
        int projectileCount = getLoadedProjectileCount(crossbow);
        for (int i = 0; i < projectileCount; i++) {
            playLocalSound(player, SoundEvents.CROSSBOW_SHOOT, 1.0F, getCrossbowShotPitch(player, i));
        }

        // Empties the charged projectiles on this stack right after playing, so a charged-state
        // check on it reads as unloaded.
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
    }

    public static void playChargingSound(LivingEntity entity, Holder<SoundEvent> sound, float volume, float pitch) {
        if (!shouldOptimize() || entity == null || sound == null) {
            return;
        }

        // Plays the given charging sound at the entity's position with the caller's volume and
        // pitch, and records it just like the shot sounds.
        playLocalSound(entity, sound.value(), volume, pitch);
    }

    public static boolean consumeRecordedSound(SoundEvent sound, double x, double y, double z, long nowMs) {
        if (sound == null || recordedSounds.isEmpty()) {
            return false;
        }

        // The loop walks the whole list even after a match, so every expired entry is purged in
        // the same pass. Only the first live match is consumed, so two identical incoming sounds
        // need two recorded entries to both be dropped.
        boolean consumed = false;
        Iterator<RecordedSound> iterator = recordedSounds.iterator();
        while (iterator.hasNext()) {
            RecordedSound recorded = iterator.next();
            if (nowMs > recorded.expiresAtMs()) {
                iterator.remove();
                continue;
            }

            // SoundEvent is compared by reference, so the incoming event must be the same instance
            // that was played.
            if (!consumed && recorded.sound() == sound && recorded.isNear(x, y, z)) {
                consumed = true;
                iterator.remove();
            }
        }

        return consumed;
    }

    private static void playLocalSound(LivingEntity entity, SoundEvent sound, float volume, float pitch) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return;
        }

        // The final false disables distance delay for this local sound.
        client.level.playLocalSound(
                entity.getX(),
                entity.getY(),
                entity.getZ(),
                sound,
                SoundSource.PLAYERS,
                volume,
                pitch,
                false
        );

        if (recordedSounds.size() >= MAX_RECORDED_SOUNDS) {
            recordedSounds.remove(0);
        }
        // The expiry is taken from the wall clock here and later compared against the nowMs passed
        // to consumeRecordedSound.
        recordedSounds.add(new RecordedSound(
                sound,
                entity.getX(),
                entity.getY(),
                entity.getZ(),
                System.currentTimeMillis() + RECORDED_SOUND_LIFETIME_MS
        ));
    }

    /**
     * Uses the stack's charged projectile list when it is present and never returns less than 1.
     * With nothing loaded it assumes 3 shots if Multishot is present and 1 otherwise.
     */
    private static int getLoadedProjectileCount(ItemStack stack) {
        ChargedProjectiles projectiles = getChargedProjectiles(stack);
        if (!projectiles.isEmpty()) {
            return Math.max(1, projectiles.itemCopies().size());
        }

        return hasMultishot(stack) ? 3 : 1;
    }

    private static ChargedProjectiles getChargedProjectiles(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
    }

    private static boolean hasMultishot(ItemStack stack) {
        // Scans the stack's enchantment entries for Multishot at level 1 or higher.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
            if (entry.getKey().is(Enchantments.MULTISHOT) && entry.getIntValue() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index 0 plays at pitch 1.0. Other indices add 1/(r*0.5+1.8), where r in [0,1) comes from the
     * player's random and the term lies in (0.435, 0.556]. That term is added to 0.63 for odd and
     * 0.43 for even indices, so index 1 lands at about 1.07 to 1.19 and index 2 at about 0.87 to
     * 0.99.
     */
    private static float getCrossbowShotPitch(Player player, int shotIndex) {
        if (shotIndex == 0) {
            return 1.0F;
        }

        float startPitch = (shotIndex & 1) == 1 ? 0.63F : 0.43F;
        return 1.0F / (player.getRandom().nextFloat() * 0.5F + 1.8F) + startPitch;
    }

    private record RecordedSound(SoundEvent sound, double x, double y, double z, long expiresAtMs) {
        /**
         * The horizontal test uses squared x/z distance and the vertical test is a separate
         * absolute difference, giving a cylinder of radius 5 and half-height 3.
         */
        private boolean isNear(double px, double py, double pz) {
            double dx = px - x;
            double dz = pz - z;
            if (dx * dx + dz * dz > RECORDED_SOUND_RADIUS * RECORDED_SOUND_RADIUS) {
                return false;
            }

            return Math.abs(py - y) <= RECORDED_SOUND_MAX_DY;
        }
    }
}
