/*
 * Builds each swamp column from a blended surface height. Columns below the configured sea level
 * become a sandy flooded river bed with water and sometimes a lily pad or big dripleaf, then
 * return early. Higher columns get a moss, podzol or grass top over dirt, with optional plants,
 * and a ridge score may carve them into a water-filled river. Both branches set the column's biome
 * and fill stone from five blocks under the surface. getHeight is a separate noise height;
 * generateColumn takes its height from BiomeBlender.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.generator.ChunkGenerator;

/**
 * ── SwampBiomeGenerator ───────────────────────────────────────────────────────
 *
 * Swamp biome — moss, grass and podzol ground with azaleas and flowers,
 * sandy flooded ground below sea level with lily pads and big dripleaves,
 * and rivers cut into the ground.
 */
public class SwampBiomeGenerator extends BaseBiome
{
    private Material mossMaterial;
    private Material azaleaMaterial;
    private Material floweringAzaleaMaterial;
    private Material bigDripleafMaterial;
    private Material bigDripleafStemMaterial;

    public SwampBiomeGenerator(double temp, double humidity, int seed, GenerationContext settings, double scale)
    {
        super(temp, humidity, "Swamp2", seed, settings, scale);

        // Material.valueOf throws IllegalArgumentException when the running server has no constant
        // of that name, so construction fails on versions without these blocks.
        this.mossMaterial = Material.valueOf("MOSS_BLOCK");
        this.azaleaMaterial = Material.valueOf("AZALEA");
        this.floweringAzaleaMaterial = Material.valueOf("FLOWERING_AZALEA");
        this.bigDripleafMaterial = Material.valueOf("BIG_DRIPLEAF");
        this.bigDripleafStemMaterial = Material.valueOf("BIG_DRIPLEAF_STEM");
    }

