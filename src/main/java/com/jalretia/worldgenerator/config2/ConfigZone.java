/*
 * Describes one zone as a probability plus lists of material and decoration entries, built from a
 * Bukkit configuration map and written back to one with the same keys.
 */
package com.jalretia.worldgenerator.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SConfigZone")
public class ConfigZone implements ConfigurationSerializable {
    private List<ConfigMaterial> materials;
    private double probability;
    private List<ConfigDecoration> decorations;
    /**
     * The list casts are unchecked, so element types are not verified here. A missing decorations
     * key yields an empty list, while a missing materials key leaves materials null and a missing
     * probability leaves 0.0.
     */
    public ConfigZone(Map<String, Object> map) {
        if (map.containsKey("materials")) {
            materials = (List<ConfigMaterial>) map.get("materials");
        }
        if (map.containsKey("decorations")) {
            decorations = (List<ConfigDecoration>) map.get("decorations");
        }
        else {
            decorations = new ArrayList<>();
        }
        if (map.containsKey("probability")) {
            probability = (double) map.get("probability");
        }
    }
    public List<ConfigMaterial> getMaterials() {
        return materials;
    }
    public List<ConfigDecoration> getDecorations() {return decorations;}
    public double getProbability() {
        return probability;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        // The lists are stored as held; their elements are not converted here.
        map.put("materials", materials);
        map.put("probability", probability);
        map.put("decorations", decorations);
        return map;
    }
}
