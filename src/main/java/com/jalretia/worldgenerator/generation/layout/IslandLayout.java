/*
 * Puts the first sea biome found at the centre of the temperature/humidity plane and spreads the
 * other biomes evenly on a circle of radius 0.25 around it.
 */
package com.jalretia.worldgenerator.generation.layout;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.SeaBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

public class IslandLayout extends LayoutGenerator {

	public IslandLayout(GenerationContext context, Random random) {
		super(context, random);
	}

	@Override
	public void assignPositions() {
		int biomesToDistribute = context.getBiomes().size();
		BaseBiome sea = null;
		
		// Only the first SeaBiome in the shuffled order is counted and centred, while the loop
		// below skips every SeaBiome.
		for (BaseBiome biome : context.getBiomes()) {
			if (biome instanceof SeaBiome) {
				biomesToDistribute--;
				sea = biome;
				break;
			}
		}
		
		// With five biomes including one sea, four share the circle at steps of pi/2. If the sea
		// is the only biome, the step becomes infinite, but the loop below then assigns nothing.
		double angle = 2*Math.PI / biomesToDistribute;
		
		// the sea sits in the centre, the other biomes on a circle around it
		if (sea != null) {
			sea.setTemperature(0.5);
			sea.setHumidity(0.5);
		}
		
		double temperature;
		double humidity;
		
		double iAngle = 0;
		
		for (BaseBiome biome : context.getBiomes()) {
			if (biome instanceof SeaBiome) {
				continue;
			}
			
			int radius = 4;
			humidity = Math.cos(iAngle) / radius + 0.5;
			temperature = Math.sin(iAngle) / radius + 0.5;
			
			biome.setHumidity(humidity);
			biome.setTemperature(temperature);

			iAngle += angle;
		}
		
	}

}
