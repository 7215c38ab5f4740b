/*
 * Generates low island terrain. getHeight adds a small noise-derived offset to
 * SurfaceFixer.adjustHeight(70). generateColumn builds one block column per call from the height
 * that BiomeBlender.blendedValue returns for the world coordinates. Columns fall into three bands
 * by that height: below sea level they get a sand floor, water and sea plants; up to three blocks
 * above sea level they form a sand or grass beach; higher up they are grass over dirt and sand. In
 * both land bands a nonzero ridge length from SurfaceFixer.RidgeMask carves a channel and refills
 * it with water, and every column ends with stone filled from five blocks below the surface.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.SandstoneSurface;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.village.BiomeCategory;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public class IslandBiome extends BaseBiome {

    public IslandBiome(double temperature, double humidity, int seed, GenerationContext context, double sampleScale) {
        super(temperature, humidity, "Island", seed, context, sampleScale);
        // The populator field inherited from BaseBiome is set to a SandstoneSurface for this
        // biome.
        this.populator = new SandstoneSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        int smooth = 4;
        float smoothness = 0.5F;
        // The noise is scaled by 0.15, then by 255, and rounded. A noise value of 0.5 gives 0.075,
        // then 19.125, then 19 blocks above the adjusted base, so the 0.15 factor keeps the relief
        // low.
        double baseHeight = NoiseUtil.smoothNoise(x + seed, z + seed, smooth, smoothness);
        baseHeight = baseHeight * 0.15;
        baseHeight = (int) Math.round(baseHeight * 255);
        return baseHeight + SurfaceFixer.adjustHeight(70);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int x, int z, int localX, int localZ, Random rand, ChunkGenerator.BiomeGrid biomeGrid) {
        // Every block placed below is relative to this height, and the band is chosen by comparing
        // it with SurfaceFixer.configuredSeaLevel.
        int height = BiomeBlender.blendedValue(x, z, context);
        if(height < SurfaceFixer.configuredSeaLevel){
            // Four sand blocks, from height down to height - 3, sit on one stone block to form the
            // sea floor; fillStone at the end continues the column from height - 5.
            chunk.setBlock(localX, height, localZ, Material.SAND);
            chunk.setBlock(localX, height - 1, localZ, Material.SAND);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            // The returned level is treated as the floor under the plants, which go at waterLevel
            // + 1 and, for two-block plants, waterLevel + 2.
            int waterLevel = SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);
            // With sea level 62 and waterLevel 59, difference is 2, so a two-block plant at 60 and
            // 61 stays under sea level. Any positive value keeps the top half at or below sea
            // level, while 0 or less allows only single plants.
            int difference = SurfaceFixer.configuredSeaLevel - waterLevel - 1;
            if(difference > 0) {
                // Deep spots get plants 30% of the time. Half of those are tall seagrass and each
                // of the five corals takes a tenth, which is 15% and 3% of all deep columns.
                if (rand.nextDouble() < 0.3) {
                    double dNext = rand.nextDouble();
                    if (dNext < 0.5) {
                        Material mat = Material.TALL_SEAGRASS;
                        // Tall seagrass needs two block data objects with explicit halves: the
                        // bottom goes at waterLevel + 1 and the top directly above it.
                        Bisected top = (Bisected) mat.createBlockData();
                        top.setHalf(Bisected.Half.TOP);
                        Bisected bottom = (Bisected) mat.createBlockData();
                        bottom.setHalf(Bisected.Half.BOTTOM);
                        chunk.setBlock(localX, waterLevel + 1, localZ, bottom);
                        chunk.setBlock(localX, waterLevel + 2, localZ, top);
                    } else if (dNext < 0.6) {
                        // Each coral choice places its coral block as a base, with the matching
                        // coral on top.
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.BRAIN_CORAL_BLOCK);
                        chunk.setBlock(localX, waterLevel + 2, localZ, Material.BRAIN_CORAL);
                    } else if (dNext < 0.7) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.BUBBLE_CORAL_BLOCK);
                        chunk.setBlock(localX, waterLevel + 2, localZ, Material.BUBBLE_CORAL);
                    } else if (dNext < 0.8) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.TUBE_CORAL_BLOCK);
                        chunk.setBlock(localX, waterLevel + 2, localZ, Material.TUBE_CORAL);
                    } else if (dNext < 0.9) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.HORN_CORAL_BLOCK);
                        chunk.setBlock(localX, waterLevel + 2, localZ, Material.HORN_CORAL);
                    } else {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.FIRE_CORAL_BLOCK);
                        chunk.setBlock(localX, waterLevel + 2, localZ, Material.FIRE_CORAL);
                    }
                }
            }else{
                // Shallow spots have a 40% plant chance but get only single-block plants at
                // waterLevel + 1: seagrass for half of them, each coral for a tenth, and no coral
                // block beneath.
                if (rand.nextDouble() < 0.4) {
                    double dNext = rand.nextDouble();
                    if (dNext < 0.5) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.SEAGRASS);
                    }else if (dNext < 0.6) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.BRAIN_CORAL);
                    } else if (dNext < 0.7) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.BUBBLE_CORAL);
                    } else if (dNext < 0.8) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.TUBE_CORAL);
                    } else if (dNext < 0.9) {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.HORN_CORAL);
                    } else {
                        chunk.setBlock(localX, waterLevel + 1, localZ, Material.FIRE_CORAL);
                    }
                }
            }
            // Every column below sea level is marked RIVER, whether or not a plant was placed.
            biomeGrid.setBiome(localX, localZ, Biome.RIVER);
        }else if(height < SurfaceFixer.configuredSeaLevel + 4){
            // r > 0.5 gives a grass top to about half the beach columns; the rest stay sand. A
            // grass column then gets a plant with chance 0.5 * 0.4 = 0.2 before the ring check.
            double r = rand.nextDouble();
            // len is the channel depth from RidgeMask, and 0 means no channel.
            int len = SurfaceFixer.RidgeMask.computeRidge(x, z, seed, context);
            if(r > 0.5) {
                chunk.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                // Tiny colonies of vegetation as well
                placeVegetation(chunk, rand, len, localX, localZ, x, z, height + 1, 0.4);
            }else{
                chunk.setBlock(localX, height, localZ, Material.SAND);
            }
            chunk.setBlock(localX, height - 1, localZ, Material.SAND);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            // A channel clears up to len blocks down from the surface but never below sea level.
            // With sea level 62, height 64 and len 5 it clears only 64, 63 and 62. Water is then
            // filled from height - riverDepth, clamped up to sea level.
            if (len != 0) {
                for (int i = height; i > height - len && i >= SurfaceFixer.configuredSeaLevel; i--) {
                    chunk.setBlock(localX, i, localZ, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, chunk);
                biomeGrid.setBiome(localX, localZ, Biome.RIVER);

            }else{
                biomeGrid.setBiome(localX, localZ, Biome.BEACH);
            }

        }else{
            // Above the beach band the top is always grass, over one dirt layer and two sand
            // layers.
            chunk.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
            chunk.setBlock(localX, height - 1, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            int len = SurfaceFixer.RidgeMask.computeRidge(x, z, seed, context);
            // Vegetation is tried before carving, but placeVegetation does nothing when len is
            // nonzero, so carved channels never get plants.
            placeVegetation(chunk, rand, len, localX, localZ, x, z, height + 1, 0.3);
            if (len != 0) {
                for (int i = height; i > height - len && i >= SurfaceFixer.configuredSeaLevel; i--) {
                    chunk.setBlock(localX, i, localZ, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, chunk);
                biomeGrid.setBiome(localX, localZ, Biome.RIVER);

            }else{
                // Inland columns without a channel are also marked BEACH, the same as the beach
                // band.
                biomeGrid.setBiome(localX, localZ, Biome.BEACH);
            }

        }
        // Runs for all three bands and continues the column with stone from height - 5, just under
        // the stone layer placed at height - 4.
        SurfaceFixer.fillStone(localX, height - 5, localZ, chunk);
    }

    /**
     * Places one plant at y, one block above the surface, only when there is no channel, a roll
     * under v succeeds and the ring check at y + 1 passes. The caller passes v = 0.4 on the beach
     * and 0.3 inland. The plant is short grass 80% of the time and a jungle leaf block otherwise.
     */
    private void placeVegetation(ChunkGenerator.ChunkData chunk, Random rand, int len, int localX, int localZ, int x, int z, int y, double v) {
        if (len == 0 && rand.nextDouble() < v && SurfaceFixer.FluidClearance
                .isClearRing(x, y + 1, z, seed, context)) {
            if (rand.nextDouble() < 0.8) {
                chunk.setBlock(localX, y, localZ, Material.GRASS);
            } else {
                chunk.setBlock(localX, y, localZ, Material.JUNGLE_LEAVES);
            }
        }

    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        ArrayList<EntityType> entities = new ArrayList<>();
        entities.add(EntityType.TURTLE);
        return entities;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }
}
