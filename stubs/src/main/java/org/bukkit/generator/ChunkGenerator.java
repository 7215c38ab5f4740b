// Stand-in of the server API (not the real server): a world generator, as a plug-in provides it.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.data.BlockData;

public abstract class ChunkGenerator {

    public interface ChunkData {
        void setBlock(int x, int y, int z, Material material);

        void setBlock(int x, int y, int z, BlockData data);

        Material getType(int x, int y, int z);

        BlockData getBlockData(int x, int y, int z);

        int getMaxHeight();
    }

    public interface BiomeGrid {
        void setBiome(int x, int z, Biome biome);

        Biome getBiome(int x, int z);
    }

    /**
     * An empty column is returned here, unlike Bukkit, whose default throws
     * UnsupportedOperationException for a generator that does not override this method.
     */
    public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
        return createChunkData(world);
    }

    protected final ChunkData createChunkData(World world) {
        return new World.Column();
    }

    public List<BlockPopulator> getDefaultPopulators(World world) { return new ArrayList<>(); }

    public Location getFixedSpawnLocation(World world, Random random) { return null; }

    public boolean shouldGenerateMobs() { return false; }
}
