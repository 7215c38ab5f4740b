/*
 * Loads village building templates for the given name from two subfolders of its customization
 * directory: houses/ into one list, then center/ into another. Only .xml files are read, each
 * through ResourceFile; a failed load is logged and that file skipped, so either list can end up
 * empty.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.WorldGenerator;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.ResourceFile;

import java.io.File;
import java.util.ArrayList;

public class VillageLoader {
	
	private String name;
	private GenerationContext context;
	private ArrayList<DungeonTemplate> houses;
	private ArrayList<DungeonTemplate> centers;
	
	public VillageLoader(String name, GenerationContext context) {
		this.name = name;
		this.context = context;
		this.houses = new ArrayList<DungeonTemplate>();
		this.centers = new ArrayList<DungeonTemplate>();
		
		String pluginDir = WorldGenerator.getInstance().getName();
		String villageFolderPath = "./plugins/" + pluginDir + "/customization/village/" + name + "/";
		// Both folders must exist and be readable: listFiles returns null otherwise, and the
		// for-each loops below would throw NullPointerException.
		File houseDir = new File(villageFolderPath + "houses/");
		File centerDir = new File(villageFolderPath + "center/");
        
		for (File file : houseDir.listFiles()) {
			String extension = "";
			int i = file.getName().lastIndexOf('.');

			// A dot at index 0 does not count, so a file named ".xml" has no extension and is
			// skipped.
			if (i > 0) {
			    extension = file.getName().substring(i+1);
			}
			
			if (extension.equals("xml")) {
				// Load file
				String fileName = file.getName();
				
				String filePath = "./plugins/" + pluginDir + "/customization/village/" + name + "/houses/" + fileName + "/";
				
				try {
					DungeonTemplate result = new ResourceFile(filePath, false).load();
					this.houses.add(result);
				} catch (Exception ex) {
					System.err.println("A house couldn't be loaded --");
				}
			}
		
		}
		
		for (File file : centerDir.listFiles()) {
			String extension = "";
			int i = file.getName().lastIndexOf('.');

			if (i > 0) {
			    extension = file.getName().substring(i+1);
			}
			
			if (extension.equals("xml")) {
				String fileName = file.getName();
				
				String filePath = "./plugins/" + pluginDir + "/customization/village/" + name + "/center/" + fileName + "/";
				
				try {
					DungeonTemplate result = new ResourceFile(filePath, false).load();
					this.centers.add(result);
				} catch (Exception ex) {
					// Unlike the house loop, this message includes the full path of the file that
					// failed.
					System.err.println("Path cannot be found : " + filePath);
				}
			}
		}
	}
	
	public ArrayList<DungeonTemplate> getHouses() {
		return this.houses;
	}
	
	public ArrayList<DungeonTemplate> getCenters() {
		return this.centers;
	}
}
