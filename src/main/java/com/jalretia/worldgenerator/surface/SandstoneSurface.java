/*
 * Gives caves a desert look with sandstone variants, red sand and granite. Ceilings get a block at
 * y when y+1 is replaceable, sometimes with a leaf strand under sandstone. The floor method places
 * its block at y, on top of the floor block, and leaves y-1 as it is.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class SandstoneSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        //Place random blocks under the stone
        double chance = random.nextDouble();
        // Sandstone below 0.5, red sandstone up to 0.8, granite for the remaining 20%.
        if(chance < 0.5){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.SANDSTONE);
                placeLeavesBelow(data, x, y, z, random);
            }
            return;
        }

        if(chance <0.8){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.RED_SANDSTONE);
            }
            return;
        }

        if (isReplaceable(x, y+1, z, data)) {
            data.setBlock(x, y, z, Material.GRANITE);
        }
    }

    private void placeLeavesBelow(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        // 5% of placed sandstone blocks get leaves at y-1 to y-3, written without checks.
        if(random.nextDouble() < 0.05){
            data.setBlock(x, y-1, z, Material.OAK_LEAVES);
            data.setBlock(x, y-2, z, Material.OAK_LEAVES);
            data.setBlock(x, y-3, z, Material.OAK_LEAVES);
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        //Add random blocks on top of the stone
        double chance = random.nextDouble();

        // Sandstone below 0.45, chiseled sandstone up to 0.8, red sand up to 0.9 and granite above
        // that, so a draw of 0.85 gives red sand.
        if(chance < 0.45){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.SANDSTONE);
            }
            return;
        }

        if(chance < 0.8){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.CHISELED_SANDSTONE);
            }
            return;
        }

        if(chance < 0.9){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.RED_SAND);
            }
            return;
        }

        if (isReplaceable(x, y-1, z, data)) {
            data.setBlock(x, y, z, Material.GRANITE);
        }
    }
}
