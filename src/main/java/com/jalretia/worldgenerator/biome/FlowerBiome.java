/*
 * Generates flower-field terrain column by column. getHeight passes one noise layer through a
 * steep curve, and generateColumn uses the blended height from BiomeBlender. Underwater columns
 * get a sand bed and water. Land columns get grass over dirt, and off ridges they usually get
 * tulips or grass on top. Ridge columns are carved, filled with water and tagged RIVER, and the
 * rest are tagged PLAINS.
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

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

/**
 * Chunk-based Flower Biome with tulips.
 */
public class FlowerBiome extends BaseBiome {

    public FlowerBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Flower", seed, context, scale);
    }

    @Override
    public double getHeight(int x, int z) {
        double base = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.4f) * 0.7d;
        // The 0.7-scaled noise goes through flowerDensityCurve before scaling by 255 and adding
        // adjustHeight(100).
        double normalized = flowerDensityCurve(base);
        return (int) Math.round(normalized * 255) + SurfaceFixer.adjustHeight(100);
    }

    private double flowerDensityCurve(double d) {
        // At d = 0 the fraction's denominator is 1, so the result is 358595.90 - 358595.86334882 ≈
        // 0.0367. Times 255 that is about 9.35, which rounds to 9. For negative d, Math.pow with
        // this fractional exponent gives NaN, which Math.round turns into 0.
        return 358595.90d + -358595.86334882d / (1.0 + Math.pow(d / 46.1789d, 3.347259d));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int x, int z, Random random, ChunkGenerator.BiomeGrid grid) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        if (height < SurfaceFixer.configuredSeaLevel) {
            // Sandy lake bed
            chunk.setBlock(x, height, z, Material.SAND);
            chunk.setBlock(x, height - 1, z, Material.SAND);
            chunk.setBlock(x, height - 2, z, Material.SAND);
            chunk.setBlock(x, height - 3, z, Material.SAND);
            chunk.setBlock(x, height - 4, z, Material.STONE);
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, chunk);
            grid.setBiome(x, z, Biome.RIVER);
        } else {


            // The surface is laid before riverDepth is known, so the carving loop below can still
            // remove this grass block.
            chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
            chunk.setBlock(x, height - 1, z, Material.DIRT);
            chunk.setBlock(x, height - 2, z, Material.DIRT);
            chunk.setBlock(x, height - 3, z, Material.DIRT);
            chunk.setBlock(x, height - 4, z, Material.STONE);

            int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);

            // 80% of off-ridge columns try a plant. Of those, the roll gives each tulip colour 5%
            // and grass 80%, so per column each tulip appears about 4% of the time and grass 64%.
            if (riverDepth == 0 && random.nextDouble() < 0.80) {
                FluidClearance clearance = null;
                if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                    double chance = random.nextDouble();
                    if (chance < 0.05) {
                        chunk.setBlock(x, height + 1, z, Material.ORANGE_TULIP);
                    } else if (chance < 0.10) {
                        chunk.setBlock(x, height + 1, z, Material.WHITE_TULIP);
                    } else if (chance < 0.15) {
                        chunk.setBlock(x, height + 1, z, Material.RED_TULIP);
                    } else if (chance < 0.20) {
                        chunk.setBlock(x, height + 1, z, Material.PINK_TULIP);
                    } else {
                        chunk.setBlock(x, height + 1, z, Material.GRASS);
                    }
                }
            }

            if (riverDepth != 0) {
                for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(x, y, z, Material.AIR);
                }
                // Water starts at height minus context.getRiverDepth(), floored at
                // configuredSeaLevel. This depth comes from the context, not from the ridge's
                // riverDepth that set how deep to carve.
                SurfaceFixer.fillWaterColumn(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, chunk);
                grid.setBiome(x, z, Biome.RIVER);
            } else {
                grid.setBiome(x, z, Biome.PLAINS);
            }
        }

        SurfaceFixer.fillStone(x, height - 5, z, chunk);
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.FANTASY;
    }
}
