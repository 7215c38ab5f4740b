/*
 * Holds one material entry, a material name with a probability, mapped to and from a Bukkit
 * configuration map; ConfigZone keeps a list of these.
 */
package com.jalretia.worldgenerator.config2;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SConfigMaterial")
public class ConfigMaterial implements ConfigurationSerializable {
    private String material;
    private double probability;
    /**
     * Missing keys keep the Java defaults, null and 0.0, and serialize then writes those values
     * back under the same keys.
     */
    public ConfigMaterial(Map<String, Object> map) {
        if (map.containsKey("material")) {
            material = (String) map.get("material");
        }
        if (map.containsKey("probability")) {
            probability = (double) map.get("probability");
        }
    }
    public String getMaterial() {
        return material;
    }
    public double getProbability() {
        return probability;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("material", material);
        map.put("probability", probability);
        return map;
    }
}
