/*
 * Generates savanna columns. Below sea level it builds a flooded sandy RIVER bed; otherwise it
 * lays grass or coarse dirt over dirt and stone. Columns with a non-zero SurfaceFixer.RidgeMask
 * value are carved and flooded. Sparse grass grows only on off-ridge grass blocks whose ring
 * FluidClearance reports clear. getHeight layers four noise frequencies, and getCategory files the
 * biome under WOOD.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.generator.ChunkGenerator.BiomeGrid;
import org.bukkit.generator.ChunkGenerator.ChunkData;

public class SavannaBiome extends BaseBiome {

    public SavannaBiome(double temperature, double humidity, int seed, GenerationContext context, double treeProbability) {
        super(temperature, humidity, "Savanna", seed, context, treeProbability);
    }

    @Override
    public double getHeight(int rawX, int rawZ) {
        // Four samples at doubling frequencies from 0.2 to 1.6, weighted 1, 0.25, 0.125 and
        // 0.0625, so each finer layer adds less relief.
        double height =
                NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 0.2F) +
                        NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 0.4F) * 0.25D +
                        NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 0.8F) * 0.125D +
                        NoiseUtil.sample(rawX + this.seed, rawZ + this.seed, 4, 1.6F) * 0.0625D;

        // The weighted sum is divided by 6, scaled to 255 and truncated by the int cast rather
        // than rounded; a sum of 1.2 gives 51 before the adjustHeight(100) offset.
        return (int) ((height / 6d) * 255d) + SurfaceFixer.adjustHeight(100);
    }

    @Override
    public void generateColumn(ChunkData data, int rawX, int rawZ, int x, int z, Random random, BiomeGrid biome) {
        int surfaceHeight = BiomeBlender.blendedValue(rawX, rawZ, this.context);

        // Submerged columns get four sand blocks, one stone, a water fill from sea level and the
        // RIVER biome.
        if (surfaceHeight < SurfaceFixer.configuredSeaLevel) {
            data.setBlock(x, surfaceHeight, z, Material.SAND);

            data.setBlock(x, surfaceHeight - 1, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 2, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 3, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, data);

            biome.setBiome(x, z, Biome.RIVER);
        } else {
            int depth = SurfaceFixer.RidgeMask.computeRidge(rawX, rawZ, this.seed, this.context);


            // 80% grass block and 20% coarse dirt; only the grass branch can be decorated.
            if (random.nextDouble() < 0.8D) {
                data.setBlock(x, surfaceHeight, z, Material.GRASS_BLOCK);

                // isClearRing is evaluated only when depth is 0, and placeGrass draws random
                // values only after both tests pass.
                if (depth == 0 && FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                    placeGrass(random, data, x, z, surfaceHeight + 1);
                }
            } else {
                data.setBlock(x, surfaceHeight, z, Material.COARSE_DIRT);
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
                // The height given to fillWaterColumn is clamped so it never falls below sea
                // level.
                SurfaceFixer.fillWaterColumn(x, Math.max(surfaceHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, data);
                biome.setBiome(x, z, Biome.RIVER);
            } else {
                biome.setBiome(x, z, Biome.SAVANNA);
            }
        }

        SurfaceFixer.fillStone(x, surfaceHeight - 5, z, data);
    }

    public void placeGrass(Random random, ChunkData data, int x, int z, int y) {
        // 40% of eligible columns get a plant: 95% of those get grass and 5% tall grass, which is
        // 38% and 2% overall.
        if (random.nextDouble() < 0.4) {

            double c2 = random.nextDouble();

            if (c2 < 0.95) {
                data.setBlock(x, y, z, Material.GRASS);
            } else {
                // Tall grass needs its lower and upper halves built separately and written at y
                // and y + 1.
                Bisected tallGrass = (Bisected) Material.TALL_GRASS.createBlockData();
                tallGrass.setHalf(Half.BOTTOM);

                Bisected tallGrassTop = (Bisected) Material.TALL_GRASS.createBlockData();
                tallGrassTop.setHalf(Half.TOP);

                data.setBlock(x, y, z, tallGrass);
                data.setBlock(x, y + 1, z, tallGrassTop);

            }

        }
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.WOOD;
    }
}
