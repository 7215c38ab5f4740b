/*
 * Builds one block column of an oasis: a sandy desert whose low ground near water turns partly to
 * grass. getHeight averages four noise frequencies. generateColumn takes the blended height and
 * splits on it into three bands: below sea level, up to 15 blocks above it, and higher. In the
 * middle band, the share of sand grows with distance from the water. Columns with a nonzero
 * SurfaceFixer.RidgeMask depth in the upper two bands are carved and flooded as river. isValidAt
 * accepts only y below the top of the middle band.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.surface.SandstoneSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class OasisBiome extends BaseBiome {

    public OasisBiome(double temperature, double humidity, int seed, GenerationContext context, double weight) {
        super(temperature, humidity, "Oasis", seed, context, weight);
        // The SandstoneSurface is created once here, and getPopulator returns this same instance.
        this.populator = new SandstoneSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        double continentNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.2f);
        double hillyNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.4f) * 0.25;
        double plainsNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.8f) * 0.125;
        double flatNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 1.6f) * 0.0625;
        // The weights sum to 1.4375, but the total is divided by 4.0. With every sample at 0.5,
        // height is about 0.18.
        double height = (continentNoise + hillyNoise + plainsNoise + flatNoise) / 4.0;
        // The int cast truncates rather than rounds: 45.8 becomes 45, which is then added to the
        // adjusted base of 60.
        return (int) (height * 255) + SurfaceFixer.adjustHeight(60);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int chunkX, int chunkZ, Random random, ChunkGenerator.BiomeGrid biomes) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);
        // This is computed before the branch, but the below-sea branch never reads it.
        int depth = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, seed, context);

        // Below sea level, place sand with water
        if (height < SurfaceFixer.configuredSeaLevel) {
            chunk.setBlock(chunkX, height, chunkZ, Material.SAND);

            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Unlike the mushroom biomes, this biome places no lily pads on shore water.
            SurfaceFixer.fillWaterColumn(chunkX, SurfaceFixer.configuredSeaLevel, chunkZ, chunk);
            biomes.setBiome(chunkX, chunkZ, Biome.RIVER);
            // Just above sea level, place sand or grass
        } else if (height < SurfaceFixer.configuredSeaLevel + 15) {

            // The range is 0 to 14 here, since this branch requires height < sea level + 15.
            int waterDiff = height - SurfaceFixer.configuredSeaLevel;
            // The sand chance is 1 - (0.9 - 0.05 * waterDiff): 10% at the waterline, 60% ten
            // blocks up, and 80% at waterDiff 14. Grass therefore clusters next to water.
            if (random.nextDouble() > 0.9 - (0.05 * waterDiff)) {
                chunk.setBlock(chunkX, height, chunkZ, Material.SAND);

                // A 0.5% draw places a three-block cactus. The draw is taken on every sand column,
                // even when the depth or clearance checks then fail.
                if (random.nextDouble() < 0.005 && depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height+1, worldZ, seed, context)) {
                    chunk.setBlock(chunkX, height+1, chunkZ, Material.CACTUS);
                    chunk.setBlock(chunkX, height+2, chunkZ, Material.CACTUS);
                    chunk.setBlock(chunkX, height+3, chunkZ, Material.CACTUS);
                }
            } else {
                chunk.setBlock(chunkX, height, chunkZ, Material.GRASS_BLOCK);

                // Tall-grass chance is 10% on grass columns, with the same depth and clearance
                // guards.
                if (random.nextDouble() < 0.1 && depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height+1, worldZ, seed, context)) {
                    chunk.setBlock(chunkX, height+1, chunkZ, Material.GRASS);
                }
            }

            // The subsoil stays sand even under a grass top.
            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            if (depth != 0) {

                // Example: height 68, depth 4 and sea level 62 clear y 68 down to 65. The
                // sea-level bound stops the loop earlier when height - depth is lower.
                for (int y = height; y > height - depth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(chunkX, y, chunkZ, Material.AIR);
                }

                // The bed is riverDepth below the surface, but never under sea level.
                int bed = Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);

                SurfaceFixer.fillWaterColumn(chunkX, bed, chunkZ, chunk);

                biomes.setBiome(chunkX, chunkZ, Biome.RIVER);

            } else {
                biomes.setBiome(chunkX, chunkZ, Biome.DESERT);
            }
        } else {
            // Above the middle band the top is 90% sand and 10% red sand, with no grass.
            if (random.nextDouble() < 0.9) {
                chunk.setBlock(chunkX, height, chunkZ, Material.SAND);
            } else {
                chunk.setBlock(chunkX, height, chunkZ, Material.RED_SAND);
            }

            if (random.nextDouble() < 0.005 && depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height+1, worldZ, seed, context)) {
                chunk.setBlock(chunkX, height+1, chunkZ, Material.CACTUS);
                chunk.setBlock(chunkX, height+2, chunkZ, Material.CACTUS);
                chunk.setBlock(chunkX, height+3, chunkZ, Material.CACTUS);
            }

            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            if (depth != 0) {

                for (int y = height; y > height - depth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(chunkX, y, chunkZ, Material.AIR);
                }

                // The same bed arithmetic is used as in the middle band.
                int bed = Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);

                SurfaceFixer.fillWaterColumn(chunkX, bed, chunkZ, chunk);

                biomes.setBiome(chunkX, chunkZ, Biome.RIVER);

            } else {
                biomes.setBiome(chunkX, chunkZ, Biome.DESERT);
            }
        }

        // This runs after every branch, passing y = height-5 to SurfaceFixer.fillStone.
        SurfaceFixer.fillStone(chunkX, height-5, chunkZ, chunk);
    }

    @Override
    public boolean isValidAt(int x, int y, int z) {
        // x and z are ignored. Only y below sea level + 15 is accepted, the same bound that ends
        // the sand-and-grass band in generateColumn.
        return y < SurfaceFixer.configuredSeaLevel + 15;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.DESERT;
    }

    @Override
    public SurfaceLayer getPopulator() {
        // Returns the single instance stored by the constructor.
        return populator;
    }
}
