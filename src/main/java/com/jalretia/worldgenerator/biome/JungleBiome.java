/*
 * Generates jungle terrain from noise heights added to SurfaceFixer.adjustHeight(63), with a
 * CobblestoneSurface as its populator. generateColumn turns columns below sea level into
 * sand-floored water with occasional lily pads. Higher columns get a random top block over dirt,
 * decorated with tall grass, ferns and leaf blocks where no ridge channel is cut. Ridge channels
 * are carved to at most sea level, refilled with water, may carry a lily pad and are marked RIVER.
 * Other land is marked JUNGLE, and each column ends with stone from height - 5.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.CobblestoneSurface;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public class JungleBiome extends BaseBiome {

    public JungleBiome(double temperature, double humidity, int seed, GenerationContext context, double sampleScale) {
        super(temperature, humidity, "Jungle", seed, context, sampleScale);
        this.populator = new CobblestoneSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        int smooth = 4;
        float smoothness = 0.3F;
        // Noise 0.5 gives 0.2 after the 0.4 factor and 51 after scaling by 255 and rounding, which
        // is added to the adjusted base of 63.
        double baseHeight = NoiseUtil.smoothNoise(x + seed, z + seed, smooth,smoothness);
        baseHeight = baseHeight * 0.4;
        baseHeight = (int) Math.round(baseHeight * 255);
        return (int) (baseHeight + SurfaceFixer.adjustHeight(63));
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
            // One in ten open-water columns gets a lily pad on the block just above sea level.
            if(rand.nextDouble() < 0.1) {
                // Lilypad
                data.setBlock(localX, SurfaceFixer.configuredSeaLevel + 1, localZ, Material.LILY_PAD);
            }
            biomeGrid.setBiome(localX, localZ, Biome.RIVER);
        }else{
            int len = SurfaceFixer.RidgeMask.computeRidge(x, z, seed, context);
            // Top block shares are grass 40%, jungle planks 10%, the path material from
            // VersionHelper 20%, podzol 10%, and brown and green terracotta 10% each.
            double dNext = rand.nextDouble();
            if (dNext <= 0.4) {
                data.setBlock(localX, height, localZ, Material.GRASS_BLOCK);
                // Grass and podzol are the only tops that can get tall grass, and only when there
                // is no channel and the ring above is clear.
                if(len == 0
                        && SurfaceFixer.FluidClearance
                        .isClearRing(x, height + 1, z, seed, context)) {
                    placeTallGrass(data, localX, height, localZ, rand);
                }
            } else if (dNext <= 0.5) {
                data.setBlock(localX, height, localZ, Material.JUNGLE_PLANKS);
            } else if (dNext <= 0.7) {
                data.setBlock(localX, height, localZ, VersionHelper.getPathMaterial());
            } else if (dNext <= 0.8) {
                data.setBlock(localX, height, localZ, Material.PODZOL);
                if(len == 0
                        && SurfaceFixer.FluidClearance
                        .isClearRing(x, height + 1, z, seed, context)) {
                    placeTallGrass(data, localX, height, localZ, rand);
                }
            }else if (dNext <= 0.9){
                data.setBlock(localX, height, localZ, Material.BROWN_TERRACOTTA);
            }else{
                data.setBlock(localX, height, localZ, Material.GREEN_TERRACOTTA);
            }
            // A fresh list is fetched for each column. The size check means rand.nextInt is never
            // called with 0, which would throw.
            List<Material> leafBlocks = getLeafBlocks();
            if (leafBlocks.size() != 0
                    && rand.nextDouble() < 0.1
                    && len == 0
                    && SurfaceFixer.FluidClearance
                    .isClearRing(x, height + 1, z, seed, context)) {
                // This runs after placeTallGrass, so the leaf block replaces any plant at height +
                // 1, and the AIR at height + 2 removes the upper half of a large fern placed
                // there.
                data.setBlock(localX, height + 1, localZ, leafBlocks.get(rand.nextInt(leafBlocks.size())));
                data.setBlock(localX, height + 2, localZ, Material.AIR);
            }

            data.setBlock(localX, height - 1, localZ, Material.DIRT);
            data.setBlock(localX, height - 2, localZ, Material.DIRT);
            data.setBlock(localX, height - 3, localZ, Material.DIRT);
            data.setBlock(localX, height - 4, localZ, Material.STONE);
            // Carving stops after len blocks or at sea level, whichever comes first.
            if (len != 0) {
                for (int i = height; i > height - len && i >= SurfaceFixer.configuredSeaLevel; i--) {
                    data.setBlock(localX, i, localZ, Material.AIR);
                }
                // The lily pad goes one block above the clamped level the water fill starts from.
                // With height 80, a river depth of 5 and sea level 62, that level is 75 and the
                // pad sits at 76.
                SurfaceFixer.fillWaterColumn(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, data);
                if (rand.nextDouble() < 0.2) {
                    data.setBlock(localX, Math.max(height - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel) + 1, localZ, Material.LILY_PAD);
                }
                biomeGrid.setBiome(localX, localZ, Biome.RIVER);

            } else {
                biomeGrid.setBiome(localX, localZ, Biome.JUNGLE);
            }

        }
        SurfaceFixer.fillStone(localX, height - 5, localZ, data);
    }

    /**
     * Returns a new one-element list of oak leaves on each call; generateColumn picks from it at
     * random.
     */
    public List<Material> getLeafBlocks(){
        List<Material> leafList = new ArrayList<>();
        leafList.add(Material.OAK_LEAVES);
        return leafList;
    }

    /**
     * With 80% chance places a plant above y: short grass at y + 1, or a large fern spanning y + 1
     * and y + 2, each 40% overall.
     */
    public void placeTallGrass(ChunkGenerator.ChunkData chunk, int localX, int y, int localZ, Random rand) {
        if(rand.nextDouble() < 0.8) {
            if (rand.nextDouble() < 0.5) {
                chunk.setBlock(localX, y + 1, localZ, Material.GRASS);
            } else {
                Material mat = Material.LARGE_FERN;
                Bisected top = (Bisected) mat.createBlockData();
                top.setHalf(Bisected.Half.TOP);
                Bisected bottom = (Bisected) mat.createBlockData();
                bottom.setHalf(Bisected.Half.BOTTOM);
                chunk.setBlock(localX, y + 1, localZ, bottom);
                chunk.setBlock(localX, y + 2, localZ, top);
            }
        }
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        // Returns a new list on each call, holding only PARROT.
        ArrayList<EntityType> entities = new ArrayList<>();
        entities.add(EntityType.PARROT);
        return entities;
    }
}
