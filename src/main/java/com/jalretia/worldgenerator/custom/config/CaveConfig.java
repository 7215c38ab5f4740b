/*
 * Reads one cave's ground and ceiling materials and decorations from its cached yml in the cave
 * folder. The reads happen once in the constructor. A missing cave file makes ConfigStore throw.
 */
package com.jalretia.worldgenerator.custom.config;

import com.jalretia.worldgenerator.custom.storage.ConfigFolder;
import com.jalretia.worldgenerator.custom.storage.ConfigStore;
import com.jalretia.worldgenerator.config2.ConfigDecoration;
import com.jalretia.worldgenerator.config2.ConfigMaterial;

import java.util.List;

public class CaveConfig {
	
	private List<ConfigMaterial> ceilMaterials;
	private List<ConfigMaterial> groundMaterials;
	
	private List<ConfigDecoration> groundDecorations;
	private List<ConfigDecoration> ceilDecorations;
	
	private String caveName;
	
	public CaveConfig(String cave) {
		this.caveName = cave;
		
		// Bukkit's getList returns null when the key is absent, so any of these four fields may be
		// null.
		groundMaterials = ConfigStore.getList(cave, "ground_materials", ConfigFolder.CAVE);
		ceilMaterials = ConfigStore.getList(cave, "ceil_materials", ConfigFolder.CAVE);
		
		groundDecorations = ConfigStore.getList(cave, "ground_decorations", ConfigFolder.CAVE);
		ceilDecorations = ConfigStore.getList(cave, "ceil_decorations", ConfigFolder.CAVE);
		
		// An empty or missing material list only prints a warning and construction goes on, so
		// callers can still get null or an empty list here.
		if (ceilMaterials == null || ceilMaterials.size() == 0) {
			System.err.println("No ceil material for cave "+cave+", the cave won't be generated properly");
		}

		if (groundMaterials == null || groundMaterials.size() == 0) {
			System.err.println("No ground material for cave "+cave+", the cave won't be generated properly");
		}
	}

	public List<ConfigMaterial> getCeilMaterials() {
		return ceilMaterials;
	}

	public List<ConfigMaterial> getGroundMaterials() {
		return groundMaterials;
	}

	public List<ConfigDecoration> getGroundDecorations() {
		return groundDecorations;
	}

	public List<ConfigDecoration> getCeilDecorations() {
		return ceilDecorations;
	}

	public String getCaveName() {
		return caveName;
	}

}
