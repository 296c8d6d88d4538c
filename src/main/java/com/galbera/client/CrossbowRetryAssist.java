/*
 * Schedules one delayed retry: arm stores a hand and a deadline 200 ms ahead, and pollRetry,
 * called repeatedly with the current time, returns that hand at most once after the deadline, only
 * if its checks pass. reset drops any pending retry.
 */
package com.galbera.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class CrossbowRetryAssist {
    private static final long RETRY_DELAY_MS = 200L;
    private boolean active;
    private class_1268 hand = class_1268.field_5808;
    private long retryAtMs;

    public void arm(class_1268 hand, long nowMs) {
        this.active = true;
        this.hand = hand;
        // For example, when armed at nowMs 1000, pollRetry returns null until nowMs reaches 1200.
        this.retryAtMs = nowMs + RETRY_DELAY_MS;
    }

    // Returns the hand to fire again once the delay has passed, the shot is still pending,
    // the use key is held and the crossbow in that hand is charged; otherwise null.
    public class_1268 pollRetry(class_310 client, long nowMs, ShotStateTracker shotStateTracker) {
        if (!this.active) {
            return null;
        }

        if (nowMs < this.retryAtMs) {
            return null;
        }

        // This is cleared before the remaining checks, so a failed check discards the retry rather
        // than repeating it on later polls.
        this.active = false;

        if (!shotStateTracker.isPending() || client.field_1761 == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        if (!client.field_1690.field_1904.method_1434()) {
            return null;
        }

        class_1657 player = client.field_1724;
        class_1799 stack = player.method_5998(this.hand);
        return (stack.method_7909() instanceof class_1764 && class_1764.method_7781(stack)) ? this.hand : null;
    }

    public void reset() {
        this.active = false;
        // These restore the initial field values, and arm overwrites all three anyway.
        this.hand = class_1268.field_5808;
        this.retryAtMs = 0L;
    }
}
