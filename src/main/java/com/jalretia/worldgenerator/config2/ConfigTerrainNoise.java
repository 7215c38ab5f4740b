/*
 * Holds a frequency and amplitude pair, read from and written to a Bukkit configuration map under
 * the same two keys.
 */
package com.jalretia.worldgenerator.config2;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("SConfigTerrainNoise")
public class ConfigTerrainNoise implements ConfigurationSerializable {
    private double frequency;
    private double amplitude;
    /**
     * Each key is optional and defaults to 0.0, and a present value must unbox from a Double. For
     * example, frequency 0.5 and amplitude 8.0 serialize back to the same two entries.
     */
    public ConfigTerrainNoise(Map<String, Object> map) {
        if (map.containsKey("frequency")) {
            frequency = (double) map.get("frequency");
        }
        if (map.containsKey("amplitude")) {
            amplitude = (double) map.get("amplitude");
        }
    }
    public double getFrequency() {
        return frequency;
    }
    public double getAmplitude() {
        return amplitude;
    }
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("frequency", frequency);
        map.put("amplitude", amplitude);
        return map;
    }
}
