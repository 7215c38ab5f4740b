/*
 * Village template groups; biomes of category NONE cannot hold villages.
 */
package com.jalretia.worldgenerator.village;

public enum BiomeCategory {
    DEFAULT,
    JAPANESE,
    DESERT,
    FANTASY,
    NORDIC,
    WOOD,
    NONE,
    CUSTOM,
}
