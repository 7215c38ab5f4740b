package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.village.CaveSystem;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

/**
 * Sinks a small round lake into flat land above the sea level.
 *
 * About one chunk in sixteen tries, with the lake centred on column (8, 8) and a radius of 3 to
 * 5. Chunks with a river, a village or a structure get none.
 */
public class WaterPass extends ChunkPass {

    private static final int LAKE_CHANCE = 16;

    public WaterPass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context) {
        super(chunkX, chunkZ, seed, chunkData, context);
    }

    @Override
    public void run() {
        if(!context.isLakesEnabled()) {
            return;
        }

        // Seeded from the world and the chunk, so the same chunk always gets the same lake.
        Random random = new Random(seed + chunkX * 341873128712L + chunkZ * 132897987541L);
        if(random.nextInt(LAKE_CHANCE) != 0) {
            return;
        }

        if(CaveSystem.getInstance().isVillageChunk(chunkX, chunkZ, context)) {
            return;
        }

        if(context.getLayerFactory().isStructureChunk(chunkX, chunkZ)) {
            return;
        }

        int radius = 3 + random.nextInt(3);
        int[][] top = new int[16][16];
        int lowest = Integer.MAX_VALUE;
        int highest = Integer.MIN_VALUE;
        // The ring one block outside the lake is measured too, so the shore walls the water in.
        for(int x = 7 - radius; x <= 9 + radius; x++) {
            for(int z = 7 - radius; z <= 9 + radius; z++) {
                if(distance(x, z) > radius + 1) continue;
                if(SurfaceFixer.RidgeMask.computeRidge(16 * chunkX + x, 16 * chunkZ + z, seed, context) != 0) {
                    return;
                }
                int y = chunkData.getMaxHeight() - 1;
                while(y > 0 && chunkData.getType(x, y, z) == Material.AIR) y--;
                top[x][z] = y;
                lowest = Math.min(lowest, y);
                highest = Math.max(highest, y);
            }
        }

        // The water lies one below the lowest top block. Slopes of more than 3 blocks get no lake.
        int level = lowest - 1;
        if(level <= SurfaceFixer.configuredSeaLevel || highest - lowest > 3) {
            return;
        }

        for(int x = 8 - radius; x <= 8 + radius; x++) {
            for(int z = 8 - radius; z <= 8 + radius; z++) {
                double distance = distance(x, z);
                if(distance > radius) continue;
                // One block of water at the shore, up to three in the middle.
                int floor = level - 1 - (int) ((radius - distance) / 2);
                for(int y = top[x][z]; y > floor; y--) {
                    chunkData.setBlock(x, y, z, Material.AIR);
                }
                // The dirt bed keeps the water out of any cave below.
                chunkData.setBlock(x, floor, z, Material.DIRT);
                SurfaceFixer.fillWaterColumn(x, level, z, chunkData);
            }
        }
    }

    private double distance(int x, int z) {
        return Math.sqrt((x - 8) * (x - 8) + (z - 8) * (z - 8));
    }
}
