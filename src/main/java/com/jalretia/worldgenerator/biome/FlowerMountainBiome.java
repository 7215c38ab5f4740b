/*
 * Generates a flower mountain column by column in three height bands. Below configuredSeaLevel it
 * builds a lake bed with water and scattered lily pads. From sea level up to two blocks above, it
 * builds a sandy or grassy shore. Higher up, grass, terracotta or granite surfaces appear, with
 * flowers chosen from getFlowers. In both land bands a ridge from RidgeMask carves a water channel
 * that may carry lily pads and is tagged RIVER, and other land is tagged FLOWER_FOREST.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.RidgeMask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

/**
 * Chunk-based Flower Mountain Biome.
 */
public class FlowerMountainBiome extends BaseBiome {

    public FlowerMountainBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "FlowerMountain", seed, context, scale);
    }

    @Override
    public double getHeight(int x, int z) {
        double base = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.2f);
        double peaks = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 2.0f) * 0.05d;
        // Example: base 0.5 and a peaks layer of 0.5 (weighted to 0.025) give 0.525 / 1.1 ≈ 0.477.
        // Times 255 that is about 121.7, which rounds to 122 before adjustHeight(20) is added.
        double normalized = (base + peaks) / 1.1d;
        return (int) Math.round(normalized * 255) + SurfaceFixer.adjustHeight(20);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int x, int z, Random random, ChunkGenerator.BiomeGrid grid) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        if (height < SurfaceFixer.configuredSeaLevel) {
            // Lake bed
            chunk.setBlock(x, height, z, Material.SAND);
            chunk.setBlock(x, height - 1, z, Material.SAND);
            chunk.setBlock(x, height - 2, z, Material.SAND);
            chunk.setBlock(x, height - 3, z, Material.SAND);
            chunk.setBlock(x, height - 4, z, Material.STONE);
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, chunk);
            if (random.nextDouble() < 0.10) {
                // About 10% of lake columns get a lily pad one block above configuredSeaLevel.
                chunk.setBlock(x, SurfaceFixer.configuredSeaLevel + 1, z, Material.LILY_PAD);
            }
            grid.setBiome(x, z, Biome.RIVER);
        } else if (height < SurfaceFixer.configuredSeaLevel + 3) {
            // Shoreline
            if (random.nextDouble() > 0.4) {
                // Shore columns span heights configuredSeaLevel through configuredSeaLevel + 2.
                // The roll above sends 60% of them to a sand surface and 40% to grass, all over
                // sand.
                chunk.setBlock(x, height, z, Material.SAND);
            } else {
                chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
            }
            chunk.setBlock(x, height - 1, z, Material.SAND);
            chunk.setBlock(x, height - 2, z, Material.SAND);
            chunk.setBlock(x, height - 3, z, Material.SAND);
            chunk.setBlock(x, height - 4, z, Material.STONE);

            // The ridge is computed after the shore surface is laid, so carving can remove it.
            int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);
            if (riverDepth != 0) {
                for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(x, y, z, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, chunk);
                if (random.nextDouble() < 0.20) {
                    // The lily pad goes one block above the level passed to fillWaterColumn, in
                    // 20% of carved columns.
                    chunk.setBlock(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel) + 1, z, Material.LILY_PAD);
                }
                grid.setBiome(x, z, Biome.RIVER);
            } else {
                grid.setBiome(x, z, Biome.FLOWER_FOREST);
            }
        } else {
            // Mountain top
            int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);

            // One roll splits mountain surfaces 70% grass, 15% gray terracotta and 15% granite, so
            // only grass can carry a flower.
            double surfaceRoll = random.nextDouble();
            if (surfaceRoll < 0.70) {
                chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
                List<Material> flower = getFlowers();
                // A flower needs a grass surface, a 10% roll, no ridge and a clear isClearRing
                // check. It is drawn uniformly from the list, so each of the five shown flowers
                // gets one fifth.
                if (flower.size() != 0 && random.nextDouble() < 0.10 && riverDepth == 0) {
                    FluidClearance clearance = null;
                    if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                        chunk.setBlock(x, height + 1, z, flower.get(random.nextInt(flower.size())));
                    }
                }
            } else if (surfaceRoll < 0.85) {
                chunk.setBlock(x, height, z, Material.GRAY_TERRACOTTA);
            } else {
                chunk.setBlock(x, height, z, Material.GRANITE);
            }
            chunk.setBlock(x, height - 1, z, Material.DIRT);
            chunk.setBlock(x, height - 2, z, Material.DIRT);
            chunk.setBlock(x, height - 3, z, Material.DIRT);
            chunk.setBlock(x, height - 4, z, Material.STONE);

            if (riverDepth != 0) {
                for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(x, y, z, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, chunk);
                if (random.nextDouble() < 0.20) {
                    chunk.setBlock(x, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel) + 1, z, Material.LILY_PAD);
                }
                grid.setBiome(x, z, Biome.RIVER);
            } else {
                grid.setBiome(x, z, Biome.FLOWER_FOREST);
            }
        }
        SurfaceFixer.fillStone(x, height - 5, z, chunk);
    }

    public List<Material> getFlowers() {
        // Builds a new list on every call, so callers can modify the result without affecting
        // later calls.
        List<Material> flowers = new ArrayList<>();
        flowers.add(Material.ALLIUM);
        flowers.add(Material.OXEYE_DAISY);
        flowers.add(Material.BLUE_ORCHID);
        flowers.add(Material.CORNFLOWER);
        flowers.add(Material.ROSE_BUSH);
        return flowers;
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        // The spawn list holds only ocelots.
        ArrayList<EntityType> entities = new ArrayList<>();
        entities.add(EntityType.OCELOT);
        return entities;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }
}
