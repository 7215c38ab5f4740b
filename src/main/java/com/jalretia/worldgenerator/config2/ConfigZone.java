package com.jalretia.worldgenerator.config2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SConfigZone")
public class ConfigZone implements ConfigurationSerializable {
    private List<ConfigMaterial> m;
    private double p;
    private List<ConfigDecoration> d;
    /**
     * Absent decorations become an empty list, but absent materials stay null and an absent
     * probability stays 0.0. List contents are not checked against the declared element types.
     */
    public ConfigZone(Map<String, Object> map) {
        if (map.containsKey("materials")) {
            m = (List<ConfigMaterial>) map.get("materials");
        }
        if (map.containsKey("decorations")) {
            d = (List<ConfigDecoration>) map.get("decorations");
        }
        else {
            d = new ArrayList<>();
        }
        if (map.containsKey("probability")) {
            p = (double) map.get("probability");
        }
    }
    public List<ConfigMaterial> getMaterials() {
        return m;
    }
    public List<ConfigDecoration> getDecorations() {return d;}
    public double getProbability() {
        return p;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        // A null material list is written back as null.
        map.put("materials", m);
        map.put("probability", p);
        map.put("decorations", d);
        return map;
    }
}
