/*
 * Builds one block column of a mushroom-valley terrain. getHeight is a three-frequency noise sum,
 * and generateColumn takes the surface height from BiomeBlender. Below sea level a column gets the
 * sandy river treatment. Above it, a second, deterministic noise blend picks between mycelium,
 * grass, terracotta and podzol bands, and the passed Random picks within a band. A nonzero ridge
 * depth from SurfaceFixer.RidgeMask carves and floods the column as river. Only depth-zero columns
 * receive mushrooms or grass on top. The biome reports itself as BiomeCategory.FANTASY.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.surface.MushroomSurface;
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

public class MushroomValleyBiome extends BaseBiome {

    public MushroomValleyBiome(double temperature, double humidity, int seed, GenerationContext context, double weight) {
        super(temperature, humidity, "MushroomValley", seed, context, weight);
    }

    @Override
    public double getHeight(int x, int z) {
        // Three frequencies (0.1, 0.5 and 2.0) are weighted 0.3, 0.05 and 0.02, so the
        // low-frequency layer dominates.
        double baseNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.1f) * 0.3;

        double mediumNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.5f) * 0.05;

        // Fine detail
        double detail = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 2.0f) * 0.02;

        // With every sample at 0.5 the sum is 0.185, and round(47.175) = 47 is added to the
        // adjusted base of 60.
        double height = baseNoise + detail + mediumNoise;
        return (int) ((Math.round(height * 255)) + SurfaceFixer.adjustHeight(60));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int chunkX, int chunkZ, Random random, ChunkGenerator.BiomeGrid biomes) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        int waterLevel = SurfaceFixer.configuredSeaLevel;

        // Below sea level the column gets a four-deep sand bed over stone, water up to sea level,
        // and a 10% lily pad.
        if (height < waterLevel) {
            // Below sea level - create river/shore
            chunk.setBlock(chunkX, height, chunkZ, Material.SAND);

            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Fill with water up to sea level
            SurfaceFixer.fillWaterColumn(chunkX, waterLevel, chunkZ, chunk);

            if (random.nextDouble() < 0.1) {
                chunk.setBlock(chunkX, waterLevel + 1, chunkZ, Material.LILY_PAD);
            }

            biomes.setBiome(chunkX, chunkZ, Biome.RIVER);
        } else {
            // A depth of zero means an uncarved column, and only such columns are decorated.
            int depth = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, seed, context);

            // The weights 1, 0.5 and 0.25 are divided by their sum of 1.75, so the blend stays
            // within the range of one sample. For example, samples 0.3, 0.5 and 0.7 give 0.725 /
            // 1.75 ≈ 0.414, which lands in the grass band.
            double variance = (NoiseUtil.sampleNoise(worldX + seed, worldZ + seed, 4, 2f) +
                    NoiseUtil.sampleNoise(worldX + seed, worldZ + seed, 4, 4f) * 0.5 +
                    NoiseUtil.sampleNoise(worldX + seed, worldZ + seed, 4, 8f) * 0.25) / 1.75;

            // This is drawn for every above-water column, though only the 0.4 to 0.45 band reads
            // it, so it always advances the Random before any band-specific draw.
            double randomChance = random.nextDouble();

            // Below 0.4 and from 0.52 upward, the same 80% mycelium / 20% podzol rule applies. The
            // bands in between give grass or green terracotta, and then brown terracotta.
            if (variance < 0.4) {
                if (random.nextDouble() < 0.8) {
                    chunk.setBlock(chunkX, height, chunkZ, Material.MYCELIUM);

                    if (depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                        placeMushroom(chunk, chunkX, height, chunkZ, random);
                    }
                } else {
                    chunk.setBlock(chunkX, height, chunkZ, Material.PODZOL);
                }
            } else if (variance < 0.45) {
                // The 0.4 to 0.45 band is 90% grass block and 10% green terracotta.
                if (randomChance < 0.9) {
                    chunk.setBlock(chunkX, height, chunkZ, Material.GRASS_BLOCK);

                    // Grass goes directly on 30% of eligible grass columns. The random draw is
                    // taken only after depth == 0 passes, and before the clearance test.
                    if (depth == 0 && random.nextDouble() < 0.3 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                        chunk.setBlock(chunkX, height + 1, chunkZ, Material.GRASS);
                    }
                } else {
                    chunk.setBlock(chunkX, height, chunkZ, Material.GREEN_TERRACOTTA);
                }
            } else if (variance < 0.52) {
                // This band makes no random draw and gets no decoration.
                chunk.setBlock(chunkX, height, chunkZ, Material.BROWN_TERRACOTTA);
            } else {
                if (random.nextDouble() < 0.8) {
                    chunk.setBlock(chunkX, height, chunkZ, Material.MYCELIUM);

                    if (depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                        placeMushroom(chunk, chunkX, height, chunkZ, random);
                    }
                } else {
                    chunk.setBlock(chunkX, height, chunkZ, Material.PODZOL);
                }
            }

            chunk.setBlock(chunkX, height-1, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.DIRT);

            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Example: height 70, depth 3 and sea level 62 clear y 70 to 68. The loop never goes
            // below sea level.
            if (depth != 0) {
                // Carve the riverbed down to the ridge depth, not below sea level
                for (int y = height; y > height - depth && y >= waterLevel; y--) {
                    chunk.setBlock(chunkX, y, chunkZ, Material.AIR);
                }

                // The bed is riverDepth below the surface, clamped up to sea level.
                int bed = Math.max(height - context.getRiverDepth(), waterLevel);

                // Add water for the riverbed
                SurfaceFixer.fillWaterColumn(chunkX, bed, chunkZ, chunk);
                if (random.nextDouble() < 0.2) {
                    chunk.setBlock(chunkX, bed+1, chunkZ, Material.LILY_PAD);
                }

                biomes.setBiome(chunkX, chunkZ, Biome.RIVER);

            } else {
                biomes.setBiome(chunkX, chunkZ, Biome.MUSHROOM_FIELDS);
            }
        }

        // This runs after both branches, passing y = height-5 to SurfaceFixer.fillStone.
        SurfaceFixer.fillStone(chunkX, height-5, chunkZ, chunk);
    }

    public void placeMushroom(ChunkGenerator.ChunkData chunk, int x, int y, int z, Random random) {
        // Only 5% of calls place a mushroom, split evenly between brown and red.
        if (random.nextDouble() < 0.05) {
            if (random.nextDouble() < 0.5) {
                chunk.setBlock(x, y+1, z, Material.BROWN_MUSHROOM);
            } else {
                chunk.setBlock(x, y+1, z, Material.RED_MUSHROOM);
            }
        }
    }

    @Override
    public BiomeCategory getCategory() {
        // The biome is grouped under BiomeCategory.FANTASY.
        return BiomeCategory.FANTASY;
    }

    @Override
    public SurfaceLayer getPopulator() {
        // A new MushroomSurface is built on each call.
        return new MushroomSurface();
    }
}
