/*
 * Connects the custom-config feature to a plugin. It routes scustom to CustomCommand and registers
 * the config2 classes with Bukkit serialization, so typed YAML entries load as those objects.
 */
package com.jalretia.worldgenerator.generation2;

import com.jalretia.worldgenerator.custom.command.CustomCommand;
import com.jalretia.worldgenerator.config2.ConfigDecoration;
import com.jalretia.worldgenerator.config2.ConfigMaterial;
import com.jalretia.worldgenerator.config2.ConfigTerrainNoise;
import com.jalretia.worldgenerator.config2.ConfigZone;
import com.jalretia.worldgenerator.config2.CustomBiome;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomSetup {
	
    private static CustomSetup instance = new CustomSetup();

    public static CustomSetup getInstance() {
        return instance;
    }
	
	private CustomSetup() {
	}

	public void register(JavaPlugin plugin) {
		// Bukkit's getCommand returns null when scustom is not declared in plugin.yml, which would
		// make this line throw.
		plugin.getCommand("scustom").setExecutor(new CustomCommand());
		
		// ConfigStore parses its files on first use, so these registrations need to happen before
		// anything touches ConfigStore.
		ConfigurationSerialization.registerClass(CustomBiome.class);
		ConfigurationSerialization.registerClass(ConfigDecoration.class);
		ConfigurationSerialization.registerClass(ConfigMaterial.class);
		ConfigurationSerialization.registerClass(ConfigTerrainNoise.class);
		ConfigurationSerialization.registerClass(ConfigZone.class);
	}
}
