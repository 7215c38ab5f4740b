/*
 * Loads every .xml file in the structure folder named by the given name, under the plugin's
 * customization directory, and converts each into a BalloonLayout kept in load order. Files that
 * fail to load are logged and skipped.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.WorldGenerator;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonLayout;
import com.jalretia.worldgenerator.schematic.ResourceFile;

import java.io.File;
import java.util.ArrayList;

public class StructureLoader {
	
	private String name;
	private GenerationContext context;
	private ArrayList<BalloonLayout> structures;
	
	public StructureLoader(String name, GenerationContext context) {
		this.name = name;
		this.context = context;
		this.structures = new ArrayList<BalloonLayout>();
		
		String pluginDir = WorldGenerator.getInstance().getName();
		String folderPath = "./plugins/" + pluginDir + "/customization/structure/" + name + "/";
		File directory = new File(folderPath);
        
		for (File file : directory.listFiles()) {
			String extension = "";
			int i = file.getName().lastIndexOf('.');

			// Only a dot after the first character marks an extension, so names without a dot or
			// starting with one, like ".xml", are skipped; the match is case-sensitive.
			if (i > 0) {
			    extension = file.getName().substring(i+1);
			}
			
			if (extension.equals("xml")) {
				// Load file
				String fileName = file.getName();
				String path = "./plugins/" + pluginDir + "/customization/structure/" + name + "/" + fileName + "/";
				
				try {
					BalloonLayout result = BalloonLayout.create(new ResourceFile(path, false).load());
					this.structures.add(result);
				} catch (Exception ex) {
					System.err.println("Structure name " + name + " wasn't found");
				}
			}
		}
	}
	
	public ArrayList<BalloonLayout> getStructures() {
		return this.structures;
	}
}
