/*
 * Covers cave ceilings and floors with snow, ice and some mossy cobblestone, and now and then
 * grows an ice spike out of the surface. Each call takes one draw for the block, always a second
 * draw for the 5% spike chance, and a third inside the spike helper when it fires. Ceilings test
 * the cell above (y+1) and floors the cell below (y-1). Spikes hang from ceilings through
 * placeIceBottom and rise from floors through placeIceTop.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class IceSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        //Place random blocks under the stone
        double chance = random.nextDouble();
        // Snow below 0.45, ice from 0.45 to 0.9, mossy cobblestone for the last 10%.
        if(chance < 0.45){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.SNOW_BLOCK);
            }
        } else if(chance < 0.9){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.ICE);
            }
        } else if (isReplaceable(x, y+1, z, data)) {
            data.setBlock(x, y, z, Material.MOSSY_COBBLESTONE);
        }

        // This tests the same y+1 cell again, and the spike is built against whatever the first
        // step wrote at y.
        if(random.nextDouble() < 0.05){
            if(isReplaceable(x, y+1, z, data)){
                placeIceBottom(data, x, y, z, random);
            }
        }
        
    }

    /**
     * Builds an ice column from y+1 to y+3 and adds one of four equally likely side patterns. None
     * of these writes checks replaceability, so existing blocks are overwritten.
     */
    private void placeIceTop(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        data.setBlock(x, y+1, z, Material.ICE);
        data.setBlock(x, y+2, z, Material.ICE);
        data.setBlock(x, y+3, z, Material.ICE);
        double chance = random.nextDouble();
        // Each quarter adds two blocks on one side and one on a perpendicular side. A draw of 0.6
        // falls in the third band, giving z+1 at y+1 and y+2 plus x+1 at y+1.
        if(chance < 0.25){
            data.setBlock(x+1, y+1, z, Material.ICE);
            data.setBlock(x+1, y+2, z, Material.ICE);
            data.setBlock(x, y+1, z+1, Material.ICE);
        } else if(chance < 0.5){
            data.setBlock(x-1, y+1, z, Material.ICE);
            data.setBlock(x-1, y+2, z, Material.ICE);
            data.setBlock(x, y+1, z-1, Material.ICE);
        } else if(chance < 0.75){
            data.setBlock(x, y+1, z+1, Material.ICE);
            data.setBlock(x, y+2, z+1, Material.ICE);
            data.setBlock(x+1, y+1, z, Material.ICE);
        } else {
            data.setBlock(x, y+1, z-1, Material.ICE);
            data.setBlock(x, y+2, z-1, Material.ICE);
            data.setBlock(x-1, y+1, z, Material.ICE);
        }
    }

    /**
     * Mirrors placeIceTop downward: the column covers y-1 to y-3 and the side blocks sit at y-1
     * and y-2.
     */
    private void placeIceBottom(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        data.setBlock(x, y-1, z, Material.ICE);
        data.setBlock(x, y-2, z, Material.ICE);
        data.setBlock(x, y-3, z, Material.ICE);
        double chance = random.nextDouble();
        if(chance < 0.25){
            data.setBlock(x+1, y-1, z, Material.ICE);
            data.setBlock(x+1, y-2, z, Material.ICE);
            data.setBlock(x, y-1, z+1, Material.ICE);
        } else if(chance < 0.5){
            data.setBlock(x-1, y-1, z, Material.ICE);
            data.setBlock(x-1, y-2, z, Material.ICE);
            data.setBlock(x, y-1, z-1, Material.ICE);
        } else if(chance < 0.75){
            data.setBlock(x, y-1, z+1, Material.ICE);
            data.setBlock(x, y-2, z+1, Material.ICE);
            data.setBlock(x+1, y-1, z, Material.ICE);
        } else {
            data.setBlock(x, y-1, z-1, Material.ICE);
            data.setBlock(x, y-2, z-1, Material.ICE);
            data.setBlock(x-1, y-1, z, Material.ICE);
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        //Add random blocks on top of the stone
        double chance = random.nextDouble();

        if(chance < 0.45){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.SNOW_BLOCK);
            }
        } else if(chance < 0.9){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.ICE);
            }
        } else if (isReplaceable(x, y-1, z, data)) {
            data.setBlock(x, y, z, Material.MOSSY_COBBLESTONE);
        }

        // The spike chance does not depend on the block chosen above, so a spike can rise from
        // snow, ice or mossy cobblestone.
        if(random.nextDouble() < 0.05){
            if(isReplaceable(x, y-1, z, data)){
                placeIceTop(data, x, y, z, random);
            }
        }
        
    }
}
