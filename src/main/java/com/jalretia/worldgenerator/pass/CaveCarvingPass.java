package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.version.VersionHelper;
import com.jalretia.worldgenerator.village.CaveSystem;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

/**
 * Carves caves and populates their interiors.
 *
 * Skips chunks claimed by the cave system and those blocked by the layer
 * factory. For each block from the minimum height up to the cave max height,
 * evaluates 3D noise; if the value exceeds the cave threshold and
 * FluidClearance allows it, the block is carved to air. If the block above
 * stays solid the biome's ceiling decoration is applied, otherwise if the
 * block below stays solid its floor decoration.
 */
public class CaveCarvingPass extends ChunkPass {

    private Random random;

    public CaveCarvingPass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
    }

    @Override
    public void run() {
        // Each gate skips the whole chunk, and with caves off none are carved at all.
        if(CaveSystem.getInstance().isVillageChunk(chunkX, chunkZ, context)) {
            return;
        }

        if(context.getLayerFactory().isStructureChunk(chunkX, chunkZ)) {
            return;
        }

        if(!context.isCaveEnabled()) {
            return;
        }

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Runs from the version's minimum height up to the cave max height, exclusive.
                for (int y = VersionHelper.getMinHeight(); y < context.getCaveMaxHeight(); y++) {
                    // Adding the seed shifts the noise field on x and z only, so each world gets
                    // different caves while y stays absolute.
                    int worldX = (x + 16 * chunkX) + seed;
                    int worldY = y;
                    int worldZ = (z + 16 * chunkZ) + seed;

                    double cavePassValue = NoiseUtil.sample3D(worldX, worldY, worldZ, 1f);
                    // Uses unshifted world coordinates and is looked up for every block, whether
                    // carved or not.
                    BaseBiome currentBiome = BiomeBlender.jitteredBiome(16 * chunkX + x, 16 * chunkZ + z, context, random);

                    // Carving needs noise strictly above the threshold, while the neighbour
                    // checks treat at or below it as solid, the exact complement.
                    if(!(cavePassValue > context.getCaveThreshold() && FluidClearance.isOpenAir(x, y, z, chunkData))) {
                        continue;
                    }
                    chunkData.setBlock(x, y, z, Material.AIR);
                    // Neighbour solidity comes from noise, not chunk data, so it holds at chunk
                    // edges. A block solid both above and below gets only the ceiling decoration.
                    if(hasSolidAbove(worldX, worldY, worldZ)) {
                        currentBiome.getPopulator().populateCeiling(chunkData, x, y, z, random);
                    }
                    else if(hasSolidBelow(worldX, worldY, worldZ)) {
                        currentBiome.getPopulator().populateFloor(chunkData, x, y, z, random);
                    }

                }
            }
        }
    }

    private boolean hasSolidBelow(int x, int y, int z) {
        double bValue = NoiseUtil.sample3D(x,y-1, z, 1);
        if(bValue <= context.getCaveThreshold()) {
            return true;
        }
        return false;
    }

    private boolean hasSolidAbove(int x, int y, int z) {
        double aValue = NoiseUtil.sample3D(x, y+1, z, 1);
        if(aValue <= context.getCaveThreshold()) {
            return true;
        }
        return false;
    }
}
