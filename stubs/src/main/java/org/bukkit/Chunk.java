// Stand-in of the server API (not the real server): a 16x16 column of a world.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x, z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
    public World getWorld() { return world; }

    /** Generates and populates the chunk, as a loaded chunk is on a server. */
    public boolean load() {
        world.loadChunk(x, z);
        return true;
    }
}
