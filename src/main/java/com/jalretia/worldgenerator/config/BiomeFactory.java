/*
 * Turns biome specifications into BaseBiome instances that all share the seed and
 * GenerationContext given to the factory. createBiome sends CustomBiome specs to
 * createCustomBiome. Every other spec is matched by name against a fixed chain of built-in biome
 * classes. Each built-in biome receives the spec's center coordinates and tree probability along
 * with the shared seed and context. An unrecognised name is reported on standard error and yields
 * null, so callers must skip null results.
 */
package com.jalretia.worldgenerator.config;

import com.jalretia.worldgenerator.biome.AutumnBiome;
import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.CanyonBiome;
import com.jalretia.worldgenerator.biome.ChristmasBiome;
import com.jalretia.worldgenerator.biome.DesertBiome;
import com.jalretia.worldgenerator.biome.FlowerBiome;
import com.jalretia.worldgenerator.biome.FlowerMountainBiome;
import com.jalretia.worldgenerator.biome.IceBiome;
import com.jalretia.worldgenerator.biome.IslandBiome;
import com.jalretia.worldgenerator.biome.JapaneseBiome;
import com.jalretia.worldgenerator.biome.JungleBiome;
import com.jalretia.worldgenerator.biome.MountainBiome;
import com.jalretia.worldgenerator.biome.MushroomForestBiome;
import com.jalretia.worldgenerator.biome.MushroomValleyBiome;
import com.jalretia.worldgenerator.biome.OasisBiome;
import com.jalretia.worldgenerator.biome.PlainBiome;
import com.jalretia.worldgenerator.biome.PlainsBiome;
import com.jalretia.worldgenerator.biome.SavannaBiome;
import com.jalretia.worldgenerator.biome.SeaBiome;
import com.jalretia.worldgenerator.biome.SwampBiome;
import com.jalretia.worldgenerator.biome.SwampBiomeGenerator;
import com.jalretia.worldgenerator.biome.VolcanoBiomeGenerator;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.config2.CustomBiome;
import com.jalretia.worldgenerator.version.VersionHelper;

public class BiomeFactory {
	
	/**
	 * Passed unchanged to every biome this factory builds; it is set once in the constructor and
	 * never reassigned.
	 */
	private GenerationContext context;
	/**
	 * The same seed goes to each biome, so two factories with equal seeds and specs call the biome
	 * constructors with identical arguments.
	 */
	private int seed;
	
	public BiomeFactory(GenerationContext context, int seed) {
		this.seed = seed;
		this.context = context;
	}
	
	/**
	 * Names are compared ignoring case, so "canyon" and "CANYON" both select CanyonBiome, and the
	 * first matching branch wins. Some names differ from their class: "Plain2" builds PlainsBiome
	 * and "Volcano" builds VolcanoBiomeGenerator. A non-custom spec with a null name, as a
	 * map-built BiomeSpec without a "biome" key has, throws NullPointerException at the first
	 * comparison.
	 */
	public BaseBiome createBiome(BiomeSpec spec) {
		// This is checked before any name matching, so a custom biome whose name is, say, "Desert"
		// is still built as a custom biome and not as DesertBiome.
		if(spec instanceof CustomBiome) {
			return createCustomBiome((CustomBiome) spec);
		}
		
		// Stays null when no branch matches, and that null is what the caller receives for an
		// unknown name.
		BaseBiome biome = null;
		if(spec.getBiomeName().equalsIgnoreCase("Canyon")) {
			biome = new CanyonBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Flower")) {
			biome = new FlowerBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("FlowerMountain")) {
			biome = new FlowerMountainBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Ice")) {
			biome = new IceBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Island")) {
			biome = new IslandBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Japanese")) {
			biome = new JapaneseBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Jungle")) {
			biome = new JungleBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Mountain")) {
			biome = new MountainBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("MushroomForest")) {
			biome = new MushroomForestBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Oasis")) {
			biome = new OasisBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Plain")) {
			biome = new PlainBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Plain2")) {
			biome = new PlainsBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Sea")) {
			biome = new SeaBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Volcano")) {
			biome = new VolcanoBiomeGenerator(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("MushroomValley")) {
			biome = new MushroomValleyBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Swamp")) {
			biome = new SwampBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Savanna")) {
			biome = new SavannaBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Autumn")) {
			biome = new AutumnBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Christmas")) {
			biome = new ChristmasBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Desert")) {
			biome = new DesertBiome(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else if(spec.getBiomeName().equalsIgnoreCase("Swamp2") && VersionHelper.isMinorAbove16()) {
			biome = new SwampBiomeGenerator(spec.getCenterX(), spec.getCenterY(), this.seed, this.context, spec.getTreeProbability());
		}else {
			// Only logs and throws nothing, so generation carries on without this biome.
			System.err.println("[STRATOS] ---------- The biome " + spec.getBiomeName() + " is not a valid biome name, it will be ignored in your world");
		}
		return biome;
	}
	
	/**
	 * Unlike the built-in branches, this passes the biome name to the constructor, together with
	 * the Spigot biome and lava-river flag that only CustomBiome specs carry.
	 */
	private BaseBiome createCustomBiome(CustomBiome customBiome) {
		return new com.jalretia.worldgenerator.generation2.CustomBiome(customBiome.getCenterX(), customBiome.getCenterY(), customBiome.getBiomeName(), seed, context, customBiome.getTreeProbability(), customBiome.getSpigotBiome(), customBiome.isLavaRiver());
	}
}
