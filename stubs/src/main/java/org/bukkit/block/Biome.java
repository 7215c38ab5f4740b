// Stand-in of the server API (not the real server): the biome names the plug-in and its data use.
package org.bukkit.block;

public enum Biome {
    BADLANDS, BAMBOO_JUNGLE, BEACH, DESERT, FLOWER_FOREST, FOREST, JUNGLE, MUSHROOM_FIELDS, OCEAN, PLAINS, RIVER,
    SAVANNA, SNOWY_PLAINS, SUNFLOWER_PLAINS, SWAMP, TAIGA, NETHER_WASTES
}
