/*
 * Tracks one predicted shot from the moment the client fires until the server confirms it, rejects
 * it or lets it time out. It also tracks a short coloured flash that marks each transition.
 * startPending opens the PENDING state with a deadline, and confirm and reject act only while a
 * shot is pending. tick must be called regularly: it turns an overdue pending shot into REJECTED,
 * and it returns finished states to IDLE once their flash has ended.
 */
package com.galbera.client;

public final class ShotStateTracker {

    public enum ShotKind {
        BOW_RELEASE,
        CROSSBOW_FIRE
    }

    /**
     * Red marks a rejected or desynced shot; green marks both the start of a pending shot and its
     * confirmation.
     */
    private static final int RGB_RED = 0xFF4D4D;
    private static final int RGB_GREEN = 0x39D98A;

    private WeaponState state = WeaponState.IDLE;
    /**
     * The kind is set to null whenever a pending shot ends or the tracker is reset.
     */
    private ShotKind pendingKind;
    private long pendingSinceMs;
    /**
     * Absolute time after which tick treats the pending shot as timed out; it is zero whenever
     * nothing is pending.
     */
    private long pendingDeadlineMs;
    private int flashRgb;
    private long flashUntilMs;

    public WeaponState getState() {
        return this.state;
    }

    public boolean isPending() {
        return this.state == WeaponState.PENDING;
    }

    public ShotKind getPendingKind() {
        return this.pendingKind;
    }

    public long getPendingSinceMs() {
        return this.pendingSinceMs;
    }

    /**
     * The result is 0 when nothing is pending, and it is also clamped to 0 if the clock went
     * backwards. For example, a shot pending since 1000 reports 250 at 1250.
     */
    public long getPendingAgeMs(long nowMs) {
        if (!this.isPending()) {
            return 0L;
        }
        return Math.max(0L, nowMs - this.pendingSinceMs);
    }

    /**
     * After reset flashUntilMs is 0, so any positive time reads as no flash.
     */
    public boolean isFlashActive(long nowMs) {
        return nowMs < this.flashUntilMs;
    }

    public int getFlashRgb() {
        return this.flashRgb;
    }

    /**
     * Starting a shot overwrites any shot already pending without resolving it. For example, now
     * 5000 with a timeout of 1000 gives a deadline of 6000 and a green flash until 5180 for 180
     * ms.
     */
    public void startPending(ShotKind kind, long nowMs, int timeoutMs, int flashMs) {
        this.state = WeaponState.PENDING;
        this.pendingKind = kind;
        this.pendingSinceMs = nowMs;
        // Math.max(1, ...) keeps the deadline at least 1 ms after the start even for a zero or
        // negative timeout.
        this.pendingDeadlineMs = nowMs + Math.max(1, timeoutMs);
        this.flashRgb = RGB_GREEN;
        this.flashUntilMs = nowMs + Math.max(1, flashMs);
    }

    /**
     * The guard makes confirmations that arrive after a timeout or a rejection do nothing.
     */
    public void confirm(long nowMs, int flashMs) {
        if (!this.isPending()) {
            return;
        }
        this.state = WeaponState.SERVER_CONFIRMED;
        this.pendingKind = null;
        this.pendingSinceMs = 0L;
        this.pendingDeadlineMs = 0L;
        this.flashRgb = RGB_GREEN;
        this.flashUntilMs = nowMs + Math.max(1, flashMs);
    }

    public void reject(boolean desync, long nowMs, int flashMs) {
        if (!this.isPending()) {
            return;
        }
        // DESYNC and REJECTED differ only in the stored state; both clear the pending data and
        // flash red.
        this.state = desync ? WeaponState.DESYNC : WeaponState.REJECTED;
        this.pendingKind = null;
        this.pendingSinceMs = 0L;
        this.pendingDeadlineMs = 0L;
        this.flashRgb = RGB_RED;
        this.flashUntilMs = nowMs + Math.max(1, flashMs);
    }

    /**
     * The deadline comparison is strict: with a deadline of 6000, a tick at 6000 keeps the shot
     * pending and a tick at 6001 rejects it. Returning right after the rejection keeps REJECTED
     * visible, because the new flash has not yet expired.
     */
    public void tick(long nowMs, int timeoutMs, int flashMs) {
        if (this.state == WeaponState.PENDING && nowMs > this.pendingDeadlineMs) {
            this.reject(false, nowMs, flashMs);
            return;
        }

        // Only finished states fall back to IDLE here; PENDING leaves only through confirm, reject
        // or the timeout above.
        if ((this.state == WeaponState.SERVER_CONFIRMED
                || this.state == WeaponState.REJECTED
                || this.state == WeaponState.DESYNC)
                && nowMs >= this.flashUntilMs) {
            this.state = WeaponState.IDLE;
        }
    }

    public void reset() {
        this.state = WeaponState.IDLE;
        this.pendingKind = null;
        this.pendingSinceMs = 0L;
        this.pendingDeadlineMs = 0L;
        this.flashRgb = 0x000000;
        this.flashUntilMs = 0L;
    }
}
