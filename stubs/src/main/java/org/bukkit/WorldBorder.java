// Stand-in of the server API (not the real server): the border of a world, at its default size.
package org.bukkit;

public class WorldBorder {
    private final double size = 59999968;

    public double getSize() { return size; }
}
