/*
 * Base for the cave surface styles: each subclass fills populateCeiling and populateFloor for one
 * cell. Both use isReplaceable to decide whether a neighbouring cell is rock that may be
 * decorated.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

import com.jalretia.worldgenerator.version.VersionHelper;

public abstract class SurfaceLayer {
    public abstract void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random);
    public abstract void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random);

    /**
     * Writes the type only when the target cell itself passes isReplaceable.
     */
    protected void setIfReplaceable(int x, int y, int z, ChunkGenerator.ChunkData data, Material type) {
        if (isReplaceable(x, y, z, data)) {
            data.setBlock(x, y, z, type);
        }
    }

    // Deepslate only counts on server versions that have it
    protected boolean isReplaceable(int x, int y, int z, ChunkGenerator.ChunkData data) {

        // Stone, brown terracotta and plain terracotta always count. The version test comes before
        // the DEEPSLATE comparison, and && stops there when it fails.
        return (data.getType(x, y, z) == Material.STONE) || (data.getType(x, y, z) == Material.BROWN_TERRACOTTA) || (data.getType(x, y, z) == Material.TERRACOTTA) || (VersionHelper.isMinorAbove16() && (data.getType(x, y, z) == Material.DEEPSLATE));
    }
}
