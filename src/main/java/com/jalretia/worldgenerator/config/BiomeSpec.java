/*
 * Holds one configured biome entry (its name, center coordinates and tree probability) and
 * converts it to and from the key map that Bukkit configuration serialization uses under the alias
 * "SBiome".
 */
package com.jalretia.worldgenerator.config;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SBiome") 
public class BiomeSpec implements ConfigurationSerializable{

	private String biomeName; 
	private double centerX;
	private double centerY;
	private double treeProbability;

	/**
	 * A missing key leaves its field at the default: null for the name and 0.0 for the numbers.
	 * The centers accept any Number. For tree_probability, an Integer such as 3 becomes 3.0, and
	 * any other value must be a Double or the cast throws ClassCastException.
	 */
	public BiomeSpec(Map<String, Object> map) {
		if(map.containsKey("biome")) {
			biomeName = (String) map.get("biome");
		}
		
		if(map.containsKey("centerX")) {
			centerX = ((Number) map.get("centerX")).doubleValue();
		}
		
		if(map.containsKey("centerY")) {
			centerY = ((Number) map.get("centerY")).doubleValue();
		}
		
		if(map.containsKey("tree_probability")) {
			Object tp = map.get("tree_probability");
			if(tp instanceof Integer) {
				treeProbability = ((Integer)tp).doubleValue();
			}else {
				treeProbability = (double)tp;
			}
		}
	}

	public BiomeSpec(String biomeName, double centerX, double centerY, double treeProbability) {
		this.biomeName = biomeName;
		this.centerX = centerX;
		this.centerY = centerY;
		this.treeProbability = treeProbability;
	}

	@Override
	public Map<String, Object> serialize() {
		// Uses the same keys that the map constructor reads, so serializing and rebuilding yields
		// the same values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("biome", biomeName);
		map.put("centerX", centerX);
		map.put("centerY", centerY);
		map.put("tree_probability", treeProbability);
		return map;
	}

	public String getBiomeName() {
		return biomeName;
	}


	public double getCenterX() {
		return centerX;
	}


	public double getCenterY() {
		return centerY;
	}


	public double getTreeProbability() {
		return treeProbability;
	}


}
