// Stand-in of the server API (not the real server): adds features to a generated chunk.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {
    public abstract void populate(World world, Random random, Chunk chunk);
}
