/*
 * Generates terraced canyon terrain. getHeight pulls fractal noise toward 8-block steps.
 * generateColumn recomputes a similarity-weighted height over all biomes, fills terracotta down
 * from a 3x3-smoothed level, and carves river channels from a ridge mask. Columns below sea level
 * become a sand-covered river bed over terracotta and stone.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.RidgeMask;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class CanyonBiome extends BaseBiome {
    /**
     * Number of 8-block steps checked; raw heights of 232 (29 × 8) or more match no step.
     */
    public static final int MAX_LAYERS = 30;

    public CanyonBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Canyon", seed, context, scale);
    }

    @Override
    public double getHeight(int x, int z) {
        int height = (int)(NoiseUtil.fractalNoise(x + this.seed, z + this.seed, 4, 3.0D, 2.0D, 4) * 255.0D);
        int layerHeight = Math.round(8.0F);
        // Pull the height towards the next terrace step
        for (int i = 0; i < MAX_LAYERS; i++) {
            int thr = i * layerHeight;
            if (height < thr) {
                return (int)((Math.round(thr * 1.95D) + Math.round(height * 0.05D)) / 2L) + SurfaceFixer.adjustHeight(0);
            }
        }
        // Heights past the last step come back unchanged and without adjustHeight.
        return height;
    }

    /**
     * Same noise as getHeight without terracing, but with the adjustment added.
     */
    public double getRawHeight(int x, int z) {
        int height = (int)(NoiseUtil.fractalNoise(x + this.seed, z + this.seed, 4, 3.0D, 2.0D, 4) * 255.0D);
        return height + SurfaceFixer.adjustHeight(0);
    }

    /**
     * Weights each registered biome's own height by its similarity at the point. An empty biome
     * list gives 0 / 0, which Math.round turns into 0.
     */
    private int blendedHeight(int x, int z) {
        ArrayList<BaseBiome> biomes = this.context.getBiomes();
        double sum = 0.0D;
        double weight = 0.0D;
        for (BaseBiome biome : biomes) {
            double val = biome.getSimilarity(x, z);
            sum += val * biome.getHeight(x, z);
            weight += val;
        }
        return (int)Math.round(sum / weight);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int localX, int localZ, Random random, ChunkGenerator.BiomeGrid biomes) {
        int height = blendedHeight(worldX, worldZ);
        // The inner loop acts only when the height is below 232. It then fills the column from two
        // below the smoothed height down to y 1 and ends.
        if (height >= SurfaceFixer.configuredSeaLevel) {
            int layerHeight = Math.round(8.0F);
            for (int j = 0; j < MAX_LAYERS; j++) {
                int thr = j * layerHeight;
                if (height < thr) {
                    int carve = smoothedHeight(worldX, worldZ) - 2;
                    if (carve < SurfaceFixer.configuredSeaLevel)
                        carve = SurfaceFixer.configuredSeaLevel;
                    for (int k = carve; k > 0; k--) {
                        // Blocks more than 14 below sea level are stone; higher ones are
                        // terracotta (80%) or brown terracotta.
                        if (k < SurfaceFixer.configuredSeaLevel - 14) {
                            chunk.setBlock(localX, k, localZ, Material.STONE);
                        } else if (random.nextDouble() < 0.8D) {
                            chunk.setBlock(localX, k, localZ, Material.TERRACOTTA);
                        } else {
                            chunk.setBlock(localX, k, localZ, Material.BROWN_TERRACOTTA);
                        }
                    }
                    break;
                }
            }
            // The height for river carving comes from BiomeBlender and may differ from the height
            // that set the fill above.
            height = BiomeBlender.blendedValue(worldX, worldZ, this.context);
            int depth = RidgeMask.computeRidge(worldX, worldZ, this.seed, this.context);
            if (depth != 0) {
                // Air is cleared from 10 blocks above the surface down to the channel depth,
                // stopping at sea level. Water then fills to river depth below the surface, or to
                // sea level if that is higher.
                for (int y = height + 10; y > height - depth && y >= SurfaceFixer.configuredSeaLevel; y--)
                    chunk.setBlock(localX, y, localZ, Material.AIR);
                int waterLevel = Math.max(height - this.context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);
                SurfaceFixer.fillWaterColumn(localX, waterLevel, localZ, chunk);
                biomes.setBiome(localX, localZ, Biome.RIVER);
            } else {
                biomes.setBiome(localX, localZ, Biome.BADLANDS);
            }
        } else {
            // Below sea level the column gets five sand layers, water up to sea level, and the
            // same stone and terracotta banding underneath.
            chunk.setBlock(localX, height, localZ, Material.SAND);
            chunk.setBlock(localX, height - 1, localZ, Material.SAND);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.SAND);
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);
            for (int y = height - 5; y > 0; y--) {
                if (y < SurfaceFixer.configuredSeaLevel - 14) {
                    chunk.setBlock(localX, y, localZ, Material.STONE);
                } else if (random.nextDouble() < 0.8D) {
                    chunk.setBlock(localX, y, localZ, Material.TERRACOTTA);
                } else {
                    chunk.setBlock(localX, y, localZ, Material.BROWN_TERRACOTTA);
                }
            }
            biomes.setBiome(localX, localZ, Biome.RIVER);
        }
    }

    /**
     * Averages the blended height over the 3x3 block around the point using integer division; for
     * example, a sum of 632 gives 70.
     */
    private int smoothedHeight(int x, int z) {
        int height = blendedHeight(x, z);
        height += blendedHeight(x + 1, z);
        height += blendedHeight(x - 1, z);
        height += blendedHeight(x, z + 1);
        height += blendedHeight(x, z - 1);
        height += blendedHeight(x - 1, z + 1);
        height += blendedHeight(x + 1, z - 1);
        height += blendedHeight(x + 1, z + 1);
        height += blendedHeight(x - 1, z - 1);
        return Math.round(height / 9);
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }
}
