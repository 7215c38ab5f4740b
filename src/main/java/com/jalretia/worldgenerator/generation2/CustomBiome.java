/*
 * Builds a terrain biome from a BiomeConfig: the constructor loads the config, resolves the server
 * biome and fixes the village category. getHeight turns summed noise layers into a block height,
 * while generateColumn writes one column: above sea level it picks a surface zone by layered noise
 * and a material and decoration by rand, lays four under-blocks and carves ridge columns into
 * water or lava rivers; below sea level it lays sand under water. The getters expose the config's
 * loaded templates and cave layer.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonLayout;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.custom.config.BiomeConfig;
import com.jalretia.worldgenerator.config2.ConfigDecoration;
import com.jalretia.worldgenerator.config2.ConfigMaterial;
import com.jalretia.worldgenerator.config2.ConfigTerrainNoise;
import com.jalretia.worldgenerator.config2.ConfigZone;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

/**
 * Special class for biomes that needs to generate from a custom config file.
 *
 */
public class CustomBiome extends BaseBiome {
	private BiomeConfig terrain;
	private Biome biome;
	private BiomeCategory generationType;	
	/**
	 * Chooses lava over water when ridge columns are filled in generateColumn.
	 */
	private boolean lavaRiver;
	
	/**
	 * Create a new custom biome
	 */
	public CustomBiome(double temperature, double humidity, String name, int seed, GenerationContext parent, double scale, String spigotBiome, boolean lavaRiver) {
		super(temperature, humidity, name, seed, parent, scale);
		this.lavaRiver = lavaRiver;
		// Must run before the category check below, which reads the village lists from this
		// config.
		this.terrain = new BiomeConfig(name, this.context);
		
		try {
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for null; both are RuntimeExceptions, so either falls back to PLAINS.
			this.biome = Biome.valueOf(spigotBiome);
		} catch (RuntimeException e) {
			System.err.println("Unknown spigot biome " + spigotBiome + ", it will be replaced by plains");
			this.biome = Biome.PLAINS;
		}
		
		// The biome is CUSTOM for villages only when it has at least one house and at least one
		// center; an empty list on either side gives NONE.
		if (this.getVillageHouses().size() == 0 || this.getVillageCenters().size() == 0) {
			this.generationType = BiomeCategory.NONE;
		} else {
			this.generationType = BiomeCategory.CUSTOM;
		}
	}
	
	@Override
	public double getHeight(int x, int z) {
		double result = 0;
		int minHeight = terrain.getMinimumHeight();
		
		for (ConfigTerrainNoise config : terrain.getTerrainNoise()) {
			// Each configured layer adds noise at its frequency scaled by its amplitude, sampled
			// at coordinates shifted by the seed so different seeds read different noise.
			result += NoiseUtil.noise(x + this.seed, z + this.seed, 4, (float)config.getFrequency()) * config.getAmplitude();
		}
		
		// Example: a summed value of 0.2 rounds to 51 here, and a minimum height of 60 then gives
		// 111.
		result = Math.round((result * 255D));
		
		return (int)(result + minHeight);
	}

