/*
 * Creates customization files and folders under ./plugins/<plugin name>/customization/ for the
 * scustom command. A single instance is built when the class is first used, and it takes the
 * plugin name from WorldGenerator.getInstance() at that time. File features are created empty,
 * then filled from a bundled template. Folder features, and village subfolders, are made with
 * mkdir.
 */
package com.jalretia.worldgenerator.custom.storage;

import com.jalretia.worldgenerator.WorldGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ConfigFiles {
	
	private static ConfigFiles instance = new ConfigFiles();

	public static ConfigFiles getInstance() {
		return instance;
	}

	private WorldGenerator plugin;

	private String customizationPath;

	private ConfigFiles() {
		plugin = WorldGenerator.getInstance();

		String pluginName = plugin.getName();
		// The path is relative to the server process's working directory and is fixed for the life
		// of the instance.
		customizationPath = "./plugins/" + pluginName + "/customization/";
	}

	/**
	 * Returns false when the file already exists or creation fails, and true when a new empty file
	 * was made. For example, "desert" with BIOME gives customization/biome/desert.yml.
	 */
	private boolean createFeatureFile(String file, ConfigFolder type) {
		File f = new File(customizationPath + type.toString().toLowerCase() + "/" + file + ".yml");

		if (f.exists()) {
			return false;
		} else {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}

			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * The type is the raw command word, so "trees" with "oak" gives customization/trees/oak/. It
	 * returns false if that path already exists. The result of mkdir is not checked.
	 */
	public boolean createFolder(String file, String type) {
		File f = new File(customizationPath + type + "/" + file + "/");

		if (f.exists()) {
			return false;
		} else {
			// Create parent folders
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}

			// Create new folder
			f.mkdir();
		}

		return true;
	}

	/**
	 * The doubled slash in "oak//houses" is collapsed by java.io.File. The village folder itself
	 * must already exist, because mkdir makes no parents.
	 */
	public void createVillageFolders(String file) {
		String villagePath = customizationPath + "village/" + file + "/";

		File housesFolder = new File(villagePath + "/houses/");
		File centerFolder = new File(villagePath + "/center/");
		housesFolder.mkdir();
		centerFolder.mkdir();
	}

	public boolean copyDefaultConfig(String file, ConfigFolder type) {
		// This makes sure the parent folder exists. Its result is not needed, because FileWriter
		// below creates the file or truncates it.
		createFeatureFile(file, type);

		File f = new File(customizationPath + type.toString().toLowerCase() + "/" + file + ".yml");
		List<String> lines = new ArrayList<String>();

		// The template is /configs/biome.yml or /configs/cave.yml inside the jar. A missing
		// resource gives a null stream, which the reader rejects. The catch turns that into a
		// false result.
		try {
			// Load the template from resources
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					this.getClass().getResourceAsStream("/configs/" + type.toString().toLowerCase() + ".yml")));

			String line;

			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}

			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Write the file
		try {
			FileWriter writer = new FileWriter(f);

			// A header such as "# Custom biome - desert -" and a blank line come before the
			// template lines.
			writer.write("# Custom " + type.toString().toLowerCase() + " - " + file + " -");
			writer.write(System.lineSeparator());
			writer.write(System.lineSeparator());

			// For each line
			for (String s : lines) {
				writer.write(s);
				writer.write(System.lineSeparator());
			}

			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
