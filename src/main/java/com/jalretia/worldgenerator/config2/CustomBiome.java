/*
 * Extends the BiomeSpec configuration with a biome name and a lava river flag, reading and writing
 * them alongside the keys BiomeSpec handles.
 */
package com.jalretia.worldgenerator.config2;

import com.jalretia.worldgenerator.config.BiomeSpec;

import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SCustomBiome")
public class CustomBiome extends BiomeSpec {

    private String spigotBiome;
    private boolean lavaRiver;

    /**
     * BiomeSpec reads its keys first. spigotBiome stays null when absent, and lavaRiver is set to
     * false explicitly.
     */
    public CustomBiome(Map<String, Object> map) {
        super(map);
        if (map.containsKey("spigotBiome")) {
            spigotBiome = (String) map.get("spigotBiome");
        }
        if (map.containsKey("lavaRiver")) {
            lavaRiver = (boolean) map.get("lavaRiver");
        }
        else {
            lavaRiver = false;
        }
    }

    public String getSpigotBiome() {
        return spigotBiome;
    }

    public boolean isLavaRiver() {
        return lavaRiver;
    }

    @Override
    public Map<String, Object> serialize() {
        // The two extra keys are put onto the map BiomeSpec returns, replacing any entries of the
        // same name.
        Map<String, Object> map = super.serialize();
        map.put("spigotBiome", spigotBiome);
        map.put("lavaRiver", lavaRiver);
        return map;
    }
}
