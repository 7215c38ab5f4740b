/*
 * Places the shuffled biomes at equal angles on a circle of radius 0.25 around temperature 0.5 and
 * humidity 0.5.
 */
package com.jalretia.worldgenerator.generation.layout;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

public class CircularLayout extends LayoutGenerator {

	public CircularLayout(GenerationContext context, Random random) {
		super(context, random);
	}

	@Override
	protected void assignPositions() {
		// biomes are spread evenly on a circle around (0.5, 0.5)
		double defaultAngle = 2 * Math.PI / context.getBiomes().size();
		double angle = 0;
		
		for (BaseBiome biome : context.getBiomes()) {
		
			int radius = 4;
			// Dividing by 4 keeps both values within [0.25, 0.75]. With four biomes the angle
			// steps by pi/2, giving humidity/temperature pairs (0.75, 0.5), (0.5, 0.75), (0.25,
			// 0.5) and (0.5, 0.25).
			double humidity = Math.cos(angle) / radius + 0.5;
			double temperature = Math.sin(angle) / radius + 0.5;
			
			biome.setHumidity(humidity);
			biome.setTemperature(temperature);
			
			angle += defaultAngle;
			
		}
		
	}

}
