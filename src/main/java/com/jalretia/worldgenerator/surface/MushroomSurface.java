/*
 * Gives caves a mushroom look. Ceilings get stone, dirt or diorite, and floors get mycelium,
 * podzol, dirt or diorite in place of the floor block. Mushrooms or cobwebs grow only on mycelium
 * and podzol, and the extra draws for leaves or mushrooms happen only after a block was placed.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class MushroomSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        //Place random blocks under the stone
        double chance = random.nextDouble();
        // Stone for draws below 0.5, with a 5% chance of a leaf strand at y-1 to y-3; dirt up to
        // 0.8; diorite for the rest.
        if(chance < 0.5){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.STONE );
                placeLeavesBelow(data, x, y, z, random);
            }
            return;
        }

        if(chance <0.8){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.DIRT);
            }
            return;
        }

        if (isReplaceable(x, y+1, z, data)) {
            data.setBlock(x, y, z, Material.DIORITE);
        }
    }

    private void placeLeavesBelow(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        if(random.nextDouble() < 0.05){
            // These three cells are written without checks, so any block in them is overwritten.
            data.setBlock(x, y-1, z, Material.OAK_LEAVES);
            data.setBlock(x, y-2, z, Material.OAK_LEAVES);
            data.setBlock(x, y-3, z, Material.OAK_LEAVES);
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        double chance = random.nextDouble();
        // Bands are mycelium below 0.45, podzol up to 0.65, dirt up to 0.9 and diorite above that.
        // A draw of 0.7, for example, gives plain dirt with no decoration.
        if(chance < 0.45){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.MYCELIUM);

                placeMushrooms(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.65){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.PODZOL);

                placeMushrooms(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.9){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.DIRT);
            }
            return;
        }

        if (isReplaceable(x, y-1, z, data)) {
            data.setBlock(x, y-1, z, Material.DIORITE);
        }


    }

    private void placeMushrooms(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        double chance = random.nextDouble();
        // Brown mushroom 7%, red mushroom 7%, cobweb 4%; the other 82% of draws leave y unchanged.
        if (chance < 0.07) {
            data.setBlock(x, y, z, Material.BROWN_MUSHROOM);
            return;
        }

        if (chance < 0.14) {
            data.setBlock(x, y, z, Material.RED_MUSHROOM);
            return;
        }

        if (chance < 0.18) {
            data.setBlock(x, y, z, Material.COBWEB);
        }
    }
}
