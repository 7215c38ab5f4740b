package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

/**
 * Writes base terrain for all 256 columns.
 *
 * For each column, looks up the biome and calls its generateColumn().
 * When biome spreading is enabled for the world, the jittered biome lookup
 * is used, otherwise the nearest biome.
 */
public class BiomeTerrainPass extends ChunkPass {

    private Random random;
    private boolean useCustomBiome;
    private ChunkGenerator.BiomeGrid biomeGrid;

    public BiomeTerrainPass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random, ChunkGenerator.BiomeGrid biomeGrid) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
        this.biomeGrid = biomeGrid;
        // Read from the per-world setting each time a chunk is generated.
        useCustomBiome = GeneratorConfig.getInstance().isBiomeSpreading(context.getWorld().getName());
    }

    @Override
    public void run() {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // World coordinates: chunkX -2 with x 3 gives wX -29.
                int wX = x + 16 * chunkX;
                int wZ = z + 16 * chunkZ;
                // Only the jittered lookup receives the chunk Random. Either way, the chosen biome
                // writes its own column and the biome grid.
                if(useCustomBiome) {
                    BiomeBlender.jitteredBiome(wX, wZ, context, random).generateColumn(this.chunkData, wX, wZ, x, z, random, biomeGrid);
                }
                else {
                    BiomeBlender.nearestBiome(wX, wZ, context).generateColumn(this.chunkData, wX, wZ, x, z, random, biomeGrid);
                }
            }
        }
    }
}
