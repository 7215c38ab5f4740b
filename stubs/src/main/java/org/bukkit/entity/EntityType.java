// Stand-in of the server API (not the real server): the entity types the plug-in names.
package org.bukkit.entity;

public enum EntityType {
    BEE, CAVE_SPIDER, CHICKEN, COW, DROPPED_ITEM, ENDER_SIGNAL, OCELOT, PANDA, PARROT, PIG, PLAYER, POLAR_BEAR, RABBIT,
    SILVERFISH, SKELETON, TURTLE, VILLAGER, ZOMBIE
}