	@Override
	public void generateColumn(ChunkGenerator.ChunkData chunk, int xOffset, int zOffset, int localX, int localZ, Random rand, ChunkGenerator.BiomeGrid grid) {
		// Surface height of this column
		int baseHeight = BiomeBlender.blendedValue(xOffset, zOffset, this.context);
		if (baseHeight >= SurfaceFixer.configuredSeaLevel) {
			// Ridge depth, 0 outside of ridges
			int ridgeDepth = SurfaceFixer.RidgeMask.computeRidge(xOffset, zOffset, this.seed, this.context);
			// Select surface material zone using layered noise
			double surfaceNoiseValue = (NoiseUtil.noise(xOffset + this.seed, zOffset + this.seed, 4, 2f) + 0.5 * NoiseUtil.noise(xOffset + this.seed, zOffset + this.seed, 4, 4f) + 0.25 * NoiseUtil.noise(xOffset + this.seed, zOffset + this.seed, 4, 8f)) / 1.75;
			// The octaves are weighted 1, 0.5 and 0.25, and dividing by their sum 1.75 gives their
			// weighted mean. Zones are chosen by this noise, not by rand; a value past the sum of
			// zone probabilities matches no zone and leaves surface block and decoration unset.
			double lowerBound = 0;
			for (ConfigZone zone : this.terrain.getTerrainZones()) {
				if (surfaceNoiseValue < zone.getProbability() + lowerBound) {

					// Select weighted random surface material from zone
					double total = rand.nextDouble();
					lowerBound = 0;
					for (ConfigMaterial mat : zone.getMaterials()) {
						if (total < mat.getProbability() + lowerBound) {
							try {
								chunk.setBlock(localX, baseHeight, localZ, Material.valueOf(mat.getMaterial()));
							} catch (Exception ex) {
								System.err.println("The material " + mat.getMaterial() + " does not exist, the biome won't be generated properly");
							}
							// Breaks even after an invalid name, so that column gets no surface
							// block from this zone.
							break;
						}
						
						lowerBound += mat.getProbability();
					}
					
					// Roll for a decoration, only outside of ridges
					if (ridgeDepth == 0) {
						lowerBound = 0;
						total = rand.nextDouble();
						for (ConfigDecoration dec : zone.getDecorations()) {
							if (total < dec.getProbability() + lowerBound) {
								// A decoration is placed only if isClearRing accepts the block
								// above the surface; when it does not, the break below still skips
								// every other decoration.
								if (((SurfaceFixer.FluidClearance) null).isClearRing(xOffset, baseHeight + 1, zOffset, this.seed, this.context)) {
									try {
										Material decoMat = Material.valueOf(dec.getMaterial());
										BlockData data = Bukkit.createBlockData(decoMat);
										if (data instanceof Bisected) {
											// Two-block-tall plants get their top half placed above
											((Bisected) data).setHalf(Bisected.Half.BOTTOM);
											BlockData top = Bukkit.createBlockData(decoMat);
											((Bisected) top).setHalf(Bisected.Half.TOP);
											// The top half needs its own BlockData, since data
											// keeps the BOTTOM half for the block at baseHeight +
											// 1.
											chunk.setBlock(localX, baseHeight + 2, localZ, top);
										}
										chunk.setBlock(localX, baseHeight + 1, localZ, data);
									} catch (Exception ex) {
										System.err.println("The material " + dec.getMaterial() + " does not exist, the biome won't be generated properly");
									}
								}
								break;
							}
							
							lowerBound += dec.getProbability();
						}
					}
					
					break;
				}
				
				lowerBound += zone.getProbability();
			}
			
			// The four configured under-blocks fill baseHeight - 1 to baseHeight - 4 whether or
			// not a zone matched; ridge clearing below can remove some of them.
			chunk.setBlock(localX, baseHeight - 1, localZ, terrain.getUnderBlock1());
			chunk.setBlock(localX, baseHeight - 2, localZ, terrain.getUnderBlock2());
			chunk.setBlock(localX, baseHeight - 3, localZ, terrain.getUnderBlock3());
			chunk.setBlock(localX, baseHeight - 4, localZ, terrain.getUnderBlock4());
			
			// Ridge columns are carved out and filled with water,
			// or with lava when lava rivers are set.
			if (ridgeDepth != 0) {
				// Clear the ridge layers
				for (int ry = baseHeight; ry > baseHeight - ridgeDepth && ry >= SurfaceFixer.configuredSeaLevel; ry--) {
					// Clears at most ridgeDepth blocks from the surface down, stopping at sea
					// level. Example: baseHeight 70, ridgeDepth 3 and sea level 62 clear 70, 69
					// and 68.
					chunk.setBlock(localX, ry, localZ, Material.AIR);
				}
				// Example: with river depth 5, baseHeight 70 gives 65, while baseHeight 64 gives
				// 59, which is raised to sea level 62.
				int fillFloor = Math.max(baseHeight - context.getRiverDepth(), SurfaceFixer.configuredSeaLevel);
				if (this.lavaRiver) {
					SurfaceFixer.fillLavaColumn(localX, fillFloor, localZ, chunk);
				} else {
					SurfaceFixer.fillWaterColumn(localX, fillFloor, localZ, chunk);
				}
				
				if (rand.nextDouble() < 0.2) {
				}
				
				grid.setBiome(localX, localZ, Biome.RIVER);
			} else {
				// Other columns get the configured biome
				grid.setBiome(localX, localZ, this.biome);
			}
		} else {
			// Column below sea level
			chunk.setBlock(localX, baseHeight, localZ, Material.SAND);
			chunk.setBlock(localX, baseHeight - 1, localZ, Material.SAND);
			chunk.setBlock(localX, baseHeight - 2, localZ, Material.SAND);
			chunk.setBlock(localX, baseHeight - 3, localZ, Material.SAND);
			chunk.setBlock(localX, baseHeight - 4, localZ, Material.STONE);
			
			// Here the fill level is the sea level itself, not a depth below the surface as in
			// ridge columns.
			SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);
			
			if (rand.nextDouble() < 0.1) {
			}
			
			grid.setBiome(localX, localZ, Biome.RIVER);
		}
		
		// Stone below the top layers
		SurfaceFixer.fillStone(localX, baseHeight - 5, localZ, chunk);
		
		
	}

	public List<DungeonTemplate> getTrees() {
		return this.terrain.getTreeObjects();
	}

	public List<DungeonTemplate> getVillageHouses() {
		return this.terrain.getVillageHouses();
	}

	public List<DungeonTemplate> getVillageCenters() {
		return this.terrain.getVillageCenters();
	}
	
	public List<BalloonLayout> getStructures() {
		return this.terrain.getStructureBlocks();
	}

	@Override
	public SurfaceLayer getPopulator() {
		return this.terrain.getCave();
	}

	/**
	 * Set once in the constructor from the village lists.
	 */
	@Override
	public BiomeCategory getCategory() {
		return this.generationType;
	}

}
