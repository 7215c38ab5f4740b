/*
 * Decorates the rock around one cave cell in a cobblestone style. populateCeiling writes one block
 * at (x, y, z) when the cell above it can be replaced. populateFloor rewrites the floor block at
 * y-1 and may add a small decoration at y. A call draws from the shared Random once for the block,
 * then again for the extra only if the replaceability check passed, so how many draws a call takes
 * depends on the blocks already there.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class CobblestoneSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        
        //Place random blocks under the stone
        double chance = random.nextDouble();
        // Draws below 0.5 give cobblestone plus a 5% chance of a leaf strand under it. The return
        // runs whether or not the block was placed, so each draw picks exactly one band.
        if(chance < 0.5){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.COBBLESTONE );
                placeLeavesBelow(data, x, y, z, random);
            }
            return;
        }

        if(chance <0.8){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.MOSSY_STONE_BRICKS);
            }
            return;
        }

        if (isReplaceable(x, y+1, z, data)) {
            data.setBlock(x, y, z, Material.STONE);
        }
    }

    private void placeLeavesBelow(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        // The three leaves go at y-1 to y-3 with no replaceability check, so they overwrite
        // whatever is in those cells.
        if(random.nextDouble() < 0.05){
            data.setBlock(x, y-1, z, Material.OAK_LEAVES);
            data.setBlock(x, y-2, z, Material.OAK_LEAVES);
            data.setBlock(x, y-3, z, Material.OAK_LEAVES);
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        //Add random blocks and decoration on top of the stone
        double chance = random.nextDouble();

        // Bands are cobblestone below 0.45, stone bricks up to 0.8, mossy stone bricks up to 0.9
        // and stone above that, so a draw of 0.85 gives mossy stone bricks.
        if(chance < 0.45){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.COBBLESTONE);

                placeStoneDecor(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.8){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.STONE_BRICKS);

                placeStoneDecor(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.9){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.MOSSY_STONE_BRICKS);

                placeStoneDecor(data, x, y, z, random);
            }
            return;
        }


        if (isReplaceable(x, y-1, z, data)) {
            data.setBlock(x, y-1, z, Material.STONE);

            placeStoneDecor(data, x, y, z, random);
        }


    }

    private void placeStoneDecor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        double chance = random.nextDouble();
        // A fresh draw gives a slab 5% of the time, leaves 5% and brown carpet 10%; the other 80%
        // leave y untouched.
        if(chance < 0.05){
            data.setBlock(x, y, z, Material.SMOOTH_STONE_SLAB);
            return;
        }
        
        if(chance < 0.1){
            data.setBlock(x, y, z, Material.OAK_LEAVES);
            return;
        }

        if(chance < 0.2){
            data.setBlock(x, y, z, Material.BROWN_CARPET);
        }
    }
}
