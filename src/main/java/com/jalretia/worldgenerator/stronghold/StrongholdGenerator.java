/*
 * Picks stronghold templates and answers which chunks hold strongholds. Templates are
 * BalloonLayouts loaded from the strongholds/ resources at construction. Each chunk whose X and Z
 * are multiples of the spacing starts a 3 by 3 block of chunks. getPiece returns that block's
 * piece from a seeded random template. isStrongholdChunk and findNearest build on getPiece through
 * the context, so they need the context to be fully constructed.
 */
package com.jalretia.worldgenerator.stronghold;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.ResourceFile;
import com.jalretia.worldgenerator.schematic.ResourceLoader;
import com.jalretia.worldgenerator.structure.chunk.BalloonLayout;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Location;
import org.xml.sax.SAXException;

public class StrongholdGenerator {

	/**
	 * Offsets range over 0..2 and index getStructures() on both axes.
	 */
	public static final int GRID_SIZE = 3;

	private GenerationContext context;
	private ArrayList<BalloonLayout> layouts;
	private int spacing;

	public StrongholdGenerator(GenerationContext context) {
		this.context = context;
		this.spacing = context.getStrongholdSpacing();
		
		this.layouts = new ArrayList<BalloonLayout>();
		try {
			// A loading failure is printed and not rethrown, so layouts may hold only the
			// templates read before it, or none at all.
			loadStrongholds();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void loadStrongholds() throws IOException,
			ParserConfigurationException, XPathExpressionException, SAXException {
		for (String fileName : ResourceLoader.listResources("strongholds/")) {
			String file = ("/strongholds/" + fileName);

			BalloonLayout layout = BalloonLayout
					.create(new ResourceFile(file).read());
			layouts.add(layout);
		}
	}

	private boolean isAligned(int chunkX, int chunkZ) {
		int absX = Math.abs(chunkX);
		int absZ = Math.abs(chunkZ);

		// Uses absolute values, so the grid is symmetric around chunk 0: with spacing 10, chunks
		// 20, 0 and -30 are aligned and -7 is not.
		return (absX % spacing) == 0 && (absZ % spacing) == 0;
	}

	public class GridOffset {

		private int offsetX;
		private int offsetZ;

		public GridOffset(int offsetX, int offsetZ) {
			this.offsetX = offsetX;
			this.offsetZ = offsetZ;
		}

		public int getOffsetX() {
			return offsetX;
		}

		public int getOffsetZ() {
			return offsetZ;
		}

	}

	public Location findNearest(Location location) {
		int chunkX = location.getChunk().getX();
		int chunkZ = location.getChunk().getZ();

		// Rounds down to the aligned chunk at or below: with spacing 10, chunk 27 gives 20 and
		// chunk -27 gives -30.
		int nearestChunkX = Math.floorDiv(chunkX, spacing) * spacing;
		int nearestChunkZ = Math.floorDiv(chunkZ, spacing) * spacing;
		
		List<Location> options = new ArrayList<Location>();
		
		// Only the four grid corners around the location's cell are checked, each through its
		// offset (0, 0) piece.
		if (isStrongholdChunk(nearestChunkX, nearestChunkZ)) {
			// Turns the chunk coordinate into the block coordinate of the chunk's minimum corner,
			// keeping the caller's Y.
			options.add(new Location(location.getWorld(), nearestChunkX * 16, location.getBlockY(), nearestChunkZ * 16));
		}
		
		if (isStrongholdChunk(nearestChunkX + spacing, nearestChunkZ)) {
			options.add(new Location(location.getWorld(), (nearestChunkX + spacing) * 16, location.getBlockY(), nearestChunkZ * 16));
		}
		
		if (isStrongholdChunk(nearestChunkX, nearestChunkZ + spacing)) {
			options.add(new Location(location.getWorld(), nearestChunkX * 16, location.getBlockY(), (nearestChunkZ + spacing) * 16));
		}
		
		if (isStrongholdChunk(nearestChunkX + spacing, nearestChunkZ + spacing)) {
			options.add(new Location(location.getWorld(), (nearestChunkX + spacing) * 16, location.getBlockY(), (nearestChunkZ + spacing) * 16));
		}
		
		if (options.size() == 0) {
			return null;
		}
		
		// The first candidate stays unless a later one is strictly closer.
		Location nearest = options.remove(0);
		
		for (Location l : options) {
			if (nearest.distance(location) > l.distance(location)) {
				nearest = l;
			}
		}
		
		// Moves to the last block of that chunk on X and Z, so chunk 20, which starts at block
		// 320, yields 335.
		nearest.add(15,0,15);
		
		return nearest;
	}

	public boolean isStrongholdChunk(int x, int z) {
		BalloonStructure stronghold = context.getStrongholds().getPiece(x,z);
		
		if (stronghold == null) {
			return false;
		}
		
		// a dungeon in the same chunk takes precedence
		if (context.getDungeonTemplates().isEnabled() && context.getDungeonTemplates().buildDungeon(x, z) != null) {
			return false;
		}
		
		return true;
	}
	
	private GridOffset findLocalOffset(int chunkX, int chunkZ) {

		for (int i = 0; i < GRID_SIZE; i++) {
			for (int j = 0; j < GRID_SIZE; j++) {
				// X offsets are the outer loop and Z the inner, so with spacing 10, chunk (21, 32)
				// first matches at i=1, j=2, giving offset (1, 2).
				boolean aligned = isAligned(chunkX - i, chunkZ - j);

				if (aligned) {
					return new GridOffset(i, j);
				}

			}
		}

		return null;
	}

	private GridOffset findGridOrigin(int chunkX, int chunkZ) {
		for (int i = 0; i < GRID_SIZE; i++) {
			for (int j = 0; j < GRID_SIZE; j++) {
				boolean aligned = isAligned(chunkX - i, chunkZ - j);

				if (aligned) {
					// Runs the same scan as findLocalOffset but returns the aligned chunk itself,
					// so chunk (21, 32) gives origin (20, 30).
					return new GridOffset(chunkX - i, chunkZ - j);
				}

			}
		}

		return null;
	}

	private Random createRandom(int chunkX, int chunkZ) {
		// Origin (20, 30) seeds the Random with 20*5665+30 = 113330.
		return new Random(chunkX * 5665 + chunkZ);
	}

	public BalloonStructure getPiece(int chunkX, int chunkZ) {
		GridOffset offset = findLocalOffset(chunkX, chunkZ);

		if (offset == null) {
			return null;
		}

		GridOffset origin = findGridOrigin(chunkX, chunkZ);

		// seeded by the grid origin so every chunk of one stronghold picks the same template
		Random random = createRandom(origin.getOffsetX(), origin.getOffsetZ());

		// With no templates loaded, no chunk holds a stronghold piece.
		if (layouts.size() == 0) {
			return null;
		}
		
		BalloonLayout layout = layouts.get(random.nextInt(layouts.size()));

		// Both indices stay in 0..2 because the offsets come from loops bounded by GRID_SIZE.
		return layout.getStructures()[offset.getOffsetX()][offset.getOffsetZ()];
	}

}
