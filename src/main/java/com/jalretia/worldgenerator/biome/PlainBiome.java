/*
 * Builds one block column of a plains terrain. getHeight scales one noise sample onto a base of
 * 100, and generateColumn takes the blended height from BiomeBlender. Below sea level it builds a
 * sand bed and fills water. Above sea level it picks a grass, podzol, cobblestone or gravel top
 * over dirt and stone, and grass tops may get one plant from getFlowers. A nonzero
 * SurfaceFixer.RidgeMask depth carves the column and floods it as river. getSpawnEntities lists
 * pigs, cows and chickens.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.surface.WoodSurface;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public class PlainBiome extends BaseBiome {

    public PlainBiome(double temperature, double humidity, int seed, GenerationContext context, double weight) {
        super(temperature, humidity, "Plain", seed, context, weight);
        // Stores a WoodSurface in the inherited populator field.
        this.populator = new WoodSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        // This uses a six-argument sampleNoise overload. With the 0.2 scale, a sample of 0.5 adds
        // round(25.5) = 26 to the adjusted base of 100.
        double hillyNoise = NoiseUtil.sampleNoise(x+seed, z+seed, 4, 2.0, 2.0, 4) * 0.2;
        return (int) ((Math.round(hillyNoise * 255)) + SurfaceFixer.adjustHeight(100));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int chunkX, int chunkZ, Random random, ChunkGenerator.BiomeGrid biomes) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        // Below sea level, place sand with water
        if (height < SurfaceFixer.configuredSeaLevel) {
            chunk.setBlock(chunkX, height, chunkZ, Material.SAND);

            chunk.setBlock(chunkX, height-1, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.SAND);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            SurfaceFixer.fillWaterColumn(chunkX, SurfaceFixer.configuredSeaLevel, chunkZ, chunk);
            biomes.setBiome(chunkX, chunkZ, Biome.RIVER);
        } else {

            // Computed only above sea level. Zero means an uncarved column, and only then may a
            // plant be placed.
            int depth = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, seed, context);

            double randomValue = random.nextDouble();
            // One draw gives 60% grass block, 20% podzol, 10% cobblestone and 10% gravel.
            if (randomValue <= 0.6) {
                chunk.setBlock(chunkX, height, chunkZ, Material.GRASS_BLOCK);

                List<Material> blocks = getFlowers();

                // Only grass columns can get a plant, and 5% of eligible ones do. Each of the five
                // entries is equally likely, so each is 1% of passing columns.
                if (blocks.size() != 0 && random.nextDouble() < 0.05 && depth == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, height+1, worldZ, seed, context)) {
                    chunk.setBlock(chunkX, height+1, chunkZ, blocks.get(random.nextInt(blocks.size())));
                }
            } else if (randomValue <= 0.8) {
                chunk.setBlock(chunkX, height, chunkZ, Material.PODZOL);
            } else if (randomValue <= 0.9) {
                chunk.setBlock(chunkX, height, chunkZ, Material.COBBLESTONE);
            } else {
                chunk.setBlock(chunkX, height, chunkZ, Material.GRAVEL);
            }

            chunk.setBlock(chunkX, height-1, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-2, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-3, chunkZ, Material.DIRT);
            chunk.setBlock(chunkX, height-4, chunkZ, Material.STONE);

            // Example: height 75, depth 2 and sea level 62 clear y 75 and 74. The loop never goes
            // below sea level.
            if (depth != 0) {

                for (int y = height; y > height - depth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(chunkX, y, chunkZ, Material.AIR);
                }

                // The bed is riverDepth below the surface, clamped up to sea level.
                int bed = Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);

                SurfaceFixer.fillWaterColumn(chunkX, bed, chunkZ, chunk);

                biomes.setBiome(chunkX, chunkZ, Biome.RIVER);

            } else {
                biomes.setBiome(chunkX, chunkZ, Biome.PLAINS);
            }
        }

        // This runs after both branches, passing y = height-5 to SurfaceFixer.fillStone.
        SurfaceFixer.fillStone(chunkX, height-5, chunkZ, chunk);
    }

    /**
     * Returns a fresh five-entry list on each call, so the size guard in generateColumn always
     * passes.
     */
    public List<Material> getFlowers() {
        ArrayList<Material> materials = new ArrayList<>();
        materials.add(Material.GRASS);
        materials.add(Material.POPPY);
        materials.add(Material.DANDELION);
        materials.add(Material.PINK_TULIP);
        materials.add(Material.ORANGE_TULIP);
        return materials;
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        // Returns a new three-entry list on each call.
        ArrayList<EntityType> types = new ArrayList<>();
        types.add(EntityType.PIG);
        types.add(EntityType.COW);
        types.add(EntityType.CHICKEN);
        return types;
    }
}
