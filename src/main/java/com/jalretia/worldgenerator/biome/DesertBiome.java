/*
 * Generates desert terrain column by column. getHeight layers three noise scales into a height.
 * generateColumn reads the blended height from BiomeBlender and builds either a sandy floor under
 * water, or a surface chosen by macro noise. That surface is sand with cacti and dead bushes, or
 * grass and coarse dirt with ferns. A ridge from RidgeMask can carve a water-filled channel that
 * changes the column's biome to RIVER. isValidAt repeats the macro noise so that callers can test
 * the grass variant at a point without generating it.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.SandstoneSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.RidgeMask;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

/**
 * Chunk-based Desert Biome.
 */
public class DesertBiome extends BaseBiome {

    public DesertBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Desert", seed, context, scale);
    }

    @Override
    public double getHeight(int x, int z) {
        double continental = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.1f) * 0.30d;
        double hills = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.5f) * 0.05d;
        double detail = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 2.0f) * 0.02d;

        double normalized = continental
                + detail
                + hills;
        // Uses the same 0.30/0.05/0.02 weighting as the snowy biome's height but a base offset of
        // 75. Example: layers at 0.5 give 0.185 * 255 = 47.175, which rounds to 47, plus
        // adjustHeight(75).
        return (int) (Math.round(normalized * 255) + SurfaceFixer.adjustHeight(75));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int x, int z, Random random, ChunkGenerator.BiomeGrid grid) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        if (height < SurfaceFixer.configuredSeaLevel) {
            // Sandy ocean floor
            chunk.setBlock(x, height, z, Material.SAND);
            chunk.setBlock(x, height - 1, z, Material.SAND);
            chunk.setBlock(x, height - 2, z, Material.SAND);
            chunk.setBlock(x, height - 3, z, Material.SAND);
            chunk.setBlock(x, height - 4, z, Material.STONE);
            // The sandy floor is topped with a water column starting at configuredSeaLevel instead
            // of ice.
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, chunk);
            grid.setBiome(x, z, Biome.RIVER);
        } else {
            int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);

            // Macro noise for desert variation
            double macro = NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 0.2f) * 1.0 + NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 1.0f) * 0.5 + NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 4.0f) * 0.2;
            // The weights 1.0, 0.5 and 0.2 are divided by 1.9. If all three layers returned 1.0,
            // macro would be 1.7 / 1.9 ≈ 0.895.
            macro /= 1.9;
            // Macro below 0.52 picks the cactus desert. Plants are only attempted off ridges and
            // where isClearRing reports the spot clear.
            if (macro < 0.52) { // Cactus desert
                chunk.setBlock(x, height, z, Material.SAND);
                if (riverDepth == 0) {
                    FluidClearance clearance = null;
                    if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                        placeCactus(chunk, x, height, z, random);
                    }
                }
            } else { // Dried grass desert
                // Dried-grass desert: 80% grass block with a fern attempt, and 20% coarse dirt
                // with nothing on top.
                if (random.nextDouble() < 0.80) {
                    chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
                    if (riverDepth == 0) {
                        FluidClearance clearance = null;
                        if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                            placeLargeFern(chunk, x, height, z, random);
                        }
                    }
                } else {
                    chunk.setBlock(x, height, z, Material.COARSE_DIRT);
                }
            }
            // Dirt sits under the sand surface here too, not sand.
            chunk.setBlock(x, height - 1, z, Material.DIRT);
            chunk.setBlock(x, height - 2, z, Material.DIRT);
            chunk.setBlock(x, height - 3, z, Material.DIRT);
            chunk.setBlock(x, height - 4, z, Material.STONE);

            if (riverDepth != 0) {
                for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(x, y, z, Material.AIR);
                }
                // Water starts at height minus context.getRiverDepth(), but never below
                // configuredSeaLevel.
                SurfaceFixer.fillWaterColumn(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, chunk);
                grid.setBiome(x, z, Biome.RIVER);
            } else {
                grid.setBiome(x, z, Biome.DESERT);
            }
        }
        SurfaceFixer.fillStone(x, height - 5, z, chunk);
    }

    @Override
    public boolean isValidAt(int x, int y, int z) {
        double macro = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.2f) * 1.0
                + NoiseUtil.octaveNoise(x + seed, z + seed, 4, 1.0f) * 0.5
                + NoiseUtil.octaveNoise(x + seed, z + seed, 4, 4.0f) * 0.2;
        macro /= 1.9;
        return macro > 0.52;
    }

    private void placeLargeFern(ChunkGenerator.ChunkData chunk, int x, int y, int z, Random random) {
        // Only 10% of eligible grass columns get a fern.
        if (random.nextDouble() < 0.10) {
            org.bukkit.block.data.Bisected bottom = (org.bukkit.block.data.Bisected) Material.LARGE_FERN.createBlockData();
            bottom.setHalf(org.bukkit.block.data.Bisected.Half.BOTTOM);
            org.bukkit.block.data.Bisected top = (org.bukkit.block.data.Bisected) Material.LARGE_FERN.createBlockData();
            top.setHalf(org.bukkit.block.data.Bisected.Half.TOP);

            // A two-block plant needs both halves: the bottom half at y+1 and the top half at y+2,
            // each with its own Bisected half set.
            chunk.setBlock(x, y + 1, z, bottom);
            chunk.setBlock(x, y + 2, z, top);
        }
    }

    private void placeCactus(ChunkGenerator.ChunkData chunk, int x, int y, int z, Random random) {
        // One roll picks the outcome: below 0.002 a three-block cactus (0.2%), from 0.002 to 0.012
        // a dead bush (1%), and otherwise nothing.
        double chance = random.nextDouble();
        if (chance < 0.002) {
            chunk.setBlock(x, y + 1, z, Material.CACTUS);
            chunk.setBlock(x, y + 2, z, Material.CACTUS);
            chunk.setBlock(x, y + 3, z, Material.CACTUS);
        } else if (chance < 0.012) {
            chunk.setBlock(x, y + 1, z, Material.DEAD_BUSH);
        }
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.DESERT;
    }

    @Override
    public SurfaceLayer getPopulator() {
        // Returns a new SandstoneSurface on every call rather than a shared instance.
        return new SandstoneSurface();
    }
}
