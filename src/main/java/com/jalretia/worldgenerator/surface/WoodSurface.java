/*
 * Gives caves a wooden mine look. Ceilings get planks or dirt and, rarely, an oak log pillar
 * reaching down to the floor. Floors get planks, dirt or stone in place of the floor block, plus
 * hay, carpet or a slab at y. Ceiling cells need y+1 to be replaceable, and floor cells need y-1
 * to be.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class WoodSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        //Place random blocks under the stone
        double chance = random.nextDouble();
        // Oak planks below 0.4, dark oak planks up to 0.7, dirt for the last 30%; only oak planks
        // can start a log pillar.
        if(chance < 0.4){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.OAK_PLANKS);
                placeLogColumn(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.7){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.DARK_OAK_PLANKS);
            }
            return;
        }

        if (isReplaceable(x, y+1, z, data)) {
            data.setBlock(x, y, z, Material.DIRT);
        }
    }

    private void placeLogColumn(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        if(random.nextDouble() < 0.05){
            // The walk starts at y itself, so the planks just placed become a log. With y=40, air
            // at 39 to 36 and stone at 35, logs fill 40 down to 35. Any type other than AIR ends
            // the walk and is overwritten by the last log, and a block at 0 is replaced only if it
            // is not AIR.
            for(int i = y; i > 0; i--){
                data.setBlock(x, i, z, Material.OAK_LOG);

                if(data.getType(x, i-1, z) != Material.AIR){
                    data.setBlock(x, i-1, z, Material.OAK_LOG);
                    return;
                }
            }
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        //Add random blocks on top of the stone
        double chance = random.nextDouble();

        // Oak planks 45%, dark oak planks 35%, dirt 10%, stone 10%, each followed by
        // placeHayDecor.
        if(chance < 0.45){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.OAK_PLANKS);

                placeHayDecor(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.8){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.DARK_OAK_PLANKS);

                placeHayDecor(data, x, y, z, random);
            }
            return;
        }

        if(chance < 0.9){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y-1, z, Material.DIRT);

                placeHayDecor(data, x, y, z, random);
            }
            return;
        }

        if (isReplaceable(x, y-1, z, data)) {
            data.setBlock(x, y-1, z, Material.STONE);

            placeHayDecor(data, x, y, z, random);
        }
    }

    private void placeHayDecor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        double chance = random.nextDouble();
        // Hay 5%, red carpet 10%, brown carpet 10%, dark oak slab 5%; the other 70% of draws place
        // nothing.
        if(chance < 0.05){
            data.setBlock(x, y, z, Material.HAY_BLOCK);
            return;
        }
        
        if(chance < 0.15){
            data.setBlock(x, y, z, Material.RED_CARPET);
            return;
        }

        if(chance < 0.25){
            data.setBlock(x, y, z, Material.BROWN_CARPET);
            return;
        }

        if(chance < 0.3){
            data.setBlock(x, y, z, Material.DARK_OAK_SLAB);
        }
        

    }
}
