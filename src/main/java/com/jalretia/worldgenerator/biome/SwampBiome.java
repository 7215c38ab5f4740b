/*
 * Generates swamp columns. Below sea level it builds a flooded sandy RIVER bed with occasional
 * lily pads. Otherwise it lays podzol or grass over dirt and stone. Ridge columns are carved,
 * flooded and sometimes topped with a lily pad. Off-ridge land columns take the biome returned by
 * VersionHelper.getSwampBiome. getHeight mixes three noise frequencies around an adjustHeight(80)
 * offset.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator.BiomeGrid;
import org.bukkit.generator.ChunkGenerator.ChunkData;

public class SwampBiome extends BaseBiome {

    public SwampBiome(double temperature, double humidity, int seed, GenerationContext context, double treeProbability) {
        super(temperature, humidity, "Swamp", seed, context, treeProbability);
    }

    @Override
    public double getHeight(int rawX, int rawZ) {
        // Samples at frequencies 1, 2 and 5, weighted 1, 0.2 and 0.3, are summed, divided by 14,
        // scaled to 255 and rounded; a sum of 1.4 gives round(25.5) = 26 above the offset. The
        // divisor of 14 gives flatter relief for the same sum than SavannaBiome's divisor of 6.
        return (int) (Math.round((NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 1.0F) + NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 2.0F) * 0.2D +
                NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 5.0F) * 0.3D) / 14.0 * 255d) + SurfaceFixer.adjustHeight(80));
    }

    @Override
    public void generateColumn(ChunkData data, int rawX, int rawZ, int x, int z, Random random, BiomeGrid biome) {
        int surfaceHeight = BiomeBlender.blendedValue(rawX, rawZ, this.context);

        if (surfaceHeight < SurfaceFixer.configuredSeaLevel) {
            data.setBlock(x, surfaceHeight, z, Material.SAND);

            data.setBlock(x, surfaceHeight - 1, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 2, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 3, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, data);

            // 10% of submerged columns get a lily pad at sea level + 1, one block above the height
            // passed to fillWaterColumn.
            if (random.nextDouble() < 0.1) {
                data.setBlock(x, SurfaceFixer.configuredSeaLevel + 1, z, Material.LILY_PAD);
            }

            biome.setBiome(x, z, Biome.RIVER);
        } else {
            int depth = SurfaceFixer.RidgeMask.computeRidge(rawX, rawZ, this.seed, this.context);

            // 10% of land tops are podzol and get no decoration; the other 90% are grass blocks.
            if (random.nextDouble() < 0.1) {
                data.setBlock(x, surfaceHeight, z, Material.PODZOL);
            } else {
                data.setBlock(x, surfaceHeight, z, Material.GRASS_BLOCK);

                // The roll is drawn only when depth is 0, and the clearance test runs only after a
                // successful roll. 20% of non-ridge grass columns become candidates for grass.
                if (depth == 0 && random.nextDouble() < 0.2) {
                    if (FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                        data.setBlock(x, surfaceHeight + 1, z, Material.GRASS);
                    }
                }
            }

            data.setBlock(x, surfaceHeight - 1, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 2, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 3, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);

            if (depth != 0) {
                // carve a river channel down to sea level and fill it with water
                for (int y = surfaceHeight; y > surfaceHeight - depth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    data.setBlock(x, y, z, Material.AIR);
                }

                // The height given to fillWaterColumn is clamped so it is never below sea level.
                SurfaceFixer.fillWaterColumn(x, Math.max(surfaceHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, data);

                // 20% of river columns get a lily pad one block above the clamped water height;
                // the same expression as the fill call is recomputed, so the two stay aligned.
                if (random.nextDouble() < 0.2) {
                    data.setBlock(x, Math.max(surfaceHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel) + 1, z, Material.LILY_PAD);
                }

                biome.setBiome(x, z, Biome.RIVER);
            } else {
                // The off-ridge biome constant comes from VersionHelper rather than being fixed in
                // this class.
                biome.setBiome(x, z, VersionHelper.getSwampBiome());
            }
        }

        // Stone filling starts under the stone layer at surfaceHeight - 4, in both branches.
        SurfaceFixer.fillStone(x, surfaceHeight - 5, z, data);
    }
}
