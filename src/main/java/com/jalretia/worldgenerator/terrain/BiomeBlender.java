package com.jalretia.worldgenerator.terrain;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.CanyonBiome;
import com.jalretia.worldgenerator.generation.ClimateNoise;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generation.MoistureNoise;

import java.util.ArrayList;
import java.util.Random;

/**
 * Blends biome heights by their similarity weights and picks the biome whose
 * temperature and humidity are closest to the sampled climate and moisture noise.
 */
public class BiomeBlender {

    /** Radius of the climate jitter applied before nearest-biome lookup, in climate units. */
    public static final double JITTER_SCALE = 0.005d;

    /**
     * Computes the final blended surface height at (x, z) by weighting each biome's
     * height contribution by its similarity.
     *
     * @param x       world X coordinate
     * @param z       world Z coordinate
     * @param context generation context
     * @return final blended height as an integer in voxel space
     */
    public static int blendedValue(int x, int z, GenerationContext context) {
        // Heights are averaged by similarity: weights 3 and 1 with heights 60 and 100 give (180 +
        // 100) / 4 = 70, rounded to the nearest integer.
        ArrayList<BaseBiome> biomes = context.getBiomes();
        double weightedHeight = 0;
        double totalWeight = 0;

        for (BaseBiome biome : biomes) {
            double weight = biome.getSimilarity(x, z);
            double height = biome.getHeight(x, z);
            if (biome instanceof CanyonBiome) {
                // Für Canyons wird die Rohhöhe verwendet.
                height = ((CanyonBiome) biome).getRawHeight(x, z);
            }

            // The sum is divided by the total weight afterwards, so weights need not add up to 1
            // and only their ratios matter.
            weightedHeight += weight * height;
            totalWeight += weight;
        }

        // Normalisiert über die Summe der Gewichte.
        return (int) Math.round(weightedHeight / totalWeight);
    }

    /**
     * Absolute value of {@code x + z}.
     *
     * @param x first summand
     * @param z second summand
     * @return {@code |x + z|}
     */
    @SuppressWarnings("unused")
    private static double absSum(int x, int z) {
        return Math.abs(x + z);
    }

    /**
     * Determines the nearest biome to the given coordinates based on the generation context.
     * This method calculates the most similar biome by comparing climate and moisture values
     * at the specified position.
     *
     * @param x The x coordinate in the world space.
     * @param z The z coordinate in the world space.
     * @param context The generation context containing biome information and noise generators.
     * @return The {@link BaseBiome} that is closest to the given coordinates.
     */
    public static BaseBiome nearestBiome(int x, int z, GenerationContext context) {
        ArrayList<BaseBiome> biomes = context.getBiomes();

        // The noise generators are built from the context seed on every call and nothing is cached
        // between lookups.
        int seed = context.getSeed();
        MoistureNoise moistureNoiseGenerator = new MoistureNoise(seed, context);
        ClimateNoise climateNoiseGenerator = new ClimateNoise(seed, context);
        // The climate sample is compared with each biome's temperature and the moisture sample
        // with its humidity.
        return closestBiome(climateNoiseGenerator.sample(x, z), moistureNoiseGenerator.sample(x, z), biomes);
    }

    /**
     * Finds the nearest biome while adding a small bit of jitter to the similarity values,
     * making the selection slightly randomized.
     *
     * @param x The x coordinate in the world space.
     * @param z The z coordinate in the world space.
     * @param context The generation context containing biome information and noise generators.
     * @param random A {@link Random} instance used for generating the jitter values.
     * @return The {@link BaseBiome} that is closest to the given coordinates, with randomization.
     */
    public static BaseBiome jitteredBiome(int x, int z, GenerationContext context, Random random) {
        // nextDouble() is in [0, 1), so each offset lies in [-0.005, 0.005). Every call takes
        // exactly two values from the shared Random.
        double randomValueA = (random.nextDouble()*2d-1d) * JITTER_SCALE;
        double randomValueB = (random.nextDouble()*2d-1d) * JITTER_SCALE;

        ArrayList<BaseBiome> biomes = context.getBiomes();

        int seed = context.getSeed();
        MoistureNoise moistureNoiseGenerator = new MoistureNoise(seed, context);
        ClimateNoise climateNoiseGenerator = new ClimateNoise(seed, context);
        return closestBiome(climateNoiseGenerator.sample(x, z)+randomValueA, moistureNoiseGenerator.sample(x, z)+randomValueB, biomes);
    }

    /**
     * Finds the closest biome from a list based on the given temperature and humidity.
     * This method calculates the Manhattan distance between the provided values
     * and the temperature and humidity of each biome, identifying the one with the minimum distance.
     *
     * @param temperature The temperature value.
     * @param humidity The humidity value.
     * @param biomes A list of {@link BaseBiome} to search through.
     * @return The {@link BaseBiome} with the smallest Manhattan distance to the given parameters.
     */
    private static BaseBiome closestBiome(double temperature, double humidity, ArrayList<BaseBiome> biomes) {
        // The biome list must not be empty, or get(0) throws IndexOutOfBoundsException.
        BaseBiome nearest = biomes.get(0);
        double distance = Math.abs(temperature-nearest.getTemperature()) + Math.abs(humidity-nearest.getHumidity());
        for (int i = 1; i < biomes.size(); i++) {
            double candidateDistance = Math.abs(temperature-biomes.get(i).getTemperature()) + Math.abs(humidity-biomes.get(i).getHumidity());
            // A strict comparison keeps the earlier biome on ties, so list order decides between
            // equally distant biomes. Example: a sample of (0.5, 0.5) against a biome at (0.4,
            // 0.7) gives a distance of 0.1 + 0.2 = 0.3.
            if (candidateDistance < distance) {
                distance = candidateDistance;
                nearest = biomes.get(i);
            }
        }
        return nearest;
    }
}
