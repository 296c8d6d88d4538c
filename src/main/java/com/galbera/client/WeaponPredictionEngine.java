/*
 * Coordinates client-side prediction of bow and crossbow shots and feeds the charge HUD.
 * onClientTick resets state on a new player or level, refreshes ping, ticks the trackers and then
 * computes HUD target fields that onHudRender passes to the bar renderer. Releasing a bow or using
 * a charged crossbow starts a pending shot, and onEntityLoad confirms it when SyncValidator
 * matches a spawned projectile. A predicted bow shot is played locally and opens a suppression
 * window, so the two sound hooks drop the server's copy. Render hooks for remote players rewrite
 * their arm pose from RemoteWeaponTracker state.
 */
package com.galbera.client;

import com.galbera.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public final class WeaponPredictionEngine {

    private static final int RGB_WHITE = 0xEFEFEF;
    private static final int RGB_YELLOW = 0xFFD166;
    private static final int RGB_GREEN = 0x39D98A;

    private static final boolean COVER_VANILLA_ATTACK_INDICATOR = true; // cover vanilla reliably
    /**
     * Both flags are fixed to true, so shouldCoverVanilla simply returns whether a ranged weapon
     * is held.
     */
    private static final boolean COVER_ONLY_BOW_AND_CROSSBOW = true;

    /**
     * The feedback duration sets how long each shot flash lasts; the timeout sets how long a shot
     * may stay pending.
     */
    private static final int SHOT_FEEDBACK_DURATION_MS = 180;
    private static final int SHOT_TIMEOUT_MS = 1_000;
    /**
     * Ticks subtracted from the bow draw time before predicting, so a release that barely reaches
     * minimum power is not predicted.
     */
    private static final int SHOT_PREDICTION_TICK_MARGIN = 2;

    private final ModConfig config;

    private final CrossbowStatePredictor crossbowStatePredictor = new CrossbowStatePredictor();
    private final WeaponUseTracker weaponUseTracker = new WeaponUseTracker();
    private final ShotStateTracker shotStateTracker = new ShotStateTracker();
    private final SyncValidator syncValidator = new SyncValidator();
    private final HUDBarRenderer hudBarRenderer = new HUDBarRenderer();
    private final SoundSuppression soundSuppression = new SoundSuppression();
    private final RemoteWeaponTracker remoteWeaponTracker = new RemoteWeaponTracker();

    private Player lastPlayer;
    /**
     * The level is held as a plain Object because it is only compared by identity.
     */
    private Object lastLevel;
    /**
     * Latency from the player list, refreshed each tick; it sizes the sound suppression window.
     */
    private int pingMs;

    /**
     * These HUD target fields are written in updateHudTarget during the tick and read by
     * onHudRender between ticks.
     */
    private boolean hudVisible;
    private float hudProgress;
    private int hudRgb;
    private boolean hudCoverVanilla;
    private WeaponState hudState = WeaponState.IDLE;

    public WeaponPredictionEngine(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return this.config;
    }

    /**
     * Forgetting the player and level as well makes the next tick treat the session as new.
     */
    public void reset() {
        this.clearTransientState();
        this.lastPlayer = null;
        this.lastLevel = null;
    }

    /**
     * Clears everything except the player and level identity, so disabling the mod does not
     * register as a session change.
     */
    private void clearTransientState() {
        // Clear all aggressive visual/anim/sound overrides and buffers
        CrossbowAggressiveController.reset();

        this.crossbowStatePredictor.reset();
        this.weaponUseTracker.reset();
        this.shotStateTracker.reset();
        this.soundSuppression.reset();
        this.hudBarRenderer.reset();
        this.remoteWeaponTracker.reset();

        this.pingMs = 0;
        this.hudVisible = false;
        this.hudProgress = 0.0F;
        this.hudRgb = 0;
        this.hudCoverVanilla = false;
        this.hudState = WeaponState.IDLE;
    }

    public void onClientTick(Minecraft mc) {
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            this.reset();
            return;
        }

        // The check is by reference, so a new player or level object, even for the same world,
        // clears all state.
        if (this.lastPlayer != player || this.lastLevel != mc.level) {
            this.reset();
            this.lastPlayer = player;
            this.lastLevel = mc.level;
        }

        // This runs on every tick while the mod is disabled, so no flash, pending shot or
        // suppression survives.
        if (!this.config.enabled) {
            // Ensure disabling doesn't leave buffered visuals active
            this.clearTransientState();
            return;
        }

        // Wall-clock milliseconds are used throughout, matching the timestamps taken in the event
        // hooks.
        long nowMs = System.currentTimeMillis();
        this.pingMs = getLocalPingMs(mc, player);

        // The trackers are ticked before updateHudTarget, which reads the shot, use and crossbow
        // state they have just updated.
        this.weaponUseTracker.tick(player);
        this.crossbowStatePredictor.tick(player, nowMs, SHOT_TIMEOUT_MS);
        this.shotStateTracker.tick(nowMs, SHOT_TIMEOUT_MS, SHOT_FEEDBACK_DURATION_MS);
        this.remoteWeaponTracker.tick(mc);
        this.updateHudTarget(player, nowMs);
    }

    /**
     * Only the local player with a charged crossbow counts, since using a charged crossbow fires
     * it. Unlike the bow path, no sound is predicted and no suppression window is opened.
     */
    public void onUseItem(Player player, InteractionHand hand) {
        Minecraft mc = Minecraft.getInstance();
        if (!this.config.enabled || mc.player != player) {
            return;
        }

        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof CrossbowItem)) {
            return;
        }

        if (!CrossbowItem.isCharged(stack)) {
            return;
        }

        long now = System.currentTimeMillis();

        this.crossbowStatePredictor.clearClientReady();
        this.shotStateTracker.startPending(
            ShotStateTracker.ShotKind.CROSSBOW_FIRE,
            now,
            SHOT_TIMEOUT_MS,
            SHOT_FEEDBACK_DURATION_MS);
    }

    public void onUseAccepted(Player player, InteractionHand hand) {
        if (!this.config.enabled) {
            return;
        }

        // This only forwards the event; it has no local-player check, so the tracker receives
        // whatever player the hook reports.
        this.weaponUseTracker.onUseAccepted(player, hand);
    }

    /**
     * The method relies on the player still reporting the bow as its use item; if the use item is
     * anything else it returns without predicting.
     */
    public void onReleaseUsingItem(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (!this.config.enabled || mc.player != player) {
            return;
        }

        ItemStack usingStack = player.getUseItem();
        if (!(usingStack.getItem() instanceof BowItem)) {
            return;
        }

        int usedTicks = usingStack.getUseDuration(player) - player.getUseItemRemainingTicks();
        float power = BowItem.getPowerForTime(usedTicks);
        // Mirrors the bow's own minimum-power rule: a draw below 0.1 does not fire.
        if (power < 0.1F) {
            return;
        }

        // With no ammunition and no infinite materials there is no shot to predict.
        if (player.getProjectile(usingStack).isEmpty() && !player.hasInfiniteMaterials()) {
            return;
        }

        long now = System.currentTimeMillis();
        // The stop is recorded even if the margin check below then declines to predict.
        this.weaponUseTracker.onStoppedUsing(now);

        // Example: 3 ticks of draw give about 0.11 power and pass the check above, but the safe
        // value of 1 tick gives about 0.03, so nothing is predicted; 5 ticks give a safe value of
        // 3 and are predicted.
        int safeUsedTicks = Math.max(0, usedTicks - SHOT_PREDICTION_TICK_MARGIN);
        if (BowItem.getPowerForTime(safeUsedTicks) < 0.1F) {
            return;
        }

        InteractionHand hand = player.getUsedItemHand();
        this.shotStateTracker.startPending(ShotStateTracker.ShotKind.BOW_RELEASE, now, SHOT_TIMEOUT_MS, SHOT_FEEDBACK_DURATION_MS);

        // Same form as the bow's shot pitch: a random 0.625..0.833 plus half the power, so a full
        // draw gives 1.125..1.333.
        float pitch = 1.0F / (player.getRandom().nextFloat() * 0.4F + 1.2F) + power * 0.5F;
        this.playPredictedShotFeedback(player, hand, SoundEvents.ARROW_SHOOT, pitch, false, now);
    }

    public void onEntityLoad(Entity entity) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (!this.config.enabled || player == null) {
            return;
        }

        // Entities are checked only while a shot is pending; a non-matching spawn is ignored, and
        // the shot stays pending until it is confirmed or times out.
        if (!this.shotStateTracker.isPending()) {
            return;
        }

        long now = System.currentTimeMillis();

        ShotStateTracker.ShotKind kind = this.shotStateTracker.getPendingKind();
        if (kind == null) {
            return;
        }

        if (this.syncValidator.matchesPending(kind, this.shotStateTracker.getPendingSinceMs(), now, SHOT_TIMEOUT_MS, player, entity)) {
            this.shotStateTracker.confirm(now, SHOT_FEEDBACK_DURATION_MS);
        }
    }

    /**
     * Only draws; every value comes from the most recent tick.
     */
    public void onHudRender(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (!this.config.enabled || mc.player == null) {
            return;
        }

        if (!this.config.hudEnabled) {
            return;
        }

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        this.hudBarRenderer.render(
            graphics,
            screenWidth,
            screenHeight,
            this.config,
            this.hudVisible,
            this.hudProgress,
            this.hudRgb,
            this.hudCoverVanilla
        );
    }

    public boolean shouldSuppressServerSound(SoundEvent evt, double x, double y, double z) {
        if (!this.config.enabled) {
            return false;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        // A true result from the crossbow controller suppresses the packet outright; otherwise the
        // bow suppression window decides.
        if (CrossbowAggressiveController.consumeRecordedSound(evt, x, y, z, now)) {
            return true;
        }

        // The player's current feet, eye and horizontal position are passed so that a sound near
        // the player also matches.
        return this.soundSuppression.shouldSuppressFromSoundPacket(
                evt,
                x,
                y,
                z,
                player.getX(),
                player.getY(),
                player.getEyeY(),
                player.getZ(),
                now
        );
    }

    /**
     * Only sounds attached to the local player's own entity id are considered, and the player's
     * position stands in for the sound position.
     */
    public boolean shouldSuppressServerSoundEntity(SoundEvent evt, int entityId) {
        if (!this.config.enabled) {
            return false;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || player.getId() != entityId) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (CrossbowAggressiveController.consumeRecordedSound(evt, player.getX(), player.getY(), player.getZ(), now)) {
            return true;
        }

        return this.soundSuppression.shouldSuppressFromEntityPacket(evt, now);
    }

    public void beginRemoteVisualOverride(Avatar avatar) {
        if (!this.config.enabled || !(avatar instanceof Player player)) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // The local player is excluded; only other players get the override.
        if (mc.player == null || player == mc.player) {
            return;
        }

        RemoteWeaponVisualOverride.begin(player, this.remoteWeaponTracker);
    }

    public void repairRemoteRenderState(Avatar avatar, AvatarRenderState renderState) {
        if (!this.config.enabled || !(avatar instanceof Player player)) {
            return;
        }

        // With no use state from the tracker the render state is left untouched.
        RemoteWeaponVisualOverride.UseState useState = this.remoteWeaponTracker.createUseState(player);
        if (useState == null) {
            return;
        }

        ItemStack stack = useState.stack();
        renderState.isUsingItem = true;
        renderState.useItemHand = useState.hand();
        renderState.ticksUsingItem = useState.useTicks();

        if (stack.getItem() instanceof CrossbowItem) {
            // Only crossbows set a charge duration; for bows the field is left as it was.
            renderState.maxCrossbowChargeDuration = CrossbowItem.getChargeDuration(stack, player);
        }

        // The main hand maps to the player's main arm and the off hand to the other; for example,
        // a left-handed player using the main hand poses the left arm.
        HumanoidArm usedArm = useState.hand() == InteractionHand.MAIN_HAND
            ? player.getMainArm()
            : player.getMainArm().getOpposite();
        // Any item that is not a bow gets the crossbow-charge pose.
        HumanoidModel.ArmPose pose = stack.getItem() instanceof BowItem
            ? HumanoidModel.ArmPose.BOW_AND_ARROW
            : HumanoidModel.ArmPose.CROSSBOW_CHARGE;

        if (usedArm == HumanoidArm.RIGHT) {
            renderState.rightArmPose = pose;
        } else {
            renderState.leftArmPose = pose;
        }
    }

    /**
     * There is no enabled check, so an override begun before the config was toggled still gets
     * ended.
     */
    public void endRemoteVisualOverride() {
        RemoteWeaponVisualOverride.end();
    }

    /**
     * Sources are tried in priority order: hidden when the HUD is off or no ranged weapon is held;
     * then an active shot flash as a full bar in the flash colour; then the live bow draw; then
     * the crossbow predictor's states; otherwise hidden.
     */
    private void updateHudTarget(Player player, long nowMs) {
        boolean holdingBow = isHoldingBow(player);
        boolean holdingCrossbow = isHoldingCrossbow(player);
        boolean holdingRanged = holdingBow || holdingCrossbow;

        if (!this.config.hudEnabled || !holdingRanged) {
            this.hudVisible = false;
            this.hudProgress = 0.0F;
            this.hudRgb = 0;
            this.hudCoverVanilla = false;
            this.hudState = WeaponState.IDLE;
            return;
        }

        if (this.shotStateTracker.isFlashActive(nowMs)) {
            this.hudVisible = true;
            this.hudProgress = 1.0F;
            this.hudRgb = this.shotStateTracker.getFlashRgb();
            this.hudCoverVanilla = shouldCoverVanilla(holdingRanged);
            this.hudState = this.shotStateTracker.getState();
            return;
        }

        if (player.isUsingItem() && player.getUseItem().getItem() instanceof BowItem) {
            int bowUseTicks = this.weaponUseTracker.getBowUseTicks(player);

            // Example: 10 ticks of draw give 0.417 and a white bar; 20 or more ticks give 1.0,
            // CLIENT_READY and yellow.
            float charge = clamp01(BowItem.getPowerForTime(bowUseTicks));

            this.hudVisible = charge > 0.0F;
            this.hudProgress = charge;
            this.hudState = charge >= 1.0F ? WeaponState.CLIENT_READY : WeaponState.CHARGING;
            this.hudRgb = this.hudState == WeaponState.CLIENT_READY ? RGB_YELLOW : RGB_WHITE;
            this.hudCoverVanilla = shouldCoverVanilla(holdingRanged);
            return;
        }

        WeaponState visualState = this.crossbowStatePredictor.getState();
        float crossbowProgress = this.crossbowStatePredictor.getProgress();

        if (visualState == WeaponState.CHARGING
            || visualState == WeaponState.CLIENT_READY
            || visualState == WeaponState.SERVER_CONFIRMED) {
            // A crossbow that is charging with zero progress stays hidden, while ready or
            // confirmed is shown even at zero progress.
            this.hudVisible = crossbowProgress > 0.0F || visualState != WeaponState.CHARGING;
            this.hudProgress = crossbowProgress;
            this.hudState = visualState;
            this.hudRgb = switch (visualState) {
                case CHARGING -> RGB_WHITE;
                case CLIENT_READY -> RGB_YELLOW;
                case SERVER_CONFIRMED -> RGB_GREEN;
                default -> RGB_WHITE;
            };
            this.hudCoverVanilla = shouldCoverVanilla(holdingRanged);
            return;
        }

        this.hudVisible = false;
        this.hudProgress = 0.0F;
        this.hudRgb = 0;
        this.hudCoverVanilla = false;
        this.hudState = WeaponState.IDLE;
    }

    /**
     * The recursion flag is set around local playback and cleared in finally, even if playback
     * throws. The window opens only afterwards, so the local sound cannot match the window and
     * reset it.
     */
    private void playPredictedShotFeedback(Player player, InteractionHand hand, SoundEvent sound, float pitch, boolean swing, long nowMs) {
        Minecraft mc = Minecraft.getInstance();

        if (mc.level != null) {
            this.soundSuppression.setPlayingPredictedSound(true);
            try {
                mc.level.playLocalSound(
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    sound,
                    SoundSource.PLAYERS,
                    1.0F,
                    pitch,
                    false);
            } finally {
                this.soundSuppression.setPlayingPredictedSound(false);
            }

            this.soundSuppression.beginSuppressionWindow(
                sound,
                player.getX(),
                player.getY(),
                player.getEyeY(),
                player.getZ(),
                nowMs,
                this.pingMs);
        }

        if (swing) {
            player.swing(hand, false);
        }
    }

    /**
     * Reads latency from the player list entry; with no connection or no entry the result is 0,
     * and negative values are clamped to 0.
     */
    private static int getLocalPingMs(Minecraft mc, Player player) {
        if (mc.getConnection() == null) {
            return 0;
        }

        PlayerInfo playerInfo = mc.getConnection().getPlayerInfo(player.getUUID());
        if (playerInfo == null) {
            return 0;
        }

        return Math.max(0, playerInfo.getLatency());
    }

    private static boolean isHoldingBow(Player player) {
        return player.getMainHandItem().getItem() instanceof BowItem || player.getOffhandItem().getItem() instanceof BowItem;
    }

    private static boolean isHoldingCrossbow(Player player) {
        return player.getMainHandItem().getItem() instanceof CrossbowItem
            || player.getOffhandItem().getItem() instanceof CrossbowItem;
    }

    private boolean shouldCoverVanilla(boolean holdingRangedWeapon) {
        if (!COVER_VANILLA_ATTACK_INDICATOR) {
            return false;
        }

        if (!COVER_ONLY_BOW_AND_CROSSBOW) {
            return true;
        }

        return holdingRangedWeapon;
    }

    /**
     * Clamps the bar fill to 0..1.
     */
    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
