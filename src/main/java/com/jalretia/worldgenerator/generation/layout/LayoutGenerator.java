/*
 * Base for the biome layouts. generate shuffles the context's biome list in place with the
 * supplied Random, then the subclass assigns temperature and humidity in that new order, so the
 * shuffle decides which biome lands where.
 */
package com.jalretia.worldgenerator.generation.layout;

import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Collections;
import java.util.Random;

public abstract class LayoutGenerator {

	protected GenerationContext context;
	protected Random random;
	
	public LayoutGenerator(GenerationContext context, Random random) {
		this.context = context;
		this.random = random;
	}
	
	protected abstract void assignPositions();
	
	public void generate() {
		Collections.shuffle(context.getBiomes(),random);
		assignPositions();
	}
	
}
