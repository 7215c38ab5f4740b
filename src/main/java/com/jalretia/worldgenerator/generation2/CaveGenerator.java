/*
 * Places cave ceiling and floor blocks at a given position, each picked by a weighted roll over
 * the CaveConfig lists loaded for this name, and then rolls for one decoration next to the placed
 * block. Both methods use the same cumulative scheme: a roll in [0, 1) is tested against running
 * sums of the entries' probabilities, and the first entry whose sum exceeds the roll wins. When
 * the roll is past the sum of all probabilities, nothing is placed.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.custom.config.CaveConfig;
import com.jalretia.worldgenerator.config2.ConfigDecoration;
import com.jalretia.worldgenerator.config2.ConfigMaterial;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class CaveGenerator extends SurfaceLayer {
	private CaveConfig caveConfig;
	private String name;
	private GenerationContext context;
	
	public CaveGenerator(String name, GenerationContext context) {
		this.name = name;
		this.context = context;
		
		this.caveConfig = new CaveConfig(this.name);
	}
	
	/**
	 * Place a ceiling block of the cave.
	 * This block will sometimes have a decoration below it.
	 */
	@Override
	public void populateCeiling(ChunkGenerator.ChunkData chunk, int localX, int localY, int localZ, Random rand) {
		// Choose a random ceiling block
		double lowerBound = 0;
		double total = rand.nextDouble();
		for (ConfigMaterial mat : this.caveConfig.getCeilMaterials()) {
			// Example: ceiling probabilities 0.5 and 0.3 with a roll of 0.6 skip the first entry
			// (0.6 >= 0.5), raise lowerBound to 0.5, and pick the second (0.6 < 0.8).
			if (total < mat.getProbability() + lowerBound) {
				// The ceiling block is placed only when the position above passes isReplaceable;
				// otherwise the break below still ends the search, so no other material is tried.
				if (isReplaceable(localX, localY + 1, localZ, chunk)) {
					try {
						chunk.setBlock(localX, localY, localZ, Material.valueOf(mat.getMaterial()));
					} catch (Exception ex) {
						System.err.println(mat.getMaterial() + " is not a valid material, caves won't be generated properly");
					}
					
					// Roll for a decoration on this block
					lowerBound = 0;
					// A fresh roll and a reset bound start the decoration pick, which runs even
					// when the material name was invalid.
					total = rand.nextDouble();
					for (ConfigDecoration dec : this.caveConfig.getCeilDecorations()) {
						if (total < dec.getProbability() + lowerBound) {
							try {
								Material decoMat = Material.valueOf(dec.getMaterial());
								// Fluids are skipped and the next decoration is checked
								if (decoMat != Material.LAVA && decoMat != Material.WATER) {
									// The decoration hangs one block under the ceiling block. A
									// fluid entry neither breaks nor advances lowerBound, so the
									// next entry is tested against a window that starts where the
									// fluid's did.
									chunk.setBlock(localX, localY - 1, localZ, decoMat);
									break;
								}
							} catch (Exception ex) {
								System.err.println(dec.getMaterial() + " is not a valid material, caves won't be generated properly");
								break;
							}
						} else {
							lowerBound += dec.getProbability();
						}
					}
				}
				
				break;
			}
			
			lowerBound += mat.getProbability();
		}
	}

	/**
	 * Place a ground block of the cave.
	 * This block will sometimes have a decoration on top.
	 */
	@Override
	public void populateFloor(ChunkGenerator.ChunkData chunk, int localX, int localY, int localZ, Random rand) {
		// Choose a random ground block
		double lowerBound = 0;
		double total = rand.nextDouble();
		for (ConfigMaterial mat : this.caveConfig.getGroundMaterials()) {
			if (total < mat.getProbability() + lowerBound) {	
				// Unlike the ceiling, the floor block goes one below localY and its decoration at
				// localY itself, with no fluid filter.
				if (isReplaceable(localX, localY - 1, localZ, chunk)) {
					try {
						chunk.setBlock(localX, localY - 1, localZ, Material.valueOf(mat.getMaterial()));
					} catch (Exception ex) {
						System.err.println(mat.getMaterial() + " is not a valid material, caves won't be generated properly");
					}
					
					// Roll for a decoration on this block
					lowerBound = 0;
					total = rand.nextDouble();
					for (ConfigDecoration dec : this.caveConfig.getGroundDecorations()) {
						if (total < dec.getProbability() + lowerBound) {
							try {
								chunk.setBlock(localX, localY, localZ, Material.valueOf(dec.getMaterial()));
							} catch (Exception ex) {
								System.err.println(dec.getMaterial() + " is not a valid material, caves won't be generated properly");
							}
							break;
						}
						
						lowerBound += dec.getProbability();
					}
				}
				
				break;
			}
			
			lowerBound += mat.getProbability();
		}
	}
}
