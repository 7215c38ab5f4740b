/*
 * Builds one column of plains terrain per call. generateColumn reads the blended surface height
 * from BiomeBlender. Below sea level it lays a flooded sandy bed; otherwise it puts a randomly
 * chosen top block over dirt. placeGrass or placeDarkOakTree decorate a column only where
 * SurfaceFixer.RidgeMask returns 0 and FluidClearance reports a clear ring, while ridge columns
 * are carved, flooded and tagged RIVER. getHeight gives this biome's height from seeded octave
 * noise, and getSpawnEntities lists three passive mobs. The shared Random is drawn from in a
 * data-dependent order, so adding or moving a draw changes every later column.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.WoodSurface;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.FluidClearance;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator.BiomeGrid;
import org.bukkit.generator.ChunkGenerator.ChunkData;

public class PlainsBiome extends BaseBiome {

    /**
     * Sets the inherited populator field to a WoodSurface after the base constructor has run.
     */
    public PlainsBiome(double temperature, double humidity, int seed, GenerationContext context, double treeProbability) {
        super(temperature, humidity, "Plain2", seed, context, treeProbability);
        this.populator = new WoodSurface();
    }

    @Override
    public double getHeight(int rawX, int rawZ) {
        // Octave noise is scaled by 0.2 × 255, rounded, then offset by
        // SurfaceFixer.adjustHeight(100); a noise value of 0.5 gives round(25.5) = 26 above that
        // offset. The int cast drops any fraction before the result widens back to double.
        return (int) (Math.round(NoiseUtil.sampleOctaves(rawX + this.seed, rawZ + this.seed, 4, 2d, 2d, 4) * 0.2D * 255d) + SurfaceFixer.adjustHeight(100));
    }

    @Override
    public void generateColumn(ChunkData data, int rawX, int rawZ, int x, int z, Random random, BiomeGrid biome) {
        // Every branch works from the blended height for this position rather than calling
        // getHeight directly.
        int surfaceHeight = BiomeBlender.blendedValue(rawX, rawZ, this.context);

        // Submerged columns get four sand blocks over one stone and a water fill starting at sea
        // level, and are tagged RIVER without any ridge test.
        if (surfaceHeight < SurfaceFixer.configuredSeaLevel) {
            data.setBlock(x, surfaceHeight, z, Material.SAND);

            data.setBlock(x, surfaceHeight - 1, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 2, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 3, z, Material.SAND);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);
            SurfaceFixer.fillWaterColumn(x, SurfaceFixer.configuredSeaLevel, z, data);

            biome.setBiome(x, z, Biome.RIVER);
        } else {
            // A non-zero ridge value marks the column as a river and is also the number of blocks
            // the carving loop below may clear.
            int depth = SurfaceFixer.RidgeMask.computeRidge(rawX, rawZ, this.seed, this.context);

            // One roll picks the top block: c ≤ 0.5 grass block (50%), ≤ 0.7 podzol (20%), ≤ 0.85
            // mossy stone bricks (15%), otherwise gravel (15%).
            double c = random.nextDouble();

            if (c <= 0.5D) {
                data.setBlock(x, surfaceHeight, z, Material.GRASS_BLOCK);

                // Because of short-circuiting, isClearRing runs only off-ridge, and placeGrass
                // draws further random values only when both tests pass.
                if (depth == 0 && FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                    placeGrass(random, data, x, z, surfaceHeight + 1);
                }
            } else if (c <= 0.7D) {
                data.setBlock(x, surfaceHeight, z, Material.PODZOL);

                if (depth == 0 && FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                    placeDarkOakTree(random, data, x, z, surfaceHeight + 1);
                }
            } else if (c <= 0.85) {
                // Mossy stone brick tops never receive decoration.
                data.setBlock(x, surfaceHeight, z, Material.MOSSY_STONE_BRICKS);
            } else {
                data.setBlock(x, surfaceHeight, z, Material.GRAVEL);

                if (depth == 0 && FluidClearance.isClearRing(rawX, surfaceHeight + 1, rawZ, this.seed, context)) {
                    placeDarkOakTree(random, data, x, z, surfaceHeight + 1);
                }
            }

            // Three dirt layers and one stone sit under every land top; the carving loop that
            // follows may overwrite some of them with air.
            data.setBlock(x, surfaceHeight - 1, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 2, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 3, z, Material.DIRT);
            data.setBlock(x, surfaceHeight - 4, z, Material.STONE);

            if (depth != 0) {
                // carve a river channel down to sea level and fill it with water
                for (int y = surfaceHeight; y > surfaceHeight - depth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                    data.setBlock(x, y, z, Material.AIR);
                }
                // fillWaterColumn gets the surface minus the context's river depth, clamped so it
                // is never below sea level.
                SurfaceFixer.fillWaterColumn(x, Math.max(surfaceHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), z, data);
                biome.setBiome(x, z, Biome.RIVER);
            } else {
                biome.setBiome(x, z, Biome.SUNFLOWER_PLAINS);
            }
        }

        // Stone filling starts one block under the stone layer at surfaceHeight - 4, in both
        // branches.
        SurfaceFixer.fillStone(x, surfaceHeight - 5, z, data);
    }

    public void placeGrass(Random random, ChunkData data, int x, int z, int y) {
        // Only 40% of eligible columns get a plant; c2 then splits them into grass 50%, tall grass
        // 10%, mossy slab 15%, sunflower 10% and azure bluet 15%, which is 20%, 4%, 6%, 4% and 6%
        // overall.
        if (random.nextDouble() < 0.4) {
            double c2 = random.nextDouble();

            if (c2 < 0.5) {
                data.setBlock(x, y, z, Material.GRASS);
            } else if (c2 < 0.6) {
                // Tall grass and sunflowers are two blocks high, so each half gets its own Half
                // value and is written at y and y + 1.
                Bisected tallGrass = (Bisected) Material.TALL_GRASS.createBlockData();
                tallGrass.setHalf(Half.BOTTOM);

                Bisected tallGrassTop = (Bisected) Material.TALL_GRASS.createBlockData();
                tallGrassTop.setHalf(Half.TOP);

                data.setBlock(x, y, z, tallGrass);
                data.setBlock(x, y + 1, z, tallGrassTop);
            } else if (c2 < 0.75) {
                data.setBlock(x, y, z, Material.MOSSY_STONE_BRICK_SLAB);
            } else if (c2 < 0.85) {
                Bisected tallGrass = (Bisected) Material.SUNFLOWER.createBlockData();
                tallGrass.setHalf(Half.BOTTOM);

                Bisected tallGrassTop = (Bisected) Material.SUNFLOWER.createBlockData();
                tallGrassTop.setHalf(Half.TOP);

                data.setBlock(x, y, z, tallGrass);
                data.setBlock(x, y + 1, z, tallGrassTop);
            } else {
                data.setBlock(x, y, z, Material.AZURE_BLUET);
            }
        }
    }

    public void placeDarkOakTree(Random random, ChunkData data, int x, int z, int y) {
        // A 1% roll per eligible column.
        if (random.nextDouble() < 0.01) {
            data.setBlock(x, y, z, Material.DARK_OAK_LOG);
            data.setBlock(x, y + 1, z, Material.DARK_OAK_LOG);

            // nextInt(2) yields 0 or 1, so wz is -1 or 0; the ternary turns 0 into +1, giving -1
            // or +1 with equal odds, and the X offset below works the same way.
            int wz = random.nextInt(2) - 1;
            int direction = (wz == 1 || wz == -1) ? wz : 1;

            int wx = random.nextInt(2) - 1;
            int directionX = (wx == 1 || wx == -1) ? wx : 1;

            // The two side logs sit at the base level only; air is written above them so that only
            // the centre column reaches y + 1.
            data.setBlock(x, y, z + direction, Material.DARK_OAK_LOG);
            data.setBlock(x + directionX, y, z, Material.DARK_OAK_LOG);

            data.setBlock(x, y + 1, z + direction, Material.AIR);
            data.setBlock(x + directionX, y + 1, z, Material.AIR);
        }
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        // A new list is built on every call, holding pigs, rabbits and chickens.
        ArrayList<EntityType> entitiesToSpawn = new ArrayList<EntityType>();
        entitiesToSpawn.add(EntityType.PIG);
        entitiesToSpawn.add(EntityType.RABBIT);
        entitiesToSpawn.add(EntityType.CHICKEN);
        return entitiesToSpawn;
    }

}
