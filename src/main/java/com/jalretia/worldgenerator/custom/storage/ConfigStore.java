/*
 * Keeps every biome and cave yml under the customization folder in memory, keyed first by folder
 * name and then by file name without its extension. The static block loads the cache once, on
 * first use of the class. reload clears and rebuilds it, so changes on disk only show up after a
 * reload. The typed getters look up a feature by name and throw a RuntimeException when it is
 * absent. A missing key inside a file gives Bukkit's default value.
 */
package com.jalretia.worldgenerator.custom.storage;

import com.jalretia.worldgenerator.WorldGenerator;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigStore {
	
	/**
	 * The outer key is "biome" or "cave". The inner key is the file's base name, which is
	 * case-sensitive.
	 */
	private static HashMap<String, HashMap<String, FileConfiguration>> configs;
	
	static {
		configs = new HashMap<String, HashMap<String, FileConfiguration>>();
		
		reload();
	}
	
	public static void reload() {
		// Clearing first means files deleted from disk drop out of the cache.
		configs.clear();
		
		String pluginName = WorldGenerator.getInstance().getName();
		String path = "plugins/" + pluginName + "/customization/";
		File f = new File(path);
		
		// With no customization folder the cache stays empty, so getConfig finds no folder map and
		// reports the feature as missing.
		if (!f.exists()) {
			return;
		}
		
		
		// These must match the lower-cased ConfigFolder names, because getConfig looks them up
		// that way.
		String[] folders = new String[] {"biome", "cave"};
		for (String folder : Arrays.asList(folders)) {
			HashMap<String, FileConfiguration> internalConfig = new HashMap<String, FileConfiguration>();
			configs.put(folder, internalConfig);
			
			f = new File("./plugins/" + pluginName + "/customization/" + folder + "/");
			
			if (f.isDirectory()) {
				
				for (String s : f.list()) {
					// Only names with exactly one dot and a yml extension load. "desert.yml"
					// becomes desert, while "my.desert.yml" and "desert.yaml" are skipped.
					String[] spl = s.split("\\.");
					
					if (spl.length == 2 && spl[1].equalsIgnoreCase("yml")) {
						String name = spl[0];
						String inPath = "./plugins/" + pluginName + "/customization/" + folder + "/" + name + ".yml";
						
						internalConfig.put(name, YamlConfiguration.loadConfiguration(new File(inPath)));
					}
				}
				
				
				
			}
		}
	}
	
	/**
	 * Throws when the folder was never scanned as well as when the file is absent, so callers
	 * never get a null config.
	 */
	private static FileConfiguration getConfig(String name, ConfigFolder type) {
		HashMap<String, FileConfiguration> internalConfig = configs.get(type.toString().toLowerCase());
		
		if (internalConfig != null && internalConfig.containsKey(name)) {
			return internalConfig.get(name);
		} else {
			throw new RuntimeException("Feature cannot be found : " + name + " in the folder " + type.toString().toLowerCase());
		}
	}
	
	public static int getInt(String name, String path, ConfigFolder type) {
		return getConfig(name, type).getInt(path);
	}
	
	public static String getString(String name, String path, ConfigFolder type) {
		return getConfig(name, type).getString(path);
	}
	
	public static double getDouble(String name, String path, ConfigFolder type) {
		return getConfig(name, type).getDouble(path);
	}
	
	public static boolean getBoolean(String name, String path, ConfigFolder type) {
		return getConfig(name, type).getBoolean(path);
	}
	
	/**
	 * The cast is unchecked, so the list elements keep whatever types YAML produced.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getList(String name, String path, ConfigFolder type) {
		return (List<T>) getConfig(name, type).getList(path);
	}

}
