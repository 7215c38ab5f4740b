// Stand-in of the server API (not the real server): an entity in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final EntityType type;
    protected Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /**
     * Always returns true here; Bukkit returns false for an entity that has passengers.
     */
    public boolean teleport(Location target) {
        this.location = target.clone();
        return true;
    }

    @Override
    public String toString() { return type + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(); }
}
