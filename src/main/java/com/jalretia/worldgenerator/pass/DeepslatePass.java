/*
 * Turns stone and ores into their deepslate forms along short random walks. run returns early
 * unless VersionHelper.isMinorAbove16() holds and the pass is enabled. It then starts veinCount
 * walks at x 8, z 8 and a random y from 0 to 29. Each walk takes ten steps, and every step
 * converts the 3x3x3 cube around the new position through convertBlock.
 */
package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

/**
 * Converts stone to deepslate along random walks.
 *
 * Runs a configurable amount of random walks through the chunk,
 * starting at (8, random Y < 30, 8). Each walk takes 10 steps, replacing
 * the stone around each step with deepslate and upgrading ore variants
 * (diamond -> deepslate_diamond, iron -> deepslate_iron, etc.).
 */
public class DeepslatePass extends ChunkPass {

    private Random random;
    private int veinCount;
    private boolean enabled;

    /**
     * The vein count and the flag come from GeneratorConfig for this world. A new pass is made for
     * each chunk, so both are read for every chunk.
     */
    public DeepslatePass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
        veinCount = GeneratorConfig.getInstance().getDeepslateAmountPerChunk(context.getWorld().getName());
        enabled = GeneratorConfig.getInstance().isDeepslateEnabled(context.getWorld().getName());
    }

    @Override
    public void run() {
        if(!VersionHelper.isMinorAbove16()) {
            return;
        }
        if(!enabled) {
            return;
        }

        // A vein count of zero or less runs no walks.
        for(int i = 0; i < veinCount; i++) {
            randomWalk(8, random.nextInt(30), 8);
        }

    }

    private void randomWalk(int x, int y, int z) {
        int currentX = x;
        int currentY = y;
        int currentZ = z;
        int iterations = 10;
        for(int i = 0; i < iterations; i++) {
            // x moves by -1, 0 or +1, but y and z move only by -1 or 0, so a walk drifts down and
            // toward lower z. Starting at y 12, the last step lands between y 2 and 12.
            currentX += random.nextInt(3) - 1;
            currentY += random.nextInt(2) - 1;
            currentZ += random.nextInt(2) - 1;
            convertAround(currentX, currentY, currentZ);
        }
    }

    private void convertAround(int cX, int cY, int cZ) {
        for(int x = -1; x <= 1; x++) {
            for(int y = -1; y <= 1; y++) {
                for(int z = -1; z <= 1; z++) {
                    convertBlock(cX + x, cY + y, cZ + z);
                }
            }
        }
    }

    private void convertBlock(int x, int y, int z) {
        // Overlapping cubes revisit blocks, but converted blocks no longer match any case, so
        // repeat visits change nothing; every other material is left as it is.
        BlockData block = chunkData.getBlockData(x, y, z);
        Material mat = block.getMaterial();
        if(mat == Material.STONE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE);
        }
        else if(mat == Material.DIAMOND_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_DIAMOND_ORE);
        }
        else if(mat == Material.GOLD_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_GOLD_ORE);
        }
        else if(mat == Material.LAPIS_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_LAPIS_ORE);
        }
        else if(mat == Material.COAL_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_COAL_ORE);
        }
        else if(mat == Material.COPPER_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_COPPER_ORE);
        }
        else if(mat == Material.IRON_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_IRON_ORE);
        }
        else if(mat == Material.REDSTONE_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_REDSTONE_ORE);
        }
        else if(mat == Material.EMERALD_ORE) {
            chunkData.setBlock(x, y, z, Material.DEEPSLATE_EMERALD_ORE);
        }
    }
}
