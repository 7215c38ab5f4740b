/*
 * Holds the per-world generator settings and the generation objects for one world seed. The
 * constructor reads each setting from GeneratorConfig by world name and builds the biome list
 * through BiomeFactory. It then lets a layout assign each biome a temperature and humidity. Only
 * after that does it create the layer factory, dungeon templates, stronghold generator and balloon
 * placer, each of which receives this context. All fields are set in the constructor, and the
 * class exposes only getters.
 */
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

public class GenerationContext {

	private int seed;
	private ArrayList<BaseBiome> biomes;
	private World world;
	private boolean riversEnabled;
	private boolean caveEnabled;
	private int caveMaxHeight;
	private double caveThreshold;
	private boolean villagesEnabled;
	private boolean structuresEnabled;
	private boolean strongholdsEnabled;
	private boolean balloonEnabled;

	/**
	 * Seeded with the world seed, so it yields the same sequence each time that seed is used.
	 */
	private Random random;
	private LayerFactory layerFactory;
	private DungeonTemplates dungeonTemplates;
	private Scale scale;
	private StrongholdGenerator strongholds;
	private BalloonPlacer balloonPlacer;
	
	private int dungeonSpace;
	private int dungeonWidth;
	private int strongholdSpacing;
	private double balloonProbability;
	
	private boolean lakesEnabled;
	
	private int riverDepth;
	
	public GenerationContext(int seed, World world) {
		this.seed = seed;
		this.biomes = new ArrayList<BaseBiome>();
		this.world = world;
		this.random = new Random(seed);

		// Clamps the configured river level into 0..4, so 7 becomes 4 and -2 becomes 0.
		this.riverDepth = Math.max(0,Math.min(4,GeneratorConfig.getInstance().getRiverLevel(getWorld().getName())));
		
		dungeonSpace = GeneratorConfig.getInstance().getDungeonSpace(getWorld().getName());
		// Raises dungeonSpace to at least 5: a configured 3 becomes 5, while 12 stays 12.
		dungeonSpace = Math.max(dungeonSpace, 5);

		riversEnabled = GeneratorConfig.getInstance().isRiversEnabled(
				getWorld().getName());
		strongholdsEnabled = GeneratorConfig.getInstance().isStrongholdsEnabled(getWorld().getName());
		caveEnabled = GeneratorConfig.getInstance().isCaveEnabled(getWorld().getName());
		caveMaxHeight = GeneratorConfig.getInstance().getCaveMaxHeight(
				getWorld().getName());
		caveThreshold = GeneratorConfig.getInstance().getCaveThreshold(
				getWorld().getName());
		villagesEnabled = GeneratorConfig.getInstance().isVillagesEnabled(
				getWorld().getName());
		structuresEnabled = GeneratorConfig.getInstance().isStructuresEnabled(
				getWorld().getName());
		scale = GeneratorConfig.getInstance().getBiomeSize(
				getWorld().getName());
		dungeonWidth = GeneratorConfig.getInstance().getDungeonWidth(getWorld().getName());
		
		balloonEnabled = GeneratorConfig.getInstance().isBalloonEnabled(getWorld().getName());
		strongholdSpacing = GeneratorConfig.getInstance().getStrongholdSpace(getWorld().getName());
		
		balloonProbability = GeneratorConfig.getInstance().getBalloonProbability(getWorld().getName());
		
		lakesEnabled = GeneratorConfig.getInstance().isLakesEnabled(getWorld().getName());
		
		// The factory receives this context before layerFactory, dungeonTemplates, strongholds and
		// balloonPlacer are assigned, so those getters still return null during biome creation.
		BiomeFactory biomeFactory = new BiomeFactory(this,seed);
		
		for (BiomeSpec spec : GeneratorConfig.getInstance().getBiomes(world.getName())) {
			
			BaseBiome biome = biomeFactory.createBiome(spec);
			// Specs for which the factory returns null are skipped, so the list holds only built
			// biomes.
			if (biome != null) {
				biomes.add(biome);
			}
			
		}
		
		// Guarantees at least one biome, which CircularLayout relies on when it divides a full
		// circle by the biome count.
		if (biomes.isEmpty()) {
			System.err.println("Your world does not contain any biome, a sea biome will be set up");
			biomes.add(new SeaBiome(0, 0, seed, this, 0));
		}
		
		// The match ignores case, and a value naming none of the three layouts means no layout
		// pass runs here.
		String positioning = GeneratorConfig.getInstance().getPositioning(world.getName());
		
		if (positioning.equalsIgnoreCase("random")) {
			
			// Each layout gets a fresh Random seeded with the world seed, so the shuffle and the
			// positions repeat for the same seed, independently of the random field.
			new RandomLayout(this, new Random(seed)).generate();
			
		} else if (positioning.equalsIgnoreCase("island")) {
			
			new IslandLayout(this, new Random(seed)).generate();
			
		} else if (positioning.equalsIgnoreCase("balanced")){
			
			new CircularLayout(this, new Random(seed)).generate();
			
		}
		
		// Created only after the layout step. StrongholdGenerator reads getStrongholdSpacing in
		// its own constructor, so strongholdSpacing has to be set before this point.
		this.layerFactory = new LayerFactory(this);
		this.dungeonTemplates = new DungeonTemplates(this);
		this.strongholds = new StrongholdGenerator(this);
		this.balloonPlacer = new BalloonPlacer(this);
		
	}

	public boolean isRiversEnabled() {
		return riversEnabled;
	}

	public boolean isCaveEnabled() {
		return caveEnabled;
	}

	public int getCaveMaxHeight() {
		return caveMaxHeight;
	}

	public double getCaveThreshold() {
		return caveThreshold;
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

	public boolean isVillagesEnabled() {
		return villagesEnabled;
	}

	public Random getRandom() {
		return random;
	}

	public LayerFactory getLayerFactory() {
		return layerFactory;
	}

	public boolean isStructuresEnabled() {
		return structuresEnabled;
	}

	public boolean isStrongholdsEnabled() {
		return strongholdsEnabled;
	}

	public DungeonTemplates getDungeonTemplates() {
		return dungeonTemplates;
	}
	
	/**
	 * Returns null until the constructor has finished, so StrongholdGenerator.isStrongholdChunk
	 * only works afterwards.
	 */
	public StrongholdGenerator getStrongholds() {
		return strongholds;
	}
	
	public Scale getScale() {
		return scale;
	}

	public int getDungeonSpace() {
		return dungeonSpace;
	}

	public int getDungeonWidth() {
		return dungeonWidth;
	}
	
	public BalloonPlacer getBalloonPlacer() {
		return balloonPlacer;
	}

	public boolean isBalloonEnabled() {
		return balloonEnabled;
	}
	
	public int getStrongholdSpacing() {
		return strongholdSpacing;
	}
	
	public double getBalloonProbability() {
		return balloonProbability;
	}
	
	public boolean isLakesEnabled() {
		return lakesEnabled;
	}
	
	public int getRiverDepth() {
		return riverDepth;
	}
	
}
