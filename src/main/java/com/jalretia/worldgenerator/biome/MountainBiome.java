/*
 * Generates mountain terrain. getHeight combines two noise samples into tall relief on
 * SurfaceFixer.adjustHeight(60), and generateColumn dresses each column by the height from
 * BiomeBlender.blendedValue. Above a jittered threshold near 150 the surface is banded by averaged
 * noise into terracotta or grass. Lower land gets grass, coarse dirt or podzol, and columns below
 * sea level become sand-floored water. Ridge channels are carved and refilled with water, and
 * isValidAt uses the same 150 value.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.village.BiomeCategory;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class MountainBiome extends BaseBiome {

    public MountainBiome(double temperature, double humidity, int seed, GenerationContext context, double sampleScale) {
        super(temperature, humidity, "Mountain", seed, context, sampleScale);
    }

    @Override
    public double getHeight(int x, int z) {
        int smooth = 4;
        float smoothness = 0.3F;
        float modifier = 2;
        // A broad sample (smoothness 0.3) weighted 0.5 and a detail sample (smoothness 2) weighted
        // 0.05 are summed and divided by 0.75. Samples of 0.6 and 0.4 give (0.3 + 0.02) / 0.75 ≈
        // 0.427, which becomes 109 blocks above the adjusted base.
        double baseHeight = NoiseUtil.smoothNoise(x + seed, z + seed, smooth,smoothness);
        baseHeight = baseHeight * 0.5;
        double modHeight =  NoiseUtil.smoothNoise(x + seed, z + seed, smooth,modifier);
        modHeight = modHeight * 0.05;
        baseHeight = (baseHeight + modHeight) / 0.75;
        baseHeight = (int) Math.round(baseHeight * 255);
        return  baseHeight + SurfaceFixer.adjustHeight(60);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData data, int x, int z, int localX, int localZ, Random rand, ChunkGenerator.BiomeGrid biomeGrid) {
        int height = BiomeBlender.blendedValue(x, z, context);
        if(height < SurfaceFixer.configuredSeaLevel){
            data.setBlock(localX, height, localZ, Material.SAND);
            data.setBlock(localX, height - 1, localZ, Material.SAND);
            data.setBlock(localX, height - 2, localZ, Material.SAND);
            data.setBlock(localX, height - 3, localZ, Material.SAND);
            data.setBlock(localX, height - 4, localZ, Material.STONE);
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, data);
            biomeGrid.setBiome(localX, localZ, Biome.RIVER);
        }else{
            int len = SurfaceFixer.RidgeMask.computeRidge(x, z, seed, context);
            // The height is jittered by -10 to +9 before it is compared with 150. Peak dressing is
            // therefore always used from height 161 up, never at 141 or below, and is chosen at
            // random in between.
            if (height + rand.nextInt(20) - 10 > 150) {
                // Colour bands come from the mean of three samples at smoothness 3, 4 and 2, read
                // at the same coordinates: under 0.4 green terracotta, under 0.45 light gray,
                // under 0.52 brown, otherwise grass.
                double colorNoise = (NoiseUtil.smoothNoise(x + seed, z + seed, 4, 3F) +
                        NoiseUtil.smoothNoise(x + seed, z + seed, 4, 4F) +
                        NoiseUtil.smoothNoise(x + seed, z + seed, 4, 2F)) / 3;
                if (colorNoise < 0.4) {
                    data.setBlock(localX, height, localZ, Material.GREEN_TERRACOTTA);
                } else if (colorNoise < 0.45) {
                    data.setBlock(localX, height, localZ, Material.LIGHT_GRAY_TERRACOTTA);
                } else if (colorNoise < 0.52) {
                    data.setBlock(localX, height, localZ, Material.BROWN_TERRACOTTA);
                } else {
                    data.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                    // Peak grass gets a short grass plant half the time, when no channel is cut
                    // and the ring is clear.
                    if (len == 0 && rand.nextDouble() < 0.5
                            && SurfaceFixer.FluidClearance
                            .isClearRing(x, height + 1, z, seed, context)) {
                        data.setBlock(localX, height + 1, localZ, Material.GRASS);
                    }
                }
            } else {
                // Below the peak band the top is grass 50%, coarse dirt 25% and podzol 25%.
                double tNext = rand.nextDouble();
                if (tNext < 0.5) {
                    data.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                }else if (tNext < 0.75) {
                    data.setBlock(localX, height, localZ, Material.COARSE_DIRT);
                }else{
                    data.setBlock(localX, height, localZ, Material.PODZOL);
                }
                // The 5% plant roll applies to any of these three tops, not only grass.
                if(len == 0
                        && rand.nextDouble() < 0.05
                        && SurfaceFixer.FluidClearance
                        .isClearRing(x, height + 1, z, seed, context)) {
                    data.setBlock(localX, height + 1, localZ, Material.GRASS);
                }
            }
            data.setBlock(localX, height - 1, localZ, Material.DIRT);
            data.setBlock(localX, height - 2, localZ, Material.DIRT);
            data.setBlock(localX, height - 3, localZ, Material.DIRT);
            data.setBlock(localX, height - 4, localZ, Material.STONE);
            // Carving removes at most len blocks and stops at sea level; water is then filled from
            // max(height - riverDepth, sea level).
            if (len != 0) {
                for (int i = height; i > height - len && i >= SurfaceFixer.configuredSeaLevel; i--) {
                    data.setBlock(localX, i, localZ, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, data);
                biomeGrid.setBiome(localX, localZ, Biome.RIVER);

            }else{
                // Land without a channel is marked TAIGA.
                biomeGrid.setBiome(localX, localZ, Biome.TAIGA);
            }

        }
        SurfaceFixer.fillStone(localX, height - 5, localZ, data);
    }

    @Override
    public boolean isValidAt(int x, int y, int z) {
        // True only for y below 150, the same constant as the peak threshold in generateColumn.
        return y < 150;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }
}
