/*
 * Generates terrain for the Japanese biome from noise heights added to
 * SurfaceFixer.adjustHeight(100). generateColumn turns columns below sea level into sand-floored
 * water marked RIVER. Higher columns get a randomly chosen top block over three dirt layers, with
 * flora from placeFlora only on a grass top and only where no ridge channel is cut. Channels from
 * SurfaceFixer.RidgeMask are carved down to at most sea level and refilled with water, and every
 * column ends with stone from height - 5.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.village.BiomeCategory;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public class JapaneseBiome extends BaseBiome {
    public JapaneseBiome(double temperature, double humidity, int seed, GenerationContext context, double sampleScale) {
        super(temperature, humidity, "Japanese", seed, context, sampleScale);
    }

    @Override
    public double getHeight(int x, int z) {
        int smooth = 4;
        float smoothness = 0.05F;
        // The 0.4 factor makes the relief more than twice the island's. Noise 0.5 becomes 0.2,
        // then 51 blocks above the adjusted base after scaling and rounding, and the sum is cast
        // to int.
        double baseHeight = NoiseUtil.smoothNoise(x + seed, z + seed, smooth,smoothness);
        baseHeight = baseHeight * 0.4;
        baseHeight = (int) Math.round(baseHeight * 255);
        return (int) (SurfaceFixer.adjustHeight(100) + baseHeight);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int x, int z, int localX, int localZ, Random rand, ChunkGenerator.BiomeGrid biomeGrid) {
        int height = BiomeBlender.blendedValue(x, z, context);
        // Below sea level the column is a four-block sand floor over stone, topped up with water,
        // with no plants.
        if(height < SurfaceFixer.configuredSeaLevel){
            chunk.setBlock(localX, height, localZ, Material.SAND);
            chunk.setBlock(localX, height - 1, localZ, Material.SAND);
            chunk.setBlock(localX, height - 2, localZ, Material.SAND);
            chunk.setBlock(localX, height - 3, localZ, Material.SAND);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);
            biomeGrid.setBiome(localX, localZ, Biome.RIVER);
        }else{
            // Each branch takes the range between its bound and the previous one, so the top block
            // shares are grass 40%, podzol 20%, gravel 20%, cobblestone 10% and mossy cobblestone
            // 10%.
            double r = rand.nextDouble();
            int len = SurfaceFixer.RidgeMask.computeRidge(x, z, seed, context);
            if (r <= 0.4) {
                chunk.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                // Flora needs a grass top, a 40% roll, no channel and a clear ring at height + 1.
                // The roll is drawn first, so rand advances on every grass column even when the
                // later checks fail.
                if (rand.nextDouble() < 0.4
                        && len == 0
                        && SurfaceFixer.FluidClearance
                        .isClearRing(x, height + 1, z, seed, context)) {
                    placeFlora(chunk, localX, height + 1, localZ, rand);
                }
            } else if (r <= 0.6) {
                chunk.setBlock(localX, height, localZ, Material.PODZOL);
            } else if (r <= 0.8) {
                chunk.setBlock(localX, height, localZ, Material.GRAVEL);
            } else if (r <= 0.9) {
                chunk.setBlock(localX, height, localZ, Material.COBBLESTONE);
            } else {
                chunk.setBlock(localX, height, localZ, Material.MOSSY_COBBLESTONE);
            }
            chunk.setBlock(localX, height - 1, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 2, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 3, localZ, Material.DIRT);
            chunk.setBlock(localX, height - 4, localZ, Material.STONE);
            // With a channel, air is cut from the top down through at most len blocks, stopping at
            // sea level. Water then fills from max(height - riverDepth, sea level).
            if(len != 0){
                for(int i = height; i > height - len && i >= SurfaceFixer.configuredSeaLevel; i--){
                    chunk.setBlock(localX, i, localZ, Material.AIR);
                }
                SurfaceFixer.fillWaterColumn(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, chunk);
                biomeGrid.setBiome(localX, localZ, Biome.RIVER);

            }else{
                // Only land columns with no channel are marked BAMBOO_JUNGLE.
                biomeGrid.setBiome(localX, localZ, Biome.BAMBOO_JUNGLE);
            }

        }
        // Both branches reach this line, so stone continues below the height - 4 layer in every
        // column.
        SurfaceFixer.fillStone(localX, height - 5, localZ, chunk);


    }

    /**
     * Flora shares: mossy slab 10%, oak leaves 20%, three-tall bamboo 25%, grass 30%, lilac 10%
     * and rose bush 5%. Bamboo and the two-block plants also write above y, the plants their top
     * half.
     */
    private void placeFlora(ChunkGenerator.ChunkData chunk, int localX, int y, int localZ, Random rand) {
        double r2 = rand.nextDouble();
        if(r2 < 0.1){
            chunk.setBlock(localX, y, localZ, Material.MOSSY_COBBLESTONE_SLAB);
        } else if (r2 < 0.3) {
            chunk.setBlock(localX, y, localZ, Material.OAK_LEAVES);
        } else if (r2 < 0.55) {
            // Bamboo is written three blocks tall, from y to y + 2.
            chunk.setBlock(localX, y, localZ, Material.BAMBOO);
            chunk.setBlock(localX, y + 1, localZ, Material.BAMBOO);
            chunk.setBlock(localX, y + 2, localZ, Material.BAMBOO);
        } else if (r2 < 0.85) {
            chunk.setBlock(localX, y, localZ, Material.GRASS);
        } else if (r2 < 0.95) {
            chunk.setBlock(localX, y, localZ, Material.LILAC);
            // The lower half is written from the plain material, and only the upper half gets an
            // explicit TOP state.
            Bisected top = (Bisected) Material.LILAC.createBlockData();
            top.setHalf(Bisected.Half.TOP);
            chunk.setBlock(localX, y + 1, localZ, top);
        } else {
            chunk.setBlock(localX, y, localZ, Material.ROSE_BUSH);
            Bisected top = (Bisected) Material.ROSE_BUSH.createBlockData();
            top.setHalf(Bisected.Half.TOP);
            chunk.setBlock(localX, y + 1, localZ, top);
        }
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        // Returns a new list on each call, holding only PANDA.
        ArrayList<EntityType> entities = new ArrayList<>();
        entities.add(EntityType.PANDA);
        return entities;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.JAPANESE;
    }
}