    /**
     * Swamp terrain: three noise octaves are summed, scaled down by 14,
     * mapped to 0–255 and raised by the adjusted base height of 80.
     *
     * @param x, z    world block coordinates
     * @return surface Y
     */
    @Override
    public double getHeight(int x, int z)
    {
        double height = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 1f);
        double oct2 = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 2f) * 0.2;
        double oct3 = NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, 5f) * 0.3;

        // Example: if the three samples sum to 7, 7 / 14 = 0.5, and 0.5 * 255 = 127.5 rounds to
        // 128 before the adjusted base is added.
        height = (height + oct2 + oct3) / 14.0;

        return (int) (Math.round(height * 255) + SurfaceFixer.adjustHeight(80));
    }

    /**
     * Every block is placed relative to surfaceHeight, so the top block, its three fill layers and
     * the stone layer at surfaceHeight - 4 all move with the blended height.
     */
    @Override
    public void generateColumn(
            ChunkGenerator.ChunkData chunk,
            int worldX, int worldZ, int localX, int localZ,
            Random random,
            ChunkGenerator.BiomeGrid biome
    )
    {
        int surfaceHeight = BiomeBlender.blendedValue(worldX, worldZ, this.context);


        // ---- Below sea level → river / flooded ground ----
        if (surfaceHeight < SurfaceFixer.configuredSeaLevel) {

            chunk.setBlock(localX, surfaceHeight, localZ, Material.SAND);
            chunk.setBlock(localX, surfaceHeight - 1, localZ, Material.SAND);
            chunk.setBlock(localX, surfaceHeight - 2, localZ, Material.SAND);
            chunk.setBlock(localX, surfaceHeight - 3, localZ, Material.SAND);
            chunk.setBlock(localX, surfaceHeight - 4, localZ, Material.STONE);

            // The water goes in before the plant step so that a lily pad or dripleaf placed next
            // replaces water in this column.
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);

            // A single draw chooses the decoration: below 0.05 a lily pad on the water, from 0.05
            // to 0.08 a big dripleaf, otherwise nothing.
            double r = random.nextDouble();
            if (r < 0.05) {
                final int height = SurfaceFixer.configuredSeaLevel + 1;
                chunk.setBlock(localX, height, localZ, Material.LILY_PAD);
            } else if (r < 0.08) {
                // The leaf ends 1 to 3 blocks above sea level.
                final int height = random.nextInt(3) + 1;
                final String[] faces = new String[]{
                        "NORTH",
                        "SOUTH",
                        "EAST",
                        "WEST",
                };
                final BlockFace face = BlockFace.valueOf(faces[random.nextInt(faces.length)]);
                // Example: with sea level 62, surface 58 and height 2, stems fill y 58 to 63 over
                // the top sand and the water, and the leaf goes at 64.
                for (int i = surfaceHeight; i < SurfaceFixer.configuredSeaLevel + height; i++) {
                    chunk.setBlock(localX, i, localZ, this.bigDripleafStemMaterial);
                    // The block data is read back after setBlock to get the stem's default state,
                    // then written again with the chosen facing; leaf and stems share one face.
                    final Directional data = (Directional) chunk.getBlockData(localX, i, localZ);
                    data.setFacing(face);
                    chunk.setBlock(localX, i, localZ, data);

                    // Stems at or below sea level are re-read so the waterlogged flag is added on
                    // top of the facing already set.
                    if (i <= SurfaceFixer.configuredSeaLevel) {
                        Waterlogged waterlogged = (Waterlogged) chunk.getBlockData(localX, i, localZ);
                        waterlogged.setWaterlogged(true);
                        chunk.setBlock(localX, i, localZ, waterlogged);
                    }
                }
                chunk.setBlock(localX, SurfaceFixer.configuredSeaLevel + height, localZ, this.bigDripleafMaterial);
                final Directional data = (Directional) chunk.getBlockData(localX, SurfaceFixer.configuredSeaLevel + height, localZ);
                data.setFacing(face);
                chunk.setBlock(localX, SurfaceFixer.configuredSeaLevel + height, localZ, data);
            }

            biome.setBiome(localX, localZ, Biome.RIVER);

            SurfaceFixer.fillStone(localX, surfaceHeight - 5, localZ, chunk);

            return;
        }

        // ---- Shared noise sampling ----
        int ridgeScore = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, this.seed, this.context);


        // Drawn for every land column, though only the grass/podzol branch uses it, where it gives
        // podzol 10% of the time.
        double terrRand = random.nextDouble();


        // A weighted average of two samples (weights 1 and 0.5, divided by 1.5); values under 0.45
        // give moss.
        double r = (NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, 2f)
                + NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, 4f) * 0.5) / 1.5;

        if (r < 0.45) {
            chunk.setBlock(localX, surfaceHeight, localZ, mossMaterial);
            if (ridgeScore == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, surfaceHeight + 1, worldZ, this.seed, this.context)) {
                // Cumulative thresholds: azalea 2%, flowering azalea 2%, poppy 10%, dandelion 10%,
                // nothing the other 76%.
                final double rand = random.nextDouble();
                if (rand < 0.02) {
                    chunk.setBlock(localX, surfaceHeight + 1, localZ, this.azaleaMaterial);
                } else if (rand < 0.04) {
                    chunk.setBlock(localX, surfaceHeight + 1, localZ, this.floweringAzaleaMaterial);
                } else if (rand < 0.14) {
                    chunk.setBlock(localX, surfaceHeight + 1, localZ, Material.POPPY);
                } else if (rand < 0.24) {
                    chunk.setBlock(localX, surfaceHeight + 1, localZ, Material.DANDELION);
                }
            }
        } else {
            if (terrRand < 0.1) {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.PODZOL);
            } else {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.GRASS_BLOCK);
            }
            // The grass draw happens only when the first two conditions hold, so whether it is
            // taken shifts the later draws of the shared Random.
            if (ridgeScore == 0 && SurfaceFixer.FluidClearance.isClearRing(worldX, surfaceHeight + 1, worldZ, this.seed, this.context) && random.nextDouble() < 0.3) {
                chunk.setBlock(localX, surfaceHeight + 1, localZ, Material.GRASS);
            }
        }

        chunk.setBlock(localX, surfaceHeight - 1, localZ, Material.DIRT);
        chunk.setBlock(localX, surfaceHeight - 2, localZ, Material.DIRT);
        chunk.setBlock(localX, surfaceHeight - 3, localZ, Material.DIRT);
        chunk.setBlock(localX, surfaceHeight - 4, localZ, Material.STONE);


        if (ridgeScore != 0) {
            // Clears ridgeScore blocks down from the surface but stops below sea level; e.g.
            // surface 64, score 5, sea 62 clears 64, 63 and 62 only.
            for (int i = surfaceHeight; i > surfaceHeight - ridgeScore; i--) {
                if (i < SurfaceFixer.configuredSeaLevel) {
                    break;
                }
                chunk.setBlock(localX, i, localZ, Material.AIR);
            }
            // Water fills up to whichever is higher, the surface minus the river depth or sea
            // level; the optional lily pad sits one block above that.
            SurfaceFixer.fillWaterColumn(localX, Math.max(surfaceHeight - this.context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, chunk);
            if (random.nextDouble() < 0.2) {
                chunk.setBlock(localX, Math.max(surfaceHeight - this.context.getRiverDepth(), SurfaceFixer.configuredSeaLevel) + 1, localZ, Material.LILY_PAD);
            }
            biome.setBiome(localX, localZ, Biome.RIVER);
        } else {
            biome.setBiome(localX, localZ, VersionHelper.getSwampBiome());
        }

        SurfaceFixer.fillStone(localX, surfaceHeight - 5, localZ, chunk);
    }

}
