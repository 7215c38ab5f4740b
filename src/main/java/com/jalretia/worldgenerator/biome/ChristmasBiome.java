/*
 * Builds the terrain of one column of a snowy biome at a time. getHeight mixes three noise layers
 * into a height. generateColumn reads the blended height from BiomeBlender and takes one of two
 * paths. Below configuredSeaLevel it lays a sand floor with ice at sea level. Above it, macro
 * noise and random rolls pick a snow, grass or pond-shore surface over dirt and stone, and a ridge
 * from RidgeMask may then carve a channel capped with ice.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.IceSurface;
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
 * Chunk-based Christmas Biome.
 */
public class ChristmasBiome extends BaseBiome {

    /**
     * Stores one IceSurface in the inherited populator field, so getPopulator hands back this same
     * instance on every call.
     */
    public ChristmasBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Christmas", seed, context, scale);
        this.populator = new IceSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        // All three layers sample the same seed-shifted point and differ only in the last argument
        // (0.1, 0.5, 2.0). Their weights of 0.30, 0.05 and 0.02 let the first layer set most of
        // the height.
        double continental = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.1f) * 0.30d;
        double hills = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.5f) * 0.05d;
        double detail = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 2.0f) * 0.02d;

        double normalized = continental
                + detail
                + hills;
        // Example: if each layer returned 0.5, normalized is 0.15 + 0.01 + 0.025 = 0.185. Scaled
        // by 255 that is 47.175, which rounds to 47 before adjustHeight(68) is added. Math.round
        // yields a long, so the sum is cast back to int.
        return (int) (Math.round(normalized * 255) + SurfaceFixer.adjustHeight(68));
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int x, int z, Random random, ChunkGenerator.BiomeGrid grid) {
        // The column uses the blended height from BiomeBlender rather than calling getHeight
        // directly, so neighbouring biomes meet without steps.
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        if (height < SurfaceFixer.configuredSeaLevel) {
            // Ocean floor under water
            chunk.setBlock(x, height, z, Material.SAND);
            // Underwater columns get four sand layers (height down to height-3) with stone at
            // height-4, then ice is placed at configuredSeaLevel and the column is tagged RIVER.
            chunk.setBlock(x, height - 1, z, Material.SAND);
            chunk.setBlock(x, height - 2, z, Material.SAND);
            chunk.setBlock(x, height - 3, z, Material.SAND);
            chunk.setBlock(x, height - 4, z, Material.STONE);
            SurfaceFixer.placeIce(x, SurfaceFixer.configuredSeaLevel, z, chunk);
            grid.setBiome(x, z, Biome.RIVER);
        } else {
            // A zero riverDepth means no ridge here. Any other value both suppresses plant
            // placement below and triggers channel carving after the layers are laid.
            int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);

            // Macro noise for biome variation
            double macro = NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 2.0f) * 1.0 + NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 4.0f) * 0.5 + NoiseUtil.octaveNoise(worldX + seed, worldZ + seed, 4, 8.0f) * 0.25;
            // The weights 1.0 + 0.5 + 0.25 sum to 1.75, so this keeps macro on the scale of a
            // single octave.
            macro /= 1.75;
            // Drawn for every land column whatever branch follows, so each land column consumes
            // this value from random before any surface roll.
            double lakeChance = random.nextDouble();

            // Macro below 0.40 picks the snowfield: 80% snow block, otherwise grass block. A grass
            // column off any ridge gets a 20% chance of grass on top when isClearRing reports the
            // spot clear.
            if (macro < 0.40) { // Snowfield
                if (random.nextDouble() < 0.80) {
                    chunk.setBlock(x, height, z, Material.SNOW_BLOCK);
                } else {
                    chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
                    if (riverDepth == 0 && random.nextDouble() < 0.20) {
                        FluidClearance clearance = null;
                        if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                            chunk.setBlock(x, height + 1, z, Material.GRASS);
                        }
                    }
                }
            } else if (macro < 0.45) { // Pond shores
                // On pond shores lakeChance gives coarse dirt 90% of the time, with a 30% chance
                // of a snow block above it when off a ridge and clear. The remaining 10% becomes a
                // single ice block.
                if (lakeChance < 0.90) {
                    chunk.setBlock(x, height, z, Material.COARSE_DIRT);
                    if (riverDepth == 0 && random.nextDouble() < 0.30) {
                        FluidClearance clearance = null;
                        if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                            chunk.setBlock(x, height + 1, z, Material.SNOW_BLOCK);
                        }
                    }
                } else {
                    chunk.setBlock(x, height, z, Material.ICE);
                }
            } else { // Snow with grass patches
                // Same 80/20 snow-and-grass mix and 20% grass-plant chance as the snowfield
                // branch.
                if (random.nextDouble() < 0.80) {
                    chunk.setBlock(x, height, z, Material.SNOW_BLOCK);
                } else {
                    chunk.setBlock(x, height, z, Material.GRASS_BLOCK);
                    if (riverDepth == 0 && random.nextDouble() < 0.20) {
                        FluidClearance clearance = null;
                        if (clearance.isClearRing(worldX, height + 1, worldZ, seed, context)) {
                            chunk.setBlock(x, height + 1, z, Material.GRASS);
                        }
                    }
                }
            }

            // Every land variant shares this three-dirt, one-stone subsurface, whatever block sits
            // at height.
            chunk.setBlock(x, height - 1, z, Material.DIRT);
            chunk.setBlock(x, height - 2, z, Material.DIRT);
            chunk.setBlock(x, height - 3, z, Material.DIRT);
            chunk.setBlock(x, height - 4, z, Material.STONE);

            if (riverDepth != 0) {
                // Clears riverDepth blocks down from the surface but stops at sea level. For
                // example, height 70 and riverDepth 3 clear 70, 69 and 68, while height 63 and
                // riverDepth 4 with sea level 62 clear only 63 and 62.
                for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    chunk.setBlock(x, y, z, Material.AIR);
                }
                // The channel is capped with ice two blocks below the original surface, but never
                // below configuredSeaLevel.
                SurfaceFixer.placeIce(x, Math.max(height - 2, SurfaceFixer.configuredSeaLevel), z, chunk);
            }
        }
        // Stone filling starts at height-5, directly under the stone block placed at height-4 in
        // both branches.
        SurfaceFixer.fillStone(x, height - 5, z, chunk);
    }


    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NORDIC;
    }

    @Override
    public SurfaceLayer getPopulator() {
        return this.populator;
    }
}
