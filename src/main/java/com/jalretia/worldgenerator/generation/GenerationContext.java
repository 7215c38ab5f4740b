package com.jalretia.worldgenerator.generation;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.SeaBiome;
import com.jalretia.worldgenerator.biome.balloon.BalloonPlacer;
import com.jalretia.worldgenerator.config.BiomeFactory;
import com.jalretia.worldgenerator.config.BiomeSpec;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.dungeon.DungeonTemplates;
import com.jalretia.worldgenerator.generation.layout.CircularLayout;
import com.jalretia.worldgenerator.generation.layout.IslandLayout;
import com.jalretia.worldgenerator.generation.layout.RandomLayout;
import com.jalretia.worldgenerator.stronghold.StrongholdGenerator;
import com.jalretia.worldgenerator.structure.chunk.LayerFactory;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.World;

/**
 * Per-world settings read from GeneratorConfig by world name, plus the biomes and helpers built
 * from them.
 */
public class GenerationContext {

	private int seed;
	private ArrayList<BaseBiome> biomes;
	private World world;
	private boolean mountains;
	private boolean rivers;
	private int borderWidth;
	private double density;
	private boolean caves;
	private boolean ores;
	private boolean lakes;
	private boolean snow;

	private Random random;
	private LayerFactory layerFactory;
	private DungeonTemplates features;
	private Scale scale;
	private StrongholdGenerator strongholds;
	private BalloonPlacer mapLayers;
	
	private int minBiomeSize;
	private int maxBiomeSize;
	private int strongholdSpacing;
	private double noiseScale;
	
	private boolean customTerrain;
	
	private int riverDepth;
	
	public GenerationContext(int seed, World world) {
		this.seed = seed;
		this.biomes = new ArrayList<BaseBiome>();
		this.world = world;
		// This is the shared generator. Each layout gets its own Random(seed), so shuffling never
		// consumes this one.
		this.random = new Random(seed);

		// Clamped to 0..4, so a configured 7 becomes 4 and -2 becomes 0.
		this.riverDepth = Math.max(0,Math.min(4,GeneratorConfig.getInstance().getRiverLevel(getWorld().getName())));
		
		minBiomeSize = GeneratorConfig.getInstance().getDungeonSpace(getWorld().getName());
		// A floor of 5 applies, so a configured 3 is raised to 5.
		minBiomeSize = Math.max(minBiomeSize, 5);

		// Each field holds the getter on its own line, so getMountains() returns isRiversEnabled
		// and so on; check the getter before relying on a field name.
		mountains = GeneratorConfig.getInstance().isRiversEnabled(
				getWorld().getName());
		lakes = GeneratorConfig.getInstance().isStrongholdsEnabled(getWorld().getName());
		rivers = GeneratorConfig.getInstance().isCaveEnabled(getWorld().getName());
		borderWidth = GeneratorConfig.getInstance().getCaveMaxHeight(
				getWorld().getName());
		density = GeneratorConfig.getInstance().getCaveThreshold(
				getWorld().getName());
		caves = GeneratorConfig.getInstance().isVillagesEnabled(
				getWorld().getName());
		ores = GeneratorConfig.getInstance().isStructuresEnabled(
				getWorld().getName());
		scale = GeneratorConfig.getInstance().getBiomeSize(
				getWorld().getName());
		maxBiomeSize = GeneratorConfig.getInstance().getDungeonWidth(getWorld().getName());
		
		snow = GeneratorConfig.getInstance().isBalloonEnabled(getWorld().getName());
		strongholdSpacing = GeneratorConfig.getInstance().getStrongholdSpace(getWorld().getName());
		
		noiseScale = GeneratorConfig.getInstance().getBalloonProbability(getWorld().getName());
		
		customTerrain = GeneratorConfig.getInstance().isLakesEnabled(getWorld().getName());
		
		// The factory receives this context before layerFactory, features, strongholds and
		// mapLayers are assigned, so those getters still return null during biome creation.
		BiomeFactory biomeFactory = new BiomeFactory(this,seed);
		
		for (BiomeSpec spec : GeneratorConfig.getInstance().getBiomes(world.getName())) {
			
			BaseBiome biome = biomeFactory.createBiome(spec);
			if (biome != null) {
				biomes.add(biome);
			}
			
		}
		
		// With no configured biome, one sea biome is added so later code always has a non-empty
		// list; CircularLayout divides by its size.
		if (biomes.isEmpty()) {
			System.err.println("Your world does not contain any biome, a sea biome will be set up");
			biomes.add(new SeaBiome(0, 0, seed, this, 0));
		}
		
		// Any other positioning value skips layout, and biomes keep the config order and the
		// climate values the factory gave them.
		String positioning = GeneratorConfig.getInstance().getPositioning(world.getName());
		
		if (positioning.equalsIgnoreCase("random")) {
			
			new RandomLayout(this, new Random(seed)).generate();
			
		} else if (positioning.equalsIgnoreCase("island")) {
			
			new IslandLayout(this, new Random(seed)).generate();
			
		} else if (positioning.equalsIgnoreCase("balanced")){
			
			new CircularLayout(this, new Random(seed)).generate();
			
		}
		
		// Built last, after biomes are placed; StrongholdGenerator reads the stronghold spacing
		// assigned above.
		this.layerFactory = new LayerFactory(this);
		this.features = new DungeonTemplates(this);
		this.strongholds = new StrongholdGenerator(this);
		this.mapLayers = new BalloonPlacer(this);
		
	}

	public boolean getMountains() {
		return mountains;
	}

	public boolean getRivers() {
		return rivers;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public double getDensity() {
		return density;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Returns the live list, which the layouts shuffle and update in place.
	 */
	public ArrayList<BaseBiome> getBiomes() {
		return biomes;
	}

	public int getSeed() {
		return seed;
	}

	public boolean getCaves() {
		return caves;
	}

	public Random getRandom() {
		return random;
	}

	public LayerFactory getLayerFactory() {
		return layerFactory;
	}

	public boolean getOres() {
		return ores;
	}

	public boolean getLakes() {
		return lakes;
	}

	public DungeonTemplates getFeatures() {
		return features;
	}
	
	public StrongholdGenerator getStrongholds() {
		return strongholds;
	}
	
	public Scale getScale() {
		return scale;
	}

	public int getMinBiomeSize() {
		return minBiomeSize;
	}

	public int getMaxBiomeSize() {
		return maxBiomeSize;
	}
	
	public BalloonPlacer getMapLayers() {
		return mapLayers;
	}

	public boolean getSnow() {
		return snow;
	}
	
	public int getStrongholdSpacing() {
		return strongholdSpacing;
	}
	
	public double getNoiseScale() {
		return noiseScale;
	}
	
	public boolean getCustomTerrain() {
		return customTerrain;
	}
	
	public int getRiverDepth() {
		return riverDepth;
	}
	
}
