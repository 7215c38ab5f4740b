// Stand-in of the server API (not the real server): a thrown ender eye and the place it flies to.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderSignal extends Entity {
    private Location target;

    public EnderSignal(Location location) { super(EntityType.ENDER_SIGNAL, location); }

    public Location getTargetLocation() { return target; }
    public void setTargetLocation(Location target) { this.target = target; }

    @Override
    public String toString() {
        return super.toString() + (target == null ? " without target" : " flying to " + target.getBlockX() + " " + target.getBlockY() + " " + target.getBlockZ());
    }
}
