/*
 * Samples 2D noise as a climate value in [0, 1], with block coordinates multiplied by the
 * context's biome Scale factor.
 */
package com.jalretia.worldgenerator.generation;

import com.jalretia.worldgenerator.terrain.NoiseUtil;

import java.util.Random;

public class ClimateNoise {

	private int seed;
	private GenerationContext context;

	public ClimateNoise(int seed, GenerationContext context) {
		this.context = context;
		// Seeds its Random with twice the world seed, where MoistureNoise uses three times it.
		this.seed = new Random(seed * 2).nextInt();
	}

	public double sample(int x, int z) {

		// maps the noise from [-1, 1] to [0, 1]
		return (NoiseUtil.noise(x * this.context.getScale().getSize(), z * this.context.getScale().getSize(), this.seed) + 1)/2;
	}

}
