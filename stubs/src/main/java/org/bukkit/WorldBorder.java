// Stand-in of the server API (not the real server): the border of a world, at its default size.
package org.bukkit;

public class WorldBorder {
    private final double size = 59999968;

    public double getSize() { return size; }

    /** Whether the location lies within the square of the border's size around its centre, 0 0. */
    public boolean isInside(Location location) {
        return Math.abs(location.getX()) <= size / 2 && Math.abs(location.getZ()) <= size / 2;
    }
}
