/*
 * Checks NoiseUtil on seeded samples. Each sampler must stay within the range its callers map it
 * from, the octave sum must average one half and the river sampler zero, and equal arguments must
 * give equal values. Fields of two seeds must be uncorrelated, and the 3D cave field must pass the
 * shipped threshold in a bounded share of blocks.
 */
package com.jalretia.worldgenerator.terrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

class NoiseUtilTest {

    /** The cave_threshold shipped in config.yml. */
    private static final double CAVE_THRESHOLD = 0.65;

    @Test
    void valuesStayInTheRangesCallersMap() {
        // A fixed seed makes the 20000 coordinates, and so any failure, the same on every run.
        Random random = new Random(1);
        double terrainSum = 0;
        double riverSum = 0;
        int samples = 20000;
        for (int i = 0; i < samples; i++) {
            int x = random.nextInt();
            int z = random.nextInt();
            double climate = NoiseUtil.noise(x * 0.0007, z * 0.0007, 42);
            double terrain = NoiseUtil.octaveNoise(x, z, 4, 0.4f);
            double canyon = NoiseUtil.fractalNoise(x, z, 4, 3.0, 2.0, 4);
            // i % 128 cycles the height through 0 to 127, so the cave sampler is checked at many
            // heights as well as many columns.
            double cave = NoiseUtil.sample3D(x, i % 128, z, 1f);
            assertTrue(climate >= -1 && climate <= 1, "noise " + climate);
            assertTrue(terrain >= 0 && terrain <= 1, "octaveNoise " + terrain);
            assertTrue(canyon >= 0 && canyon <= 1, "fractalNoise " + canyon);
            assertTrue(cave >= 0 && cave <= 1, "sample3D " + cave);
            terrainSum += terrain;
            riverSum += NoiseUtil.sample2D(x / 220d, z / 220d, 4);
        }
        // With 20000 samples, a mean away from 0.5 or 0 by more than 0.01 points to a skewed field
        // rather than chance.
        assertEquals(0.5, terrainSum / samples, 0.01);
        assertEquals(0, riverSum / samples, 0.01);
    }

    @Test
    void sameArgumentsGiveSameValuesAndSeedsAreUnrelated() {
        assertEquals(NoiseUtil.noise(12.3, -45.6, 7), NoiseUtil.noise(12.3, -45.6, 7));
        assertEquals(NoiseUtil.sampleOctaves(1000, 2000, 4, 5.0, 2.0, 4), NoiseUtil.sampleOctaves(1000, 2000, 4, 5.0, 2.0, 4));
        assertEquals(NoiseUtil.sample3D(5, 6, 7, 1f), NoiseUtil.sample3D(5, 6, 7, 1f));

        double ab = 0, aa = 0, bb = 0;
        for (int x = 0; x < 200; x++) {
            for (int z = 0; z < 200; z++) {
                double a = NoiseUtil.noise(x * 0.37, z * 0.37, 1);
                double b = NoiseUtil.noise(x * 0.37, z * 0.37, 2);
                ab += a * b;
                aa += a * a;
                bb += b * b;
            }
        }
        // ab / sqrt(aa * bb) is the correlation of the two seeds' fields over 40000 points, taken
        // about zero. A value near 0 means that seed 2 does not echo seed 1.
        assertEquals(0, ab / Math.sqrt(aa * bb), 0.1);
    }

    @Test
    void caveFieldCrossesTheThresholdInSomeBlocks() {
        int hollow = 0;
        for (int x = 0; x < 64; x++) {
            for (int y = -64; y < 64; y++) {
                for (int z = 0; z < 64; z++) {
                    if (NoiseUtil.sample3D(x + 123456, y, z + 123456, 1f) > CAVE_THRESHOLD) hollow++;
                }
            }
        }
        // 64 * 128 * 64 is 524288 blocks, from y -64 to 63. For example, 20000 hollow blocks give
        // a share of about 0.038, which is inside the 0.03 to 0.3 band.
        double share = hollow / (64d * 128 * 64);
        assertTrue(share > 0.03 && share < 0.3, "hollow share " + share);
    }
}
