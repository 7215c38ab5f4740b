// Stand-in of the server API (not the real server): a YAML document read with SnakeYAML, with
// dotted paths into nested sections, defaults, and entries of registered serializable classes
// stored as maps with a "==" type key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return node == null && defaults != null ? defaults.get(path) : node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            // An intermediate key that holds a value other than a map makes this cast throw
            // ClassCastException, unlike Bukkit, which replaces that value with a new section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored under the key here, unlike Bukkit, which removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }

    @SuppressWarnings("unchecked")
    public void load(Reader reader) {
        Object loaded = new Yaml().load(reader);
        // A top level that is not a map gives an empty configuration here, unlike Bukkit, which
        // throws InvalidConfigurationException.
        root = loaded instanceof Map ? (Map<String, Object>) fromYaml(loaded) : new LinkedHashMap<>();
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(root)));
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> result = new LinkedHashMap<>();
            map.forEach((k, v) -> result.put(String.valueOf(k), fromYaml(v)));
            return result.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(result) : result;
        }
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            list.forEach(v -> result.add(fromYaml(v)));
            return result;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(serializable.getClass()));
            result.putAll(serializable.serialize());
            return toYaml(result);
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> result = new LinkedHashMap<>();
            map.forEach((k, v) -> result.put(String.valueOf(k), toYaml(v)));
            return result;
        }
        if (value instanceof List<?> list) {
            List<Object> result = new ArrayList<>();
            list.forEach(v -> result.add(toYaml(v)));
            return result;
        }
        return value instanceof Enum<?> e ? e.name() : value;
    }
}
