/*
 * Builds one biome's settings from its cached yml in the biome folder, and turns the named cave,
 * tree, village and structure features into loader objects. All reads happen in the constructor
 * through ConfigStore. The biome file must therefore be in the cache, or a RuntimeException is
 * thrown. Afterwards the getters only return what was loaded. The feature-list getters return a
 * fresh empty list when a feature was set to "none".
 */
package com.jalretia.worldgenerator.custom.config;

import com.jalretia.worldgenerator.surface.CobwebStoneSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.structure.chunk.BalloonLayout;
import com.jalretia.worldgenerator.custom.storage.ConfigFolder;
import com.jalretia.worldgenerator.custom.storage.ConfigStore;
import com.jalretia.worldgenerator.config2.ConfigTerrainNoise;
import com.jalretia.worldgenerator.config2.ConfigZone;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generation2.CaveGenerator;
import com.jalretia.worldgenerator.generation2.StructureLoader;
import com.jalretia.worldgenerator.generation2.TreeLoader;
import com.jalretia.worldgenerator.generation2.VillageLoader;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class BiomeConfig {
	
	private String biomeName;
	
	/**
	 * The lists come straight from YAML through an unchecked cast, so an element of the wrong type
	 * only fails when it is used. CustomSetup registers ConfigTerrainNoise and ConfigZone so that
	 * these lists deserialize into those classes.
	 */
	private List<ConfigTerrainNoise> terrainNoise;
	private int minimumHeight;
	private List<ConfigZone> terrainZones;
	private SurfaceLayer cave;
	private TreeLoader trees;
	private VillageLoader village;
	private StructureLoader structure;
	private GenerationContext context;
	
	private Material underBlock1;
	private Material underBlock2;
	private Material underBlock3;
	private Material underBlock4;
	
	
	public BiomeConfig(String name, GenerationContext context) {
		this.biomeName = name;
		this.context = context;
		
		terrainNoise = ConfigStore.getList(name, "terrain_noise", ConfigFolder.BIOME);
		// Bukkit's getInt returns 0 when the key is missing.
		minimumHeight = ConfigStore.getInt(name, "minimum_height", ConfigFolder.BIOME);
		terrainZones = ConfigStore.getList(name, "terrain_zones", ConfigFolder.BIOME);
		
		// Each value must be an exact Material constant name such as STONE. A missing key gives
		// null, so valueOf throws NullPointerException. An unknown name throws
		// IllegalArgumentException. Either way construction fails.
		underBlock1 = Material.valueOf(ConfigStore.getString(name, "under_surface_blocks.under_block_type_1", ConfigFolder.BIOME));
		underBlock2 = Material.valueOf(ConfigStore.getString(name, "under_surface_blocks.under_block_type_2", ConfigFolder.BIOME));
		underBlock3 = Material.valueOf(ConfigStore.getString(name, "under_surface_blocks.under_block_type_3", ConfigFolder.BIOME));
		underBlock4 = Material.valueOf(ConfigStore.getString(name, "under_surface_blocks.under_block_type_4", ConfigFolder.BIOME));
		
		// All four keys are required. A missing one makes getString return null, and the
		// equalsIgnoreCase call below then throws.
		String caveName = ConfigStore.getString(name, "cave", ConfigFolder.BIOME);
		String treesName = ConfigStore.getString(name, "trees", ConfigFolder.BIOME);
		String villageName = ConfigStore.getString(name, "village", ConfigFolder.BIOME);
		String structureName = ConfigStore.getString(name, "structure", ConfigFolder.BIOME);
		
		// The cave is never null. "none", in any case, falls back to CobwebStoneSurface, so
		// getCave always has a surface layer. The other three features become null instead.
		if (caveName.equalsIgnoreCase("none")) {
			cave = new CobwebStoneSurface();
		} else {
			cave = new CaveGenerator(caveName, context);
		}
		
		if (treesName.equalsIgnoreCase("none")) {
			trees = null;
		} else {
			// Each loader gets the same shared GenerationContext this biome was built with.
			trees = new TreeLoader(treesName, context);
		}
		
		if (villageName.equalsIgnoreCase("none")) {
			village = null;
		} else {
			village = new VillageLoader(villageName, context);
		}
		
		if (structureName.equalsIgnoreCase("none")) {
			structure = null;
		} else {
			structure = new StructureLoader(structureName, context);
		}
	}

	public String getBiomeName() {
		return biomeName;
	}

	public List<ConfigTerrainNoise> getTerrainNoise() {
		return terrainNoise;
	}

	public int getMinimumHeight() {
		return minimumHeight;
	}

	public List<ConfigZone> getTerrainZones() {
		return terrainZones;
	}

	public SurfaceLayer getCave() {
		return cave;
	}

	/**
	 * The empty list for a missing feature lets callers loop without null checks. Otherwise the
	 * loader's own list is returned as is.
	 */
	public List<DungeonTemplate> getTreeObjects() {
		if (trees == null) {
			return new ArrayList<DungeonTemplate>();
		} else {
			return trees.getTrees();
		}
	}

	/**
	 * Houses and centers both come from the single VillageLoader built from the "village" key.
	 */
	public List<DungeonTemplate> getVillageHouses() {
		if (village == null) {
			return new ArrayList<DungeonTemplate>();
		} else {
			return village.getHouses();
		}
	}

	public List<DungeonTemplate> getVillageCenters() {
		if (village == null) {
			return new ArrayList<DungeonTemplate>();
		} else {
			return village.getCenters();
		}
	}

	/**
	 * Works the same way as the tree getter, but for the "structure" key.
	 */
	public List<BalloonLayout> getStructureBlocks() {
		if (structure == null) {
			return new ArrayList<BalloonLayout>();
		} else {
			return structure.getStructures();
		}
	}

	public Material getUnderBlock1() {
		return underBlock1;
	}

	public Material getUnderBlock2() {
		return underBlock2;
	}

	public Material getUnderBlock3() {
		return underBlock3;
	}

	public Material getUnderBlock4() {
		return underBlock4;
	}

}
