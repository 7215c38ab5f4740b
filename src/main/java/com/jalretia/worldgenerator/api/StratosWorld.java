/*
 * Wraps a Bukkit world whose generator is a WorldChunkGenerator and answers queries from that
 * generator's GenerationContext, captured once at construction. Biome lookups go through
 * BiomeBlender, and each internal biome is copied into a new StratosBiome, flagged custom when it
 * is a CustomBiome. Feature flags and biome size are read straight from the context.
 */
package com.jalretia.worldgenerator.api;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generation2.CustomBiome;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

public class StratosWorld {

    private World world;
    private GenerationContext context;

    protected StratosWorld(World world) {
        this.world = world;

        // The cast assumes a WorldChunkGenerator; StratosAPI checks this before constructing, and
        // another generator type would throw ClassCastException here.
        this.context = ((WorldChunkGenerator) world.getGenerator()).getGenerationData();
    }

    /**
     * Builds fresh StratosBiome copies on each call, so the returned list is not a live view.
     */
    public List<StratosBiome> getBiomes() {
        List<StratosBiome> biomes = new ArrayList<>();
        for(BaseBiome biome : context.getBiomes()) {
            biomes.add(convertBiome(biome));
        }
        return biomes;
    }

    public StratosBiome getBiomeAt(int x, int z) {
        // Takes the single nearest biome to the column, not a blend of neighbours.
        BaseBiome biome = BiomeBlender.nearestBiome(x, z, context);
        return convertBiome(biome);
    }

    private StratosBiome convertBiome(BaseBiome biome) {
        boolean isCustom = false;
        if(biome instanceof CustomBiome) {
            isCustom = true;
        }
        return new StratosBiome(biome.getName(), biome.getTreeProbability(), isCustom);
    }

    public World getWorld() {
        return world;
    }

    public boolean hasCaves() {
        return context.isCaveEnabled();
    }

    public boolean hasVillages() {
        return context.isVillagesEnabled();
    }

    public boolean hasStructures() {
        return context.isStructuresEnabled();
    }

    public boolean hasDungeons() {
        return context.getDungeonTemplates().isEnabled();
    }

    public boolean hasRivers() {
        return context.isRiversEnabled();
    }

    public String getBiomeSize() {
        return context.getScale().toString();
    }

    public int getHeight(int x, int z) {
        // Returns the blended value BiomeBlender computes for this column from the context.
        return BiomeBlender.blendedValue(x, z, context);
    }

}
