/*
 * Hides the server's copy of a sound the client has already played as a prediction.
 * beginSuppressionWindow records the expected event, its origin and a time window and horizontal
 * radius that both grow with ping. The two shouldSuppress methods each match at most one incoming
 * packet against that record and then reset it, so one prediction suppresses at most one server
 * sound. A flag set around local playback keeps the predicted sound itself from being swallowed.
 */
package com.galbera.client;

import net.minecraft.sounds.SoundEvent;

public final class SoundSuppression {

    /**
     * Vertical tolerance in blocks; it is checked against both feet and eye height so that sounds
     * placed at either level match.
     */
    private static final double MAX_DY = 2.75D;

    // Recursion guard for predicted sounds (local playback)
    private boolean playingPredictedSound;

    // Server sound suppression
    private SoundEvent expectedSound;
    private double expectedX;
    private double expectedYFeet;
    private double expectedYEye;
    private double expectedZ;
    /**
     * Squared horizontal radius, compared with squared distances so that no square root is needed.
     */
    private double maxDistXZSq;

    private long suppressUntilMs; // absolute time

    public void setPlayingPredictedSound(boolean playingPredictedSound) {
        this.playingPredictedSound = playingPredictedSound;
    }

    public void beginSuppressionWindow(SoundEvent expectedSound, double x, double yFeet, double yEye, double z, long nowMs, int ping) {
        this.expectedSound = expectedSound;
        this.expectedX = x;
        this.expectedYFeet = yFeet;
        this.expectedYEye = yEye;
        this.expectedZ = z;

        // The larger the ping, the larger the allowed horizontal distance margin
        double distanceFactor = clamp(1.0D + ping / 250.0D, 1.0D, 4.0D);
        // Examples: ping 0 gives factor 1 and a squared radius of 1; ping 150 gives 1.6 and 2.56;
        // any ping of 750 or more is capped at 4 and 16.
        this.maxDistXZSq = distanceFactor * distanceFactor;

        // The window is ping plus 200 ms, clamped to 250..800. For example, ping 0 gives 250 ms,
        // ping 150 gives 350 ms and ping 700 gives 800 ms.
        this.suppressUntilMs = nowMs + (long) clamp(ping + 200, 250, 800);
    }

    public boolean shouldSuppressFromSoundPacket(SoundEvent evt, double x, double y, double z,
                                                   double playerX, double playerYFeet, double playerYEye, double playerZ,
                                                   long nowMs) {
        if (this.playingPredictedSound) {
            return false; // Never accidentally suppress predicted sounds
        }

        // Events are compared by reference, so only the same SoundEvent instance counts as a
        // match.
        if (this.expectedSound != null && nowMs <= this.suppressUntilMs) {
            if (evt != this.expectedSound) {
                return false;
            }

            // A sound near either the recorded origin or the player's current position is
            // accepted, so moving after firing still matches.
            boolean nearExpected = isNearSoundOrigin(x, y, z, this.expectedX, this.expectedYFeet, this.expectedYEye, this.expectedZ);
            boolean nearPlayer = isNearSoundOrigin(x, y, z, playerX, playerYFeet, playerYEye, playerZ);

            if (nearExpected || nearPlayer) {
                // Resetting after a match consumes the window, so a second identical packet is
                // played normally.
                this.reset();
                return true;
            }
            // Inside the window a wrong position leaves the record in place, so a later packet can
            // still match.
            return false;
        }

        // Expired windows are cleared lazily here rather than by a timer.
        if (nowMs > this.suppressUntilMs) {
            this.reset();
        }

        return false;
    }

    /**
     * Packets tied to an entity carry no position, so only the event and the time window are
     * checked.
     */
    public boolean shouldSuppressFromEntityPacket(SoundEvent evt, long nowMs) {
        if (this.playingPredictedSound) {
            return false;
        }

        if (this.expectedSound != null && nowMs <= this.suppressUntilMs) {
            if (evt != this.expectedSound) {
                return false;
            }

            this.reset();
            return true;
        }

        if (nowMs > this.suppressUntilMs) {
            this.reset();
        }

        return false;
    }

    public void reset() {
        this.expectedSound = null;
        this.expectedX = 0.0D;
        this.expectedYFeet = 0.0D;
        this.expectedYEye = 0.0D;
        this.expectedZ = 0.0D;
        this.maxDistXZSq = 0.0D;
        this.suppressUntilMs = 0L;
        // Resetting also drops the recursion flag, so a reset during playback would end that
        // protection early.
        this.playingPredictedSound = false;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The horizontal test runs first and rejects most sounds cheaply. Example: with a squared
     * radius of 2.56, dx of 1 and dz of 1 give 2 and pass; a sound 3 blocks above the feet but 1.4
     * above the eyes still passes through the eye check.
     */
    private boolean isNearSoundOrigin(
        double soundX,
        double soundY,
        double soundZ,
        double originX,
        double originYFeet,
        double originYEye,
        double originZ
    ) {
        double dx = soundX - originX;
        double dz = soundZ - originZ;
        if (dx * dx + dz * dz > this.maxDistXZSq) {
            return false;
        }

        double dyFeet = Math.abs(soundY - originYFeet);
        double dyEye = Math.abs(soundY - originYEye);
        return dyFeet <= MAX_DY || dyEye <= MAX_DY;
    }
}
