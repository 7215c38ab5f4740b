/*
 * Gives each biome an independent uniform temperature and humidity, each in [0, 1).
 */
package com.jalretia.worldgenerator.generation.layout;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

public class RandomLayout extends LayoutGenerator {

	public RandomLayout(GenerationContext context, Random random) {
		super(context, random);
	}

	@Override
	public void assignPositions() {
		
		for (BaseBiome biome : context.getBiomes()) {
			// Temperature is drawn before humidity for each biome, so swapping these calls changes
			// every layout for a given seed.
			biome.setTemperature(random.nextDouble());
			biome.setHumidity(random.nextDouble());
		}
		
	}

}
