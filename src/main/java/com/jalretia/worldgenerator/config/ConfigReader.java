/*
 * Caches one YAML configuration per world from the plugin's worlds directory and answers typed
 * lookups from it. A world without its own file is answered from the plugin's main config. The
 * static initializer fills the cache when the class is first used, so WorldGenerator.getInstance()
 * must be available by then. Files written later stay invisible until reload runs.
 */
package com.jalretia.worldgenerator.config;

import com.jalretia.worldgenerator.WorldGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigReader {
	
	private static HashMap<String, FileConfiguration> configs = new HashMap<String, FileConfiguration>();
	
	static {
		reload();
	}
	
	/**
	 * Only names with exactly one dot are loaded: "nether.yml" is stored under "nether", while
	 * "my.world.yml" is skipped. The path is rebuilt with ".yml" whatever the actual extension
	 * was.
	 */
	public static void reload() {
		configs.clear();
		String name = WorldGenerator.getInstance().getName();
		File worldsDir = new File("plugins/" + name + "/worlds/");
		if(worldsDir.exists()) {
			for(String fileName : worldsDir.list()) {
				String[] split = fileName.split("\\.");
				if(split.length == 2) {
					String worldName = split[0];
					String path = "./plugins/" + name + "/worlds/" + worldName + ".yml";
					configs.put(worldName, YamlConfiguration.loadConfiguration(new File(path)));
				}
			}
		}
	}
	
	// Worlds without their own file fall back to the plugin's main config
	private static FileConfiguration getConfig(String world) {
		if(configs.containsKey(world)) {
			return configs.get(world);
		}else {
			return WorldGenerator.getInstance().getConfig();
		}
	}
	
	public static int getInt(String world, String key) {
		return getConfig(world).getInt(key);
	}
	
	public static String getString(String world, String key) {
		return getConfig(world).getString(key);
	}
	
	public static double getDouble(String world, String key) {
		return getConfig(world).getDouble(key);
	}
	
	public static boolean getBoolean(String world, String key) {
		return getConfig(world).getBoolean(key);
	}
	
	public static <T> List<T> getList(String world, String key){
		// The cast is unchecked, so elements are not verified to be T until a caller uses them.
		return (List<T>) getConfig(world).getList(key);
	}
}
