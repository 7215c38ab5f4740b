/*
 * Builds one block column of a mushroom-forest terrain. getHeight gives a noise-based height.
 * generateColumn takes the surface height from BiomeBlender and then does one of two things. Below
 * sea level it builds a sandy, flooded river column. Otherwise it lays a random mycelium, grass,
 * podzol or dirt top over three dirt layers and stone. A nonzero SurfaceFixer.RidgeMask depth
 * turns a column into a carved, flooded river, and only depth-zero columns get plants or leaves.
 * All randomness comes from the passed Random, so the number and order of draws decide the output.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.surface.MushroomSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class MushroomForestBiome extends BaseBiome {

    public MushroomForestBiome(double temperature, double humidity, int seed, GenerationContext context, double weight) {
        super(temperature, humidity, "MushroomForest", seed, context, weight);
    }

    @Override
    public double getHeight(int x, int z) {
        // The noise is scaled by 0.3 before the 255 multiplier. For example, a sample of 0.5 gives
        // 0.15, and round(38.25) = 38 blocks are added to the adjusted base of 90.
        double height = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 0.3f) * 0.3;
        // The int cast makes the returned double a whole number.
        return (int) ((Math.round(height * 255)) + SurfaceFixer.adjustHeight(90));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int chunkX, int chunkZ, Random random, ChunkGenerator.BiomeGrid biomes) {
        // The surface y comes from BiomeBlender.blendedValue rather than from this class's
        // getHeight, and every later layer is placed relative to it.
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        int waterLevel = SurfaceFixer.configuredSeaLevel;

        if (height < waterLevel) {
            // Below sea level - create river/shore
            chunk.setBlock(chunkX, height, chunkZ, Material.SAND);

            // With the top block, this makes a four-deep sand bed, capped below by stone at
            // height-4.
            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Fill with water up to sea level
            SurfaceFixer.fillWaterColumn(chunkX, waterLevel, chunkZ, chunk);

            // A lily pad is placed in one of ten columns, on the block above the level passed to
            // fillWaterColumn.
            if (random.nextDouble() < 0.1) {
                chunk.setBlock(chunkX, waterLevel + 1, chunkZ, Material.LILY_PAD);
            }

            biomes.setBiome(chunkX, chunkZ, Biome.RIVER);
        } else {
            // Zero means no ridge here. Any other value is the number of blocks carved out below,
            // which is why every decoration check also requires depth == 0.
            int depth = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, seed, context);

            double randomValue = random.nextDouble();

            // One draw is split into 30% mycelium, 30% grass block, 30% podzol and 10% bare dirt.
            if (randomValue <= 0.3) {
                chunk.setBlock(chunkX, height, chunkZ, Material.MYCELIUM);

                // Short-circuiting skips the clearance test unless depth is zero.
                if (depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                    placeMushroom(chunk, chunkX, height, chunkZ, random);
                }
            } else if (randomValue <= 0.6) {
                chunk.setBlock(chunkX, height, chunkZ, Material.GRASS_BLOCK);

                if (depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                    placeGrass(chunk, chunkX, height, chunkZ, random);
                }
            } else if (randomValue <= 0.9) {
                chunk.setBlock(chunkX, height, chunkZ, Material.PODZOL);

                if (depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                    placeMushroom(chunk, chunkX, height, chunkZ, random);
                }
            } else {
                chunk.setBlock(chunkX, height, chunkZ, Material.DIRT);
            }

            List<Material> blocks = getTopBlocks();

            // The size check comes first because Random.nextInt(0) throws. With the single-entry
            // list the pick is always index 0. When every check passes, the leaves overwrite any
            // mushroom or grass already placed at height+1, and height+2 is cleared to air.
            if (blocks.size() != 0 && random.nextDouble() < 0.02 && depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                chunk.setBlock(chunkX, height+1, chunkZ, blocks.get(random.nextInt(blocks.size())));
                chunk.setBlock(chunkX, height+2, chunkZ, Material.AIR);
            }

            chunk.setBlock(chunkX, height-1, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.DIRT);

            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Example: height 70, depth 3 and sea level 62 clear y 70, 69 and 68, leaving the dirt
            // at 67. The y >= waterLevel bound stops the loop at sea level when height - depth
            // would go lower.
            if (depth != 0) {
                // Carve the riverbed down to the ridge depth, not below sea level
                for (int y = height; y > height - depth && y >= waterLevel; y--) {
                    chunk.setBlock(chunkX, y, chunkZ, Material.AIR);
                }

                // The bed sits riverDepth below the surface but never under sea level. With
                // riverDepth 4 and sea level 62, height 70 gives 66 and height 64 gives 62.
                int bed = Math.max(height - context.getRiverDepth(), waterLevel);

                // Add water for the riverbed
                SurfaceFixer.fillWaterColumn(chunkX, bed, chunkZ, chunk);
                // Ridge rivers get lily pads at 20%, twice the 10% used for below-sea columns.
                if (random.nextDouble() < 0.2) {
                    chunk.setBlock(chunkX, bed+1, chunkZ, Material.LILY_PAD);
                }

                biomes.setBiome(chunkX, chunkZ, Biome.RIVER);

            } else {
                biomes.setBiome(chunkX, chunkZ, Biome.MUSHROOM_FIELDS);
            }
        }

        // This runs after both branches, passing y = height-5 (one below the stone set at
        // height-4) to SurfaceFixer.fillStone.
        SurfaceFixer.fillStone(chunkX, height-5, chunkZ, chunk);
    }

    /**
     * Builds a fresh one-element list on each call, so a caller that changes it does not affect
     * later columns.
     */
    public List<Material> getTopBlocks() {
        ArrayList<Material> materials = new ArrayList<>();
        materials.add(Material.DARK_OAK_LEAVES);
        return materials;
    }

    public void placeMushroom(ChunkGenerator.ChunkData chunk, int x, int y, int z, Random random) {
        // Only 5% of calls place anything. Brown and red then split evenly, 2.5% each.
        if (random.nextDouble() < 0.05) {
            if (random.nextDouble() < 0.5) {
                chunk.setBlock(x, y+1, z, Material.BROWN_MUSHROOM);
            } else {
                chunk.setBlock(x, y+1, z, Material.RED_MUSHROOM);
            }
        }
    }

    public void placeGrass(ChunkGenerator.ChunkData chunk, int x, int y, int z, Random random) {
        // Places short grass above the given y in 70% of calls.
        if (random.nextDouble() < 0.7) {
            chunk.setBlock(x, y+1, z, Material.GRASS);
        }
    }

    @Override
    public SurfaceLayer getPopulator() {
        // A new MushroomSurface is built on every call rather than kept in a field.
        return new MushroomSurface();
    }
}
