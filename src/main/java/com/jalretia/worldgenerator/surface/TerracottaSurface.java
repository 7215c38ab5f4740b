/*
 * Decorates caves with a dark palette: an accent block, stone, obsidian, granite, red terracotta,
 * black concrete powder and magma. The accent is fixed per instance when it is built, from the
 * world's config. Both populate methods then draw once and place a single block at y when the
 * neighbouring rock (y+1 for ceilings, y-1 for floors) is replaceable.
 */
package com.jalretia.worldgenerator.surface;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class TerracottaSurface extends SurfaceLayer {
    /**
     * Coal block or black terracotta, chosen once in the constructor and reused for every cell.
     */
    private Material accentBlock;
    
    public TerracottaSurface(GenerationContext context) {
        // Looks up the context's world by name in GeneratorConfig, so a layer built for one world
        // keeps that world's choice.
        this.accentBlock = GeneratorConfig.getInstance().isCoalBlocksEnabled(context.getWorld().getName()) ? 
                Material.COAL_BLOCK : Material.BLACK_TERRACOTTA;
    }
    
    @Override
    public void populateCeiling(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        double chance = random.nextDouble();
        
        // Both methods use the accent below 0.25, so changing the config affects a quarter of the
        // decorated ceiling and floor cells.
        if (chance < 0.25) {
            // 25% chance bloc d'accent
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, accentBlock);
            }
        } else if (chance < 0.55) {
            // 30% chance pierre ordinaire
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.STONE);
            }
        } else if (chance < 0.75) {
            // Obsidian for draws from 0.55 to 0.75 (20%), granite from 0.75 to 0.85 (10%).
            if(isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.OBSIDIAN);
            }
        } else if (chance < 0.85) {
            if(isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.GRANITE);
            }
        } else {
            // 15% chance terre cuite rouge
            if (isReplaceable(x, y+1, z, data)) {
                data.setBlock(x, y, z, Material.RED_TERRACOTTA);
            }
        }
    }
    
    @Override
    public void populateFloor(ChunkGenerator.ChunkData data, int x, int y, int z, Random random) {
        double chance = random.nextDouble();

        // The floor bands differ from the ceiling bands: a draw of 0.8 falls in the 0.75 to 0.95
        // obsidian band here, but gives granite on a ceiling.
        if (chance < 0.25) {
            // 25% chance bloc d'accent
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, accentBlock);
            }
        } else if (chance < 0.4) {
            // 15% chance pierre ordinaire
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.STONE);
            }
        } else if (chance < 0.65){
            //25% chance d'avoir de la poudre de beton noir
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.BLACK_CONCRETE_POWDER);
            }
        } else if (chance < 0.7) {
            // 5% chance granite
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.GRANITE);
            }
        } else if (chance < 0.75) {
            // 5% chance terre cuite rouge
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.RED_TERRACOTTA);
            }
        } else if (chance < 0.95){
            // Obsidian, 20% of draws.
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.OBSIDIAN);
            }
        } else {
            // 5% chance bloc de magma
            if (isReplaceable(x, y-1, z, data)) {
                data.setBlock(x, y, z, Material.MAGMA_BLOCK);
            }
        }
    }
}
