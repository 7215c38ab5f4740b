package com.jalretia.worldgenerator.terrain;

/**
 * Seeded gradient noise for terrain, climate, rivers and caves. Every method is static and keeps
 * no state, so async tasks may call it, and equal arguments always give equal values.
 */
public class NoiseUtil {

    /** Blocks per noise unit of the terrain family at frequency 1; frequency 0.1 gives continents. */
    private static final double TERRAIN_SCALE = 128d;

    /** Blocks per noise unit of the cave field at frequency 1. */
    private static final double CAVE_SCALE = 32d;

    /** Keeps samples off the lattice, where gradient noise is always 0. */
    private static final double OFFSET = 0.37d;

    /** Seed of the cave field; the terrain family uses the octave index as its seed. */
    private static final int CAVE_SEED = 1013;

    /**
     * One octave in [-1, 1]; the caller scales the coordinates. Different seeds give unrelated
     * fields.
     */
    public static double noise(double x, double z, int seed) {
        return gradient(x, OFFSET, z, seed);
    }

    /**
     * Fractal noise in [0, 1] with mean 0.5 over raw block coordinates. A frequency of 1 repeats
     * its largest features about every {@link #TERRAIN_SCALE} blocks.
     */
    public static double octaveNoise(int x, int z, int octaves, float frequency) {
        return fractal(x, z, octaves, frequency, 2d, 0.5d);
    }

    public static double noise(int x, int z, int octaves, float frequency) {
        return octaveNoise(x, z, octaves, frequency);
    }

    public static double sample(int x, int z, int octaves, float frequency) {
        return octaveNoise(x, z, octaves, frequency);
    }

    public static double sampleNoise(int x, int z, int octaves, float frequency) {
        return octaveNoise(x, z, octaves, frequency);
    }

    public static double smoothNoise(int x, int z, int octaves, float frequency) {
        return octaveNoise(x, z, octaves, frequency);
    }

    /**
     * Like {@link #octaveNoise(int, int, int, float)}, but each octave multiplies the frequency by
     * {@code lacunarity} and divides the amplitude by {@code falloff}.
     */
    public static double fractalNoise(int x, int z, int octaves, double frequency, double lacunarity, int falloff) {
        return fractal(x, z, octaves, frequency, lacunarity, 1d / falloff);
    }

    public static double sampleNoise(int x, int z, int octaves, double frequency, double lacunarity, int falloff) {
        return fractalNoise(x, z, octaves, frequency, lacunarity, falloff);
    }

    public static double sampleOctaves(int x, int z, int octaves, double frequency, double lacunarity, int falloff) {
        return fractalNoise(x, z, octaves, frequency, lacunarity, falloff);
    }

    /**
     * Signed fractal noise with mean 0, rarely beyond [-1, 1]; the caller scales the coordinates.
     */
    public static double sample2D(double x, double z, int octaves) {
        return signedFractal(x, z, octaves, 2d, 0.5d);
    }

    /**
     * Cave density in [0, 1] with mean 0.5; blocks above the cave threshold are hollow. A
     * frequency of 1 gives caves about {@link #CAVE_SCALE} blocks apart.
     */
    public static double sample3D(int x, int y, int z, float frequency) {
        double scale = frequency / CAVE_SCALE;
        return 0.5d + 0.5d * gradient(x * scale, y * scale + OFFSET, z * scale, CAVE_SEED);
    }

    private static double fractal(int x, int z, int octaves, double frequency, double lacunarity, double gain) {
        double scale = frequency / TERRAIN_SCALE;
        return Math.max(0d, Math.min(1d, 0.5d + 0.5d * signedFractal(x * scale, z * scale, octaves, lacunarity, gain)));
    }

    private static double signedFractal(double x, double z, int octaves, double lacunarity, double gain) {
        double sum = 0;
        double amplitude = 1;
        double total = 0;
        for (int i = 0; i < octaves; i++) {
            sum += amplitude * gradient(x, OFFSET, z, i);
            total += amplitude * amplitude;
            amplitude *= gain;
            x *= lacunarity;
            z *= lacunarity;
        }
        // Dividing by the root of the summed squares keeps the spread of a single octave, so
        // extra octaves add detail without flattening the relief.
        return sum / Math.sqrt(total);
    }

    /**
     * Improved Perlin noise, with the gradients picked by hashing the lattice point and the seed
     * instead of a permutation table. Its peaks reach a little above 1 (about 1.03), so the result
     * is scaled by 0.96 to stay within [-1, 1].
     */
    private static double gradient(double x, double y, double z, int seed) {
        long x0 = (long) Math.floor(x);
        long y0 = (long) Math.floor(y);
        long z0 = (long) Math.floor(z);
        double fx = x - x0;
        double fy = y - y0;
        double fz = z - z0;
        double u = fade(fx);
        double v = fade(fy);
        double w = fade(fz);
        return 0.96d * lerp(w,
                lerp(v, lerp(u, grad(x0, y0, z0, seed, fx, fy, fz), grad(x0 + 1, y0, z0, seed, fx - 1, fy, fz)),
                        lerp(u, grad(x0, y0 + 1, z0, seed, fx, fy - 1, fz), grad(x0 + 1, y0 + 1, z0, seed, fx - 1, fy - 1, fz))),
                lerp(v, lerp(u, grad(x0, y0, z0 + 1, seed, fx, fy, fz - 1), grad(x0 + 1, y0, z0 + 1, seed, fx - 1, fy, fz - 1)),
                        lerp(u, grad(x0, y0 + 1, z0 + 1, seed, fx, fy - 1, fz - 1), grad(x0 + 1, y0 + 1, z0 + 1, seed, fx - 1, fy - 1, fz - 1))));
    }

    private static double grad(long x, long y, long z, int seed, double dx, double dy, double dz) {
        long h = x * 0x9E3779B97F4A7C15L + y * 0xC2B2AE3D27D4EB4FL + z * 0x165667B19E3779F9L + seed * 0xD6E8FEB86659FD93L;
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        int g = (int) (h >>> 60);
        // One of the twelve cube edge directions, four of them twice, as in Perlin's table.
        double a = g < 8 ? dx : dy;
        double b = g < 4 ? dy : g == 12 || g == 14 ? dx : dz;
        return ((g & 1) == 0 ? a : -a) + ((g & 2) == 0 ? b : -b);
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }
}
