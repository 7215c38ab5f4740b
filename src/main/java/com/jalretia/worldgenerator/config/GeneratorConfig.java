/*
 * Exposes generator settings as typed getters over ConfigReader and holds no state beyond the
 * singleton. Each call reads the value afresh, so results follow the current ConfigReader cache. A
 * missing key yields Bukkit's defaults of 0, 0.0, false or null. Per-world getters use that
 * world's file when one exists. The first group instead passes one fixed string as the world, so
 * those settings do not vary with the world being generated. A few getters clamp or validate their
 * values; the rest return them as read.
 */
package com.jalretia.worldgenerator.config;

import com.jalretia.worldgenerator.generation.Scale;
import com.jalretia.worldgenerator.loot.LootEntry;

import java.util.List;

public class GeneratorConfig {
	
	/**
	 * Created eagerly and has no fields, so one instance serves all worlds.
	 */
	private static GeneratorConfig instance = new GeneratorConfig();
	
	public static GeneratorConfig getInstance() {
		return instance;
	}
	
	private GeneratorConfig() {
		
	}
	
	/**
	 * Like the other getters up to getWorldHeight, this reads under the fixed string rather than a
	 * world name.
	 */
	public boolean isAutoSpawn() {
		return ConfigReader.getBoolean("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "auto_spawn");
	}
	
	public boolean isStructuresOres() {
		return ConfigReader.getBoolean("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "structures_ores");
	}
	
	public boolean isTreeFeller() {
		return ConfigReader.getBoolean("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "tree_feller");
	}
	
	public boolean isSilverFishSpawn() {
		return ConfigReader.getBoolean("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "silver_fish_spawn");
	}
	
	public int getTreeFellerRadius() {
		return ConfigReader.getInt("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "tree_feller_radius");
	}
	
	public boolean isLeavesDecay() {
		return ConfigReader.getBoolean("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "leaves_decay");
	}
	
	/**
	 * Clamped to 30..150: a configured 200 becomes 150, 10 becomes 30, and a missing key reads as
	 * 0 and becomes 30.
	 */
	public int getWorldHeight() {
		int height = ConfigReader.getInt("hy5rh5r4hty8z4er8h4tyt51g5r4z54fer", "world_height");
		if(height<30) {
			height = 30;
		}else if(height>150) {
			height = 150;
		}
		
		return height;
	}
	
	/**
	 * ConfigReader.getList casts the list without checking, and its entries are treated as
	 * BiomeSpec, the type BiomeFactory.createBiome accepts. A missing key gives null rather than
	 * an empty list.
	 */
	public List<BiomeSpec> getBiomes(String world){
		return ConfigReader.getList(world, "biomes");
	}
	
	public boolean isBiomeSpreading(String world) {
		return ConfigReader.getBoolean(world, "biome_spreading");
	}
	
	/**
	 * An accepted value keeps its original casing, e.g. "Manual", so callers must compare ignoring
	 * case. Any other value, or none, falls back to "random".
	 */
	public String getPositioning(String world) {
		String positioning = ConfigReader.getString(world, "positioning");
		// Nothing is cached, so the error message below is printed again on every call while the
		// value stays invalid.
		if(positioning != null && (positioning.equalsIgnoreCase("manual") || positioning.equalsIgnoreCase("random") || positioning.equalsIgnoreCase("island") || positioning.equalsIgnoreCase("balanced"))) {
			return positioning;
		}else {
			System.err.println("Incorrect positioning detected, random positioning will be used");
			return "random";
		}
	}
	
	public boolean isCoalBlocksEnabled(String world) {
		return ConfigReader.getBoolean(world, "coal_blocks_enabled");
	}
	
	/**
	 * Matched against the Scale constants after upper-casing, so lower-case input works. An
	 * unknown or missing name falls back to Scale.SMALL.
	 */
	public Scale getBiomeSize(String world) {		
		String s = ConfigReader.getString(world, "biome_size");
		Scale size;
		try {
			size = Scale.valueOf(s.toUpperCase());
		}catch(IllegalArgumentException | NullPointerException ex) {
			System.err.println("Incorrect biome size detected, small size will be used");
			size = Scale.SMALL;
		}
		
		return size;
	}
	
	public boolean isOreEnabled(String world) {
		return ConfigReader.getBoolean(world, "ore_enabled");
	}
	
	/**
	 * Each ore has a probability plus minimum and maximum heights under dotted paths such as
	 * "diamond.min_height". Bukkit resolves these as keys nested inside a diamond section of the
	 * YAML.
	 */
	public double getDiamondProbability(String world) {
		return ConfigReader.getDouble(world, "diamond.probability");
	}
	
	public int getDiamondMinHeight(String world) {
		return ConfigReader.getInt(world, "diamond.min_height");
	}
	
	public int getDiamondMaxHeight(String world) {
		return ConfigReader.getInt(world, "diamond.max_height");
	}
	
	public double getIronProbability(String world) {
		return ConfigReader.getDouble(world, "iron.probability");
	}
	
	public int getIronMinHeight(String world) {
		return ConfigReader.getInt(world, "iron.min_height");
	}
	
	public int getIronMaxHeight(String world) {
		return ConfigReader.getInt(world, "iron.max_height");
	}
	
	public double getCoalProbability(String world) {
		return ConfigReader.getDouble(world, "coal.probability");
	}
	
	public int getCoalMinHeight(String world) {
		return ConfigReader.getInt(world, "coal.min_height");
	}
	
	public int getCoalMaxHeight(String world) {
		return ConfigReader.getInt(world, "coal.max_height");
	}
	
	public double getLapisLazuliProbability(String world) {
		return ConfigReader.getDouble(world, "lapis_lazuli.probability");
	}
	
	public int getLapisLazuliMinHeight(String world) {
		return ConfigReader.getInt(world, "lapis_lazuli.min_height");
	}
	
	public int getLapisLazuliMaxHeight(String world) {
		return ConfigReader.getInt(world, "lapis_lazuli.max_height");
	}
	
	public double getGoldProbability(String world) {
		return ConfigReader.getDouble(world, "gold.probability");
	}

	public int getGoldMinHeight(String world) {
		return ConfigReader.getInt(world, "gold.min_height");
	}

	public int getGoldMaxHeight(String world) {
		return ConfigReader.getInt(world, "gold.max_height");
	}
	
	public double getEmeraldProbability(String world) {
		return ConfigReader.getDouble(world, "emerald.probability");
	}

	public int getEmeraldMinHeight(String world) {
		return ConfigReader.getInt(world, "emerald.min_height");
	}

	public int getEmeraldMaxHeight(String world) {
		return ConfigReader.getInt(world, "emerald.max_height");
	}
	
	public double getRedstoneProbability(String world) {
		return ConfigReader.getDouble(world, "redstone.probability");
	}

	public int getRedstoneMinHeight(String world) {
		return ConfigReader.getInt(world, "redstone.min_height");
	}

	public int getRedstoneMaxHeight(String world) {
		return ConfigReader.getInt(world, "redstone.max_height");
	}
	
	public double getCopperProbability(String world) {
		return ConfigReader.getDouble(world, "copper.probability");
	}

	public int getCopperMinHeight(String world) {
		return ConfigReader.getInt(world, "copper.min_height");
	}

	public int getCopperMaxHeight(String world) {
		return ConfigReader.getInt(world, "copper.max_height");
	}
	
	/**
	 * The flag and amount_per_chunk sit in one nested deepslate section and are read
	 * independently, so the amount is returned even when the flag is false.
	 */
	public boolean isDeepslateEnabled(String world) {
		return ConfigReader.getBoolean(world, "deepslate.enabled");
	}
	
	public int getDeepslateAmountPerChunk(String world) {
		return ConfigReader.getInt(world, "deepslate.amount_per_chunk");
	}
	
	public boolean isGeodesEnabled(String world) {
		return ConfigReader.getBoolean(world, "geodes_enabled");
	}
	
	public boolean isMobGeneratorEnabled(String world) {
		return ConfigReader.getBoolean(world, "mob_generator_enabled");
	}
	
	public int getEntityLimit(String world) {
		return ConfigReader.getInt(world, "entity_limit");
	}
	
	public boolean isSpawnDayEntities(String world) {
		return ConfigReader.getBoolean(world, "spawn_day_entities");
	}
	
	public boolean isSpawnNightEntities(String world) {
		return ConfigReader.getBoolean(world, "spawn_night_entities");
	}
	
	/**
	 * rivers_enabled and river_level are read separately, so the level is returned even when
	 * rivers are off.
	 */
	public boolean isRiversEnabled(String world) {
		return ConfigReader.getBoolean(world, "rivers_enabled");
	}
	
	public int getRiverLevel(String world) {
		return ConfigReader.getInt(world, "river_level");
	}
	
	public boolean isCaveEnabled(String world) {
		return ConfigReader.getBoolean(world, "cave_enabled");
	}
	
	/**
	 * cave_max_height and cave_threshold are likewise read without regard to cave_enabled.
	 */
	public int getCaveMaxHeight(String world) {
		return ConfigReader.getInt(world, "cave_max_height");
	}
	
	public double getCaveThreshold(String world) {
		return ConfigReader.getDouble(world, "cave_threshold");
	}
	
	public int getTreeFactor(String world) {
		// Only an upper cap: 8 becomes 5, while 3, 0 or a negative value pass through unchanged.
		return Math.min(ConfigReader.getInt(world, "tree_factor"), 5);
	}
	
	public boolean isWoodDropFixEnabled(String world) {
		return ConfigReader.getBoolean(world, "log_item");
	}
	
	public boolean isBambooGrowthEnabled(String world) {
		return ConfigReader.getBoolean(world, "bamboo_growing");
	}
	
	public boolean isCustomTreeGrowthEnabled(String world) {
		return ConfigReader.getBoolean(world, "grow_according_to_biome");
	}
	
	public boolean isVillagesEnabled(String world) {
		return ConfigReader.getBoolean(world, "villages_enabled");
	}
	
	/**
	 * Like the biome list, loot lists are cast without checking to LootEntry, and a missing key
	 * gives null.
	 */
	public List<LootEntry> getChestItems(String world){
		return ConfigReader.getList(world, "chest_items");
	}
	
	public int getMaxChestItems(String world) {
		// Floored at 1, so a missing or zero value becomes 1 and the maximum never comes back as
		// 0.
		return Math.max(ConfigReader.getInt(world, "max_chest_items"), 1);
	}
	
	public int getMinChestItems(String world) {
		// Floored at 1 on its own, without comparing it to the maximum.
		return Math.max(ConfigReader.getInt(world, "min_chest_items"), 1);
	}
	
	public boolean isMessyFilling(String world) {
		return ConfigReader.getBoolean(world, "messy_filling");
	}
	
	public boolean isStructuresEnabled(String world) {
		return ConfigReader.getBoolean(world, "structures_enabled");
	}
	
	public List<LootEntry> getStructureChestItems(String world){
		return ConfigReader.getList(world, "structure_chest_items");
	}
	
	public int getStructureMaxChestItems(String world) {
		// Returned without a floor, so a missing key gives 0, while the matching minimum below is
		// raised to 1.
		return ConfigReader.getInt(world, "structure_max_chest_items");
	}
	
	public int getStructureMinChestItems(String world) {
		return Math.max(ConfigReader.getInt(world, "structure_min_chest_items"), 1);
	}
	
	public boolean isStructureMessyFilling(String world) {
		return ConfigReader.getBoolean(world, "structure_messy_filling");
	}
	
	public boolean isDungeonsEnabled(String world) {
		return ConfigReader.getBoolean(world, "dungeons_enabled");
	}
	
	public List<LootEntry> getDungeonsChestItems(String world){
		return ConfigReader.getList(world, "dungeons_chest_items");
	}
	
	/**
	 * Neither dungeon chest bound is floored, so both read 0 when their keys are missing.
	 */
	public int getDungeonsMaxChestItems(String world) {
		return ConfigReader.getInt(world, "dungeons_max_chest_items");
	}
	
	public int getDungeonsMinChestItems(String world) {
		return ConfigReader.getInt(world, "dungeons_min_chest_items");
	}
	
	public double getSpawnersProbability(String world) {
		return ConfigReader.getDouble(world, "spawners_probability");
	}
	
	public boolean isDungeonsMessyFilling(String world) {
		return ConfigReader.getBoolean(world, "dungeons_messy_filling");
	}
	
	public boolean isDungeonsLight(String world) {
		return ConfigReader.getBoolean(world, "dungeons_light");
	}
	
	public boolean isSpawnersEnabled(String world) {
		return ConfigReader.getBoolean(world, "spawners_enabled");
	}
	
	/**
	 * Dungeon spacing and width are plain integers with no clamp, and each reads 0 when its key is
	 * absent.
	 */
	public int getDungeonSpace(String world) {
		return ConfigReader.getInt(world, "dungeon_space");
	}
	
	public int getDungeonWidth(String world) {
		return ConfigReader.getInt(world, "dungeon_width");
	}
	
	public boolean isStrongholdsEnabled(String world) {
		return ConfigReader.getBoolean(world, "strongholds_enabled");
	}
	
	public int getStrongholdSpace(String world) {
		return ConfigReader.getInt(world, "stronghold_space");
	}
	
	/**
	 * The balloon settings repeat the chest group (probability, bounds, messy filling and loot
	 * list), and none of them is clamped here.
	 */
	public boolean isBalloonEnabled(String world) {
		return ConfigReader.getBoolean(world, "balloon_enabled");
	}
	
	public double getBalloonProbability(String world) {
		return ConfigReader.getDouble(world, "balloon_probability");
	}
	
	public int getBalloonMinChestItems(String world) {
		return ConfigReader.getInt(world, "balloon_min_chest_items");
	}
	
	public int getBalloonMaxChestItems(String world) {
		return ConfigReader.getInt(world, "balloon_max_chest_items");
	}
	
	public boolean isBalloonMessyFilling(String world) {
		return ConfigReader.getBoolean(world, "balloon_messy_filling");
	}
	
	public List<LootEntry> getBalloonChestItems(String world){
		return ConfigReader.getList(world, "balloon_chest_items");
	}
	
	/**
	 * Read per world like the other feature toggles, and false when the key is absent.
	 */
	public boolean isLakesEnabled(String world) {
		return ConfigReader.getBoolean(world, "lakes_enabled");
	}
}
