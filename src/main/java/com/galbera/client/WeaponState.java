/*
 * Weapon lifecycle states shared by the HUD and the shot trackers.
 */
package com.galbera.client;

public enum WeaponState {
    IDLE,
    CHARGING,
    CLIENT_READY,
    PENDING,
    SERVER_CONFIRMED,
    REJECTED,
    DESYNC
}
