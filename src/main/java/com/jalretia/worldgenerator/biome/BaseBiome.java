/*
 * Abstract base for biomes. Each biome holds a target temperature and humidity, and getSimilarity
 * scores how closely the climate at a point matches them, so callers can weight biomes against
 * each other. Subclasses supply getHeight and generateColumn; the other methods give defaults for
 * spawns, validity, category and the surface populator.
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.ClimateNoise;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generation.MoistureNoise;
import com.jalretia.worldgenerator.surface.CobwebStoneSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.village.BiomeCategory;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

public abstract class BaseBiome {
    /**
     * Exponent multiplier in getSimilarity; a larger value makes the closest biome dominate blends
     * more sharply.
     */
    public static final int SIMILARITY_SCALE = 50;

    protected GenerationContext context;
    protected double temperature;
    protected double humidity;
    protected int seed;
    protected String name;
    /**
     * Subclasses pass their "scale" constructor argument into this field.
     */
    protected double treeProbability;
    protected SurfaceLayer populator;

    public BaseBiome(double temperature, double humidity, String name, int seed, GenerationContext context, double treeProbability) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.seed = seed;
        this.name = name;
        this.context = context;
        this.treeProbability = treeProbability;
        // Every biome starts with a CobwebStoneSurface populator.
        this.populator = new CobwebStoneSurface();
    }

    public abstract double getHeight(int x, int z);

    public double getSimilarity(int x, int z) {
        // Both noise objects are built anew on each call from this biome's seed and context.
        double climate = (new ClimateNoise(this.seed, this.context)).sample(x, z);
        double moisture = (new MoistureNoise(this.seed, this.context)).sample(x, z);
        // Each term is 1 minus the distance from the target. For example, climate 0.6 against 0.5
        // gives 0.9 and moisture 0.3 against 0.5 gives 0.8, which average to 0.85 and return
        // e^42.5.
        double sim = 1.0D - Math.abs(climate - this.temperature);
        sim += 1.0D - Math.abs(moisture - this.humidity);
        sim /= 2.0D;
        // The exponential turns small gaps into large weight ratios: a sim difference of 0.02
        // multiplies the weight by e, about 2.7.
        return Math.exp(sim * SIMILARITY_SCALE);
    }

    public abstract void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int localX, int localZ, Random random, ChunkGenerator.BiomeGrid biomes);

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getTemperature() {
        return this.temperature;
    }

    public double getHumidity() {
        return this.humidity;
    }

    public String getName() {
        return this.name;
    }

    public double getTreeProbability() {
        return this.treeProbability;
    }

    public ArrayList<EntityType> getSpawnEntities() {
        // A new empty list is returned on each call, so a caller may add to it without affecting
        // later calls.
        return new ArrayList<>();
    }

    public boolean isValidAt(int x, int y, int z) {
        return true;
    }

    public BiomeCategory getCategory() {
        return BiomeCategory.DEFAULT;
    }

    public SurfaceLayer getPopulator() {
        return this.populator;
    }
}
