/*
 * Holds the mod identifier and a logger named after it; it is never instantiated.
 */
package com.galbera;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GalbeRa {
    public static final String MOD_ID = "galbera";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private GalbeRa() {
    }
}
