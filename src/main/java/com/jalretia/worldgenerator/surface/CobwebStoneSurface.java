/*
 * Scatters sparse cobwebs, leaves and slabs around a cave cell and streaks the floor with patches
 * of other stone and soil. Ceiling cells get a block at y only when y+1 is replaceable. Floor
 * cells get a decoration at y when y-1 is replaceable, then a second draw, taken on every call,
 * may replace y-1 and y-2.
 */
package com.jalretia.worldgenerator.surface;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class CobwebStoneSurface extends SurfaceLayer {
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        //Place random foliage under the stone
        double chance = random.nextDouble();
        // Only 10% of draws place anything: a cobweb below 0.05, leaves from 0.05 to 0.1.
        if(chance < 0.05){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.COBWEB);
            }
            return;
        }

        if(chance <0.1){
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.OAK_LEAVES);
            }
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {

        //Add random foliage on top of the stone
        double chance = random.nextDouble();


        // Cobweb 2%, leaves 2%, mossy cobblestone slab 10%; the other 86% place nothing at y.
        if(chance < 0.02){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.COBWEB);
            }
        } else if(chance < 0.04){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.OAK_LEAVES);
            }
        } else if(chance < 0.14){
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.MOSSY_COBBLESTONE_SLAB);
            }
        }
        
        // Mix in some materials
        chance = random.nextDouble();
        // Each of the five 0.1-wide bands picks one material, so 0.25 gives gravel, and draws of
        // 0.5 or more change nothing. y-1 and y-2 are tested separately, so only one of them may
        // change.
        if (chance < 0.1) {
            setIfReplaceable(x, y-1, z, data, Material.ANDESITE);
            setIfReplaceable(x, y-2, z, data, Material.ANDESITE);
        } else if (chance < 0.2) {
            setIfReplaceable(x, y-1, z, data, Material.DIRT);
            setIfReplaceable(x, y-2, z, data, Material.DIRT);
        } else if (chance < 0.3) {
            setIfReplaceable(x, y-1, z, data, Material.GRAVEL);
            setIfReplaceable(x, y-2, z, data, Material.GRAVEL);
        } else if (chance < 0.4) {
            setIfReplaceable(x, y-1, z, data, Material.DIORITE);
            setIfReplaceable(x, y-2, z, data, Material.DIORITE);
        } else if (chance < 0.5) {
            setIfReplaceable(x, y-1, z, data, Material.GRANITE);
            setIfReplaceable(x, y-2, z, data, Material.GRANITE);
        }
    }
}
