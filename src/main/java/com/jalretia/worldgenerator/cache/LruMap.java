/*
 * A LinkedHashMap that drops its eldest entry once its size exceeds the capacity. With the default
 * constructor, the eldest entry is the earliest inserted one. It also offers a linear search for a
 * stored key equal to a given one.
 */
package com.jalretia.worldgenerator.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {

	private int capacity;

	public LruMap(int capacity) {
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > capacity;
	}
	
	public K findKey(K k) {
		for (K key : keySet()) {
			if (k.equals(key)) {
				return key;
			}
		}
		
		return null;
	}

}
