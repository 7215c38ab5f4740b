/*
 * Carves an amethyst geode into a chunk's block data, gated by a server version check, a per-world
 * config flag and a 2% roll per chunk. The geode is a set of nested shells around local column (7,
 * 7) at a random height. Each block's truncated distance to the centre picks basalt, calcite,
 * amethyst or air, with random gaps in the outer shells. Budding amethyst can grow a facing
 * cluster into the hollow through placeCrystal, and the hollow-clearing step skips clusters so
 * ones placed earlier in the loop survive.
 */
package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.version.VersionHelper;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.generator.ChunkGenerator;

public class AmethystGeode extends ChunkPass {

    /**
     * Shared with the caller; every roll in the geode draws from it in loop order.
     */
    private Random random;
    private int height;

    public AmethystGeode(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
        height = GeneratorConfig.getInstance().getWorldHeight();
    }

    @Override
    public void run() {
        if(!VersionHelper.isMinorAbove16()) return;
        if(!GeneratorConfig.getInstance().isGeodesEnabled(context.getWorld().getName())) {
            return;
        }
        if(random.nextDouble() < 0.02) {
            placeGeode();
        }

    }

    private void placeGeode() {
        // The centre lies in 10 to height - 21; with a world height of 256, nextInt(226) + 10
        // gives 10 to 235, and the scan then covers yCenter - 8 to yCenter + 7.
        int yCenter = random.nextInt(height - 30) + 10;

        int size = 7;

        for(int x = 0; x < 16; x++) {
            for(int y = -8; y < 8; y++) {
                for(int z = 0; z < 16; z++) {
                    // Distance is truncated. The block at x = 10, yCenter + 2, z = 7 is sqrt(13) ≈
                    // 3.6 away, so it becomes 3 and lands in the hollow. On the centre row, x = 14
                    // gives 7 and gets basalt. Blocks at 8 or more are left untouched.
                    int distance = distance(x, y + yCenter, z, 7, yCenter, 7);
                    if(distance == size || distance == size - 1) {
                        // Basalt outer
                        if(random.nextDouble() < 0.2) continue;
                        chunkData.setBlock(x, y + yCenter, z, Material.BASALT);
                    } else if(distance == size - 2) {
                        if(random.nextDouble() < 0.1) continue;
                        chunkData.setBlock(x, y + yCenter, z, Material.CALCITE);
                    } else if(distance == size - 3) {
                        if(random.nextDouble() < 0.9) chunkData.setBlock(x, y + yCenter, z, Material.AMETHYST_BLOCK);
                        else {
                            chunkData.setBlock(x, y + yCenter, z, Material.BUDDING_AMETHYST);
                            // Only about 3% of inner-shell blocks (10% budding times 30%) try to
                            // grow a cluster.
                            if(random.nextDouble() < 0.3) placeCrystal(x, y + yCenter, z, yCenter, size);
                        }
                    } else if(distance < size - 3) {
                        // Keep crystals that were already placed inside the hollow
                        if(chunkData.getBlockData(x, y + yCenter, z).getMaterial() != Material.AMETHYST_CLUSTER)
                            chunkData.setBlock(x, y + yCenter, z, Material.AIR);
                    }
                }
            }
        }

    }

    /**
     * Puts one cluster on the first of the six neighbours, tried east, west, up, down, south,
     * north, that sits at distance size - 4, the outer edge of the hollow. The cluster faces away
     * from the budding block; if no neighbour qualifies, nothing is placed.
     */
    private void placeCrystal(int px, int py, int pz, int yCenter, int size) {
        Directional data = (Directional) Bukkit.createBlockData(Material.AMETHYST_CLUSTER);

        if(distance(px + 1, py, pz, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.EAST);
            chunkData.setBlock(px + 1, py, pz, data);
        } else if(distance(px - 1, py, pz, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.WEST);
            chunkData.setBlock(px - 1, py, pz, data);
        } else if(distance(px, py + 1, pz, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.UP);
            chunkData.setBlock(px, py + 1, pz, data);
        } else if(distance(px, py - 1, pz, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.DOWN);
            chunkData.setBlock(px, py - 1, pz, data);
        } else if(distance(px, py, pz + 1, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.SOUTH);
            chunkData.setBlock(px, py, pz + 1, data);
        } else if(distance(px, py, pz - 1, 7, yCenter, 7) == size - 4) {
            data.setFacing(BlockFace.NORTH);
            chunkData.setBlock(px, py, pz - 1, data);
        }

    }

    private int distance(int x, int y, int z, int x1, int y1, int z1) {
        return (int) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2) + Math.pow(z - z1, 2));
    }

}
