/*
 * Generates Autumn biome terrain. getHeight gives a layered-noise height, and generateColumn
 * builds one column from the height blended across biomes, producing a lake bed, a forest floor or
 * a river channel. Above sea level, a smoothed noise value picks dirt, gravel or grass surfaces
 * with plants, and a ridge mask cuts channels. Every random choice draws from the shared Random
 * passed in, so adding or reordering draws changes all later columns for the same seed.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.RidgeMask;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.generator.ChunkGenerator;

public class AutumnBiome extends BaseBiome {
    public AutumnBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Autumn", seed, context, scale);
    }


    @Override
    public double getHeight(int x, int z) {
        // Three noise layers at rising frequencies (0.1, 0.5, 2.0) get falling weights (0.3, 0.05,
        // 0.02), so broad shapes dominate and fine detail only ripples the surface.
        double continentalness = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 0.1F) * 0.3D;
        double erosion = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 0.5F) * 0.05D;
        double peaksValleys = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 2.0F) * 0.02D;
        double height = continentalness + peaksValleys + erosion;
        // The sum is scaled to blocks and rounded, then raised by the adjusted base of 60; for
        // example, a summed noise of 0.2 becomes 51 blocks above that base.
        height = Math.round(height * 255.0D);
        height += SurfaceFixer.adjustHeight(60);
        return (int)height;
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int localX, int localZ, Random random, ChunkGenerator.BiomeGrid biomes){
        // The column uses the height blended across biomes, not this biome's getHeight, so its
        // edges meet neighbouring biomes.
        int height = BiomeBlender.blendedValue(worldX, worldZ, this.context);

        // A column below sea level becomes four sand layers over one stone layer, with water up to
        // sea level and a 2% chance of a lily pad on top.
        if (height < SurfaceFixer.configuredSeaLevel) {
            chunk.setBlock(localX, height, localZ, Material.SAND);
            chunk.setBlock(localX, height - 1, localZ, Material.SAND);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);
            if (random.nextDouble() < 0.02D)
                chunk.setBlock(localX, SurfaceFixer.configuredSeaLevel + 1, localZ, Material.LILY_PAD);
            biomes.setBiome(localX, localZ, Biome.RIVER);
        } else {
            // A non-zero depth marks a river channel through this column; plants are placed only
            // when it is zero.
            int depth = RidgeMask.computeRidge(worldX, worldZ, this.seed, this.context);

            // Drawn before the branches so the gravel choice can reuse it; moving this draw shifts
            // every later random value.
            double r = random.nextDouble();
            double petrichorBias = NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, 2.0F) + NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, 4.0F) * 0.5D + NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, 8.0F) * 0.25D;
            // Dividing by 1.75, the sum of the weights 1 + 0.5 + 0.25, turns the three octaves
            // into a weighted average.
            petrichorBias /= 1.75D;
            // Low values give dirt 80% of the time and podzol otherwise. On dirt, grass, fern and
            // cornflower each have a 10% chance when isClearRing passes for the block above.
            if (petrichorBias < 0.4D) {
                if (random.nextDouble() < 0.8D) {
                    chunk.setBlock(localX, height, localZ, Material.DIRT);
                    if (depth == 0) {
                        FluidClearance fc = null;
                        if (fc.isClearRing(worldX, height + 1, worldZ, this.seed, this.context)) {
                            double d2 = random.nextDouble();
                            if (d2 < 0.1D) {
                                chunk.setBlock(localX, height + 1, localZ, Material.GRASS);
                            } else if (d2 < 0.2D) {
                                chunk.setBlock(localX, height + 1, localZ, Material.FERN);
                            } else if (d2 < 0.3D) {
                                chunk.setBlock(localX, height + 1, localZ, Material.CORNFLOWER);
                            }
                        }
                    }
                } else {
                    chunk.setBlock(localX, height, localZ, Material.PODZOL);
                }
            } else if (petrichorBias < 0.52D) {
                if (r < 0.3D) {
                    chunk.setBlock(localX, height, localZ, Material.GRAVEL);
                } else {
                    chunk.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                }
            } else {
                if (random.nextDouble() < 0.8D) {
                    chunk.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                    if (depth == 0) {
                        FluidClearance fc = null;
                        if (fc.isClearRing(worldX, height + 1, worldZ, this.seed, this.context))
                            if (height == SurfaceFixer.configuredSeaLevel) {
                                if (random.nextDouble() < 0.05D) {
                                    chunk.setBlock(localX, height + 1, localZ, Material.SUGAR_CANE);
                                    chunk.setBlock(localX, height + 2, localZ, Material.SUGAR_CANE);
                                    int i = random.nextInt(4);
                                    if (i == 0) {
                                        chunk.setBlock(localX - 1, height, localZ, Material.WATER);
                                    } else if (i == 1) {
                                        chunk.setBlock(localX + 1, height, localZ, Material.WATER);
                                    } else if (i == 2) {
                                        chunk.setBlock(localX, height, localZ - 1, Material.WATER);
                                    } else {
                                        chunk.setBlock(localX, height, localZ + 1, Material.WATER);
                                    }
                                }
                            } else {
                                double d2 = random.nextDouble();
                                if (d2 < 0.2D) {
                                    chunk.setBlock(localX, height + 1, localZ, Material.GRASS);
                                } else if (d2 < 0.3D) {
                                    // Tall grass needs two block data objects, a bottom half and a
                                    // top half, placed on consecutive heights.
                                    Bisected topData = (Bisected)Bukkit.createBlockData(Material.TALL_GRASS);
                                    Bisected topData2 = (Bisected)Bukkit.createBlockData(Material.TALL_GRASS);
                                    topData.setHalf(Bisected.Half.BOTTOM);
                                    topData2.setHalf(Bisected.Half.TOP);
                                    chunk.setBlock(localX, height + 1, localZ, topData);
                                    chunk.setBlock(localX, height + 2, localZ, topData2);
                                }
                            }
                    }
                } else {
                    chunk.setBlock(localX, height, localZ, Material.PODZOL);
                }
            }
            // Three dirt layers and one stone layer go under every land surface, whichever branch
            // chose the top block.
            chunk.setBlock(localX, height - 1, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 2, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 3, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            if (depth != 0) {
                // The channel digs depth blocks down from the surface but stops at sea level; for
                // example, height 70, depth 4 and sea level 62 clear y 70 to 67.
                for (int dig = height; dig > height - depth && dig >= SurfaceFixer.configuredSeaLevel; dig--)
                    chunk.setBlock(localX, dig, localZ, Material.AIR);
                // Water fills to river depth below the surface, raised to sea level if that is
                // higher; with height 70 and river depth 3, water reaches y 67.
                int fillTo = Math.max(height - this.context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);
                SurfaceFixer.fillWaterColumn(localX, fillTo, localZ, chunk);
                if (random.nextDouble() < 0.02D)
                    chunk.setBlock(localX, fillTo + 1, localZ, Material.LILY_PAD);
                biomes.setBiome(localX, localZ, Biome.RIVER);
            } else {
                biomes.setBiome(localX, localZ, Biome.FOREST);
            }
        }
        // Stone fill starts below the fifth layer in both the lake branch and the land branch.
        SurfaceFixer.fillStone(localX, height - 5, localZ, chunk);
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.FANTASY;
    }
}
