// Stand-in of the server API (not the real server): a sapling is about to grow into a tree.
package org.bukkit.event.world;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.Event;

public class StructureGrowEvent extends Event {
    private final Location location;

    public StructureGrowEvent(Location location) { this.location = location; }

    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
}
