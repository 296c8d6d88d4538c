/*
 * States inferred for a remote player's bow or crossbow; isActiveUse marks the states that get a
 * visual use state.
 */
package com.galbera.client;

public enum RemoteWeaponState {
    NONE,
    HOLDING_BOW,
    DRAWING_BOW,
    BOW_READY,
    HOLDING_CROSSBOW,
    CHARGING_CROSSBOW,
    CHARGED_CROSSBOW,
    USING_OTHER_ITEM,
    AMBIGUOUS;

    public boolean isActiveUse() {
        return this == DRAWING_BOW || this == BOW_READY || this == CHARGING_CROSSBOW;
    }
}
