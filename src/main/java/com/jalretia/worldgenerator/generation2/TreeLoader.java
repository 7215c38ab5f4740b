/*
 * Loads every .xml file from the tree folder named by the given name into DungeonTemplates,
 * logging and skipping files that fail, and hands out either the whole list or one random pick.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.WorldGenerator;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.ResourceFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class TreeLoader {
	
	private String name;
	private GenerationContext context;
	private ArrayList<DungeonTemplate> trees;
	
	public TreeLoader(String name, GenerationContext context) {
		this.name = name;
		this.context = context;
		this.trees = new ArrayList<DungeonTemplate>();
		
		String pluginDir = WorldGenerator.getInstance().getName();
		// The path is relative to the process's working directory and built from the plugin name.
		String folderPath = "./plugins/" + pluginDir + "/customization/trees/" + name + "/";
		File directory = new File(folderPath);
		
		for (File file : directory.listFiles()) {
			String extension = "";
			int i = file.getName().lastIndexOf('.');

			if (i > 0) {
			    extension = file.getName().substring(i+1);
			}
			
			if (extension.equals("xml")) {
				String filename = file.getName();
				
				String filePath = "./plugins/" + pluginDir + "/customization/trees/" + name + "/" + filename;
				
				try {
					DungeonTemplate result = new ResourceFile(filePath, false).load();
					this.trees.add(result);
				} catch (Exception e) {
					System.err.println("Tree name " + name + " wasn't found");
				}
			}
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public ArrayList<DungeonTemplate> getTrees() {
		return this.trees;
	}
	
	/**
	 * Pick a random tree from the trees list
	 */
	public DungeonTemplate pickTree() {
		Random rand = this.context.getRandom();
		
		// nextInt(size) yields an index from 0 to size - 1, e.g. 0 to 2 for three trees; an empty
		// list makes nextInt throw IllegalArgumentException, so at least one tree must have
		// loaded.
		return this.trees.get(rand.nextInt(this.trees.size()));
	}
}
