/*
 * Generates coastal and ocean columns in four height bands measured from the configured sea level:
 * sea floor with underwater plants, a sand beach, a low grass-and-sand shore, and higher
 * grassland. The SurfaceFixer.RidgeMask value is read once per column. When it is non-zero, a
 * channel is carved and flooded after the band has laid its blocks. The final biome is OCEAN,
 * RIVER or PLAINS, chosen from height and ridge. getHeight uses the smallest base offset of these
 * four biomes, and getCategory returns NONE.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.generator.ChunkGenerator.BiomeGrid;
import org.bukkit.generator.ChunkGenerator.ChunkData;

public class SeaBiome extends BaseBiome {

    public SeaBiome(double temperature, double humidity, int seed, GenerationContext context, double treeProbability) {
        super(temperature, humidity, "Sea", seed, context, treeProbability);
    }

    @Override
    public double getHeight(int rawX, int rawZ) {
        // Octave noise weighted 0.2 plus one sample at frequency 2 weighted 0.05, with the sum
        // divided by 1.05.
        double height =
                (NoiseUtil.sampleOctaves(rawX + this.seed, rawZ + this.seed, 4, 5D, 2d, 4) * 0.2D
                        + (NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 2F)) * 0.05D) / (1.05D);
        // The blended noise is scaled to 255 and truncated, then offset by adjustHeight(40).
        return (int) ((height) * 255d) + SurfaceFixer.adjustHeight(40);
    }

    @Override
    public void generateColumn(ChunkData data, int rawX, int rawZ, int x, int z, Random random, BiomeGrid biome) {
        int surfaceHeight = BiomeBlender.blendedValue(rawX, rawZ, this.context);

        // The ridge value is read before the band is chosen, so every band, including the sea
        // floor, can be carved below.
        int riverDepth = SurfaceFixer.RidgeMask.computeRidge(rawX, rawZ, this.seed, this.context);

        // Band 1 covers surfaces at or below sea level.
        if (surfaceHeight < SurfaceFixer.configuredSeaLevel + 1) {
            data.setBlock(x, surfaceHeight, z, Material.SAND);

            data.setBlock(x, surfaceHeight - 1, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 2, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 3, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);

            // The y value returned here is used as the sea floor when placing plants.
            int seafloorY = SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, data);

            // Plants need more than 14 blocks between sea level and the floor: with sea level 62,
            // a floor at 40 gives 8 and plants may grow, while a floor at 50 gives -2 and none do.
            double depth = SurfaceFixer.configuredSeaLevel - seafloorY - 14;

            // 20% of deep columns get a plant; a quarter of those get kelp and the rest tall
            // seagrass.
            if (depth > 0 && random.nextDouble() < 0.2) {
                if (random.nextDouble() < 0.25) {
                    // The kelp stack is 4 to 11 blocks high, because nextInt(8) returns 0–7, and
                    // it starts just above the floor.
                    int height = random.nextInt(8) + 4;

                    for (int i = seafloorY + 1; i <= seafloorY + height; i++) {
                        data.setBlock(x, i, z, Material.KELP_PLANT);
                    }

                } else {
                    // The seagrass halves are built separately: bottom at floor + 1, top at floor
                    // + 2.
                    Bisected top = (Bisected) Material.TALL_SEAGRASS.createBlockData();
                    top.setHalf(Half.TOP);

                    Bisected bot = (Bisected) Material.TALL_SEAGRASS.createBlockData();
                    bot.setHalf(Half.BOTTOM);

                    data.setBlock(x, seafloorY + 1, z, bot);
                    data.setBlock(x, seafloorY + 2, z, top);
                }
            }

            biome.setBiome(x, z, Biome.OCEAN);
        } else if (surfaceHeight < SurfaceFixer.configuredSeaLevel + 3) {
            data.setBlock(x, surfaceHeight, z, Material.SAND);

            data.setBlock(x, surfaceHeight - 1, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 2, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 3, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
        } else if (surfaceHeight < SurfaceFixer.configuredSeaLevel + 7) {

            // 70% grass block and 30% sand; only grass can be decorated.
            if (random.nextDouble() < 0.7) {
                data.setBlock(x, surfaceHeight, z, Material.GRASS_BLOCK);

                // Here the clearance test runs before the ridge check, so it is evaluated for
                // ridge columns too.
                if (FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                    if (riverDepth == 0) {
                        // The c2 cutoffs give grass 5% and poppy, dandelion and pumpkin 2.5% each,
                        // so 87.5% of rolls place nothing.
                        double c2 = random.nextDouble();

                        if (c2 < 0.05D) {
                            data.setBlock(x, surfaceHeight + 1, z, Material.GRASS);
                        } else if (c2 < 0.075D) {
                            data.setBlock(x, surfaceHeight + 1, z, Material.POPPY);
                        } else if (c2 < 0.10D) {
                            data.setBlock(x, surfaceHeight + 1, z, Material.DANDELION);
                        } else if (c2 < 0.125D) {
                            data.setBlock(x, surfaceHeight + 1, z, Material.PUMPKIN);
                        }
                    }
                }
            } else {
                data.setBlock(x, surfaceHeight, z, Material.SAND);
            }

            data.setBlock(x, surfaceHeight - 1, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 2, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 3, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
        } else {

            // Band 4 covers seven or more blocks above sea level: 90% grass and 10% podzol, and
            // decoration is tried on podzol as well.
            if (random.nextDouble() < 0.9) {
                data.setBlock(x, surfaceHeight, z, Material.GRASS_BLOCK);
            } else {
                data.setBlock(x, surfaceHeight, z, Material.PODZOL);
            }

            if (FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                if (riverDepth == 0) {
                    double c2 = random.nextDouble();

                    if (c2 < 0.05D) {
                        data.setBlock(x, surfaceHeight + 1, z, Material.GRASS);
                    } else if (c2 < 0.075D) {
                        data.setBlock(x, surfaceHeight + 1, z, Material.POPPY);
                    } else if (c2 < 0.10D) {
                        data.setBlock(x, surfaceHeight + 1, z, Material.DANDELION);
                    } else if (c2 < 0.11D) {
                        data.setBlock(x, surfaceHeight + 1, z, Material.PUMPKIN);
                    }
                }
            }

            data.setBlock(x, surfaceHeight - 1, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 2, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 3, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
        }

        // Carving follows every band. For a column below sea level the loop body never runs, and
        // for one exactly at sea level a positive ridge value clears only that block.
        if (riverDepth != 0) {
            // carve a river channel down to sea level and fill it with water
            for (int y = surfaceHeight; y > surfaceHeight - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                data.setBlock(x, y, z, Material.AIR);
            }
            SurfaceFixer.fillWaterColumn(x, Math.max(surfaceHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, data);

            // Ridge columns at or below sea level stay OCEAN, and higher ones become RIVER.
            if (surfaceHeight < SurfaceFixer.configuredSeaLevel + 1) {
                biome.setBiome(x, z, Biome.OCEAN);
            } else {
                biome.setBiome(x, z, Biome.RIVER);
            }
        } else if (surfaceHeight < SurfaceFixer.configuredSeaLevel + 1) {
            biome.setBiome(x, z, Biome.OCEAN);
        } else {
            // Every non-ridge column above sea level, beaches included, ends up PLAINS.
            biome.setBiome(x, z, Biome.PLAINS);
        }

        // Stone filling starts under the stone layer at surfaceHeight - 4, for every band.
        SurfaceFixer.fillStone(x, surfaceHeight - 5, z, data);
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }
}
