/*
 * Gives the noise coordinate factor for each biome size; a smaller factor stretches the noise into
 * wider biomes.
 */
package com.jalretia.worldgenerator.generation;

public enum Scale {
	
	SMALL(0.0007),
	
	MEDIUM(0.0004),
	
	LARGE(0.0002);
	
	private double size;
	
	Scale(double size) {
		this.size = size;
	}
	
	public double getSize() {
		return size;
	}

}
