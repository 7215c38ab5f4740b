// Stand-in of the server API (not the real server): registered serializable classes, found by
// their @SerializableAs alias or class name and rebuilt through deserialize(Map), valueOf(Map) or
// a constructor taking the map.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> classes = new HashMap<>();

    static {
        registerClass(ItemStack.class);
    }

    private ConfigurationSerialization() {}

    public static synchronized void registerClass(Class<? extends ConfigurationSerializable> type) {
        classes.put(getAlias(type), type);
        classes.put(type.getName(), type);
    }

    public static String getAlias(Class<?> type) {
        SerializableAs alias = type.getAnnotation(SerializableAs.class);
        return alias != null ? alias.value() : type.getName();
    }

    /** An unregistered type leaves the map as it is. */
    public static Object deserializeObject(Map<String, Object> map) {
        Class<? extends ConfigurationSerializable> type;
        synchronized (ConfigurationSerialization.class) {
            type = classes.get(String.valueOf(map.get(SERIALIZED_TYPE_KEY)));
        }
        if (type == null) return map;
        try {
            for (String name : new String[] {"deserialize", "valueOf"}) {
                try {
                    Method method = type.getMethod(name, Map.class);
                    return method.invoke(null, map);
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
            return type.getConstructor(Map.class).newInstance(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot deserialize " + map.get(SERIALIZED_TYPE_KEY), e);
        }
    }
}
