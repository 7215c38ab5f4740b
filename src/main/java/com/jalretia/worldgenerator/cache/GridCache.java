/*
 * Builds DungeonNetwork regions on demand, keyed by region coordinates, and keeps the last five
 * inserted in one shared LruMap. getRegion first looks for a stored key equal to the requested
 * one. On a miss it constructs the region with the given context and stores it.
 */
package com.jalretia.worldgenerator.cache;

import com.jalretia.worldgenerator.dungeon.DungeonNetwork;
import com.jalretia.worldgenerator.generation.GenerationContext;

public class GridCache {

	public static final int CACHE_SIZE = 5;
	
	private static GridCache INSTANCE = new GridCache();

	public static GridCache getInstance() {
		return INSTANCE;
	}

	private LruMap<GridKey, DungeonNetwork> cache;

	private GridCache() {
		cache = new LruMap<GridKey, DungeonNetwork>(CACHE_SIZE);
	}

	public DungeonNetwork getRegion(int regionX, int regionZ,
			GenerationContext context) {
		GridKey key = new GridKey(regionX, regionZ);
		// GridKey has no hashCode, so the stored key is found by equals
		GridKey cachedKey = cache.findKey(key);
		if (cachedKey != null) {
			// cachedKey is the very object held in the map, so get finds it even though GridKey
			// falls back to identity hashing.
			return cache.get(cachedKey);
		} else {
			DungeonNetwork region = new DungeonNetwork(regionX, regionZ,
					context);
			cache.put(key, region);

			return region;
		}
	}

	private static class GridKey {

		private int regionX;
		private int regionZ;

		public GridKey(int regionX, int regionZ) {
			this.regionX = regionX;
			this.regionZ = regionZ;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof GridKey) {
				GridKey other = (GridKey) o;

				return other.regionX == this.regionX
						&& other.regionZ == this.regionZ;
			}

			return false;
		}

	}

}
