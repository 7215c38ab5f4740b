// Stand-in of the server API (not the real server): the enchantments config entries and the
// plug-in name, found by their legacy names.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();

    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment MENDING = new Enchantment("MENDING");
    public static final Enchantment FROST_WALKER = new Enchantment("FROST_WALKER");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        byName.put(name, this);
    }

    public String getName() { return name; }

    public static Enchantment getByName(String name) { return name == null ? null : byName.get(name); }

    @Override
    public String toString() { return name; }
}
