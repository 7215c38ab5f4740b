/*
 * Writes a per-world YAML file into the same worlds directory that ConfigReader scans, copying the
 * bundled /configs/model.yml resource under a header that names the world. createWorldConfig first
 * ensures the directory and file exist through createConfigFile. It then reads the whole template
 * into memory before writing and returns false if reading or writing fails. ConfigReader sees the
 * new file only after its reload runs.
 */
package com.jalretia.worldgenerator.config;

import com.jalretia.worldgenerator.WorldGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WorldConfigWriter {
	
	private static WorldConfigWriter instance = new WorldConfigWriter();
	
	public static WorldConfigWriter getInstance() {
		return instance;
	}
	
	private String worldsDir;
	private WorldGenerator generator;
	
	private WorldConfigWriter() {
		generator = WorldGenerator.getInstance();
		// Fixed when the singleton is created, so the plugin name is taken only once.
		worldsDir = "./plugins/" + generator.getName() + "/worlds/";
	}
	
	private boolean createConfigFile(String worldName) {
		File file = new File (worldsDir + worldName + ".yml");
		if(file.exists()) {
			return false;
		}else {
			if(!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			
			try {
				file.createNewFile();
				return true;
			} catch (IOException e) {
				System.err.println("An error occured during creation of the configuration file");
				return false;
			}
		}
	}
	
	public boolean createWorldConfig(String worldName) {
		// Its result is ignored, so an existing file is not skipped: the FileWriter below
		// truncates and rewrites it.
		createConfigFile(worldName);
		File file = new File (worldsDir + worldName + ".yml");
		BufferedReader bf;
		List<String> lines = new ArrayList<String>();
		String line;
		try {
			bf = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/configs/model.yml")));
			while((line = bf.readLine()) != null) {
				lines.add(line);
			}
			
			bf.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		FileWriter fw;
		try {
			fw = new FileWriter(file);
			fw.write("# Config for world - " + worldName + " -");
			fw.write(System.lineSeparator());
			fw.write(System.lineSeparator());
			
			for(String entry : lines) {
				fw.write(entry);
				fw.write(System.lineSeparator());
			}
			
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
