/*
 * Read-only snapshot of a biome for API users, holding its name, tree probability and custom flag,
 * all fixed at construction.
 */
package com.jalretia.worldgenerator.api;

public class StratosBiome {

    private String name;
    private double treeProbability;
    private boolean customBiome;

    /**
     * Protected, so only this package or subclasses build instances.
     */
    protected StratosBiome(String name, double treeProbability, boolean customBiome) {
        this.name = name;
        this.customBiome = customBiome;
        this.treeProbability = treeProbability;
    }

    public String getName() {
        return name;
    }

    public double getTreeProbability() {
        return treeProbability;
    }

    public boolean isCustomBiome() {
        return customBiome;
    }

}
