/*
 * Holds the mod's settings as public fields initialised to their defaults; copyFrom overwrites
 * each field from another instance, so one shared object can take new values in place.
 */
package com.galbera.config;

public final class ModConfig {
    public boolean enabled = true;
    public boolean hudEnabled = false;

    public int indicatorYOffsetPx = 0;

    public int hudOffsetX = 0;
    public int hudOffsetY = 0;
    public float hudScale = 1.0f;
    public float hudOpacity = 0.85f;
    public int hudWidth = 16;
    public int hudHeight = 2;

    /**
     * A field added to the class must also be copied here, or loading and resetting will keep its
     * old value.
     */
    public void copyFrom(ModConfig other) {
        this.enabled = other.enabled;
        this.hudEnabled = other.hudEnabled;
        this.indicatorYOffsetPx = other.indicatorYOffsetPx;
        this.hudOffsetX = other.hudOffsetX;
        this.hudOffsetY = other.hudOffsetY;
        this.hudScale = other.hudScale;
        this.hudOpacity = other.hudOpacity;
        this.hudWidth = other.hudWidth;
        this.hudHeight = other.hudHeight;
    }
}
