// Plain stand-in of the maker's dungeon plug-in (not the real one): makes a fresh key item for a
// dungeon instance.
package com.jalretia.dungeonmmo.keys;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KeyCreator {
    private static final KeyCreator instance = new KeyCreator();

    public static KeyCreator getInstance() { return instance; }

    public ItemStack createKey(String instanceName) {
        ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = key.getItemMeta();
        meta.setDisplayName("Key of " + instanceName);
        key.setItemMeta(meta);
        return key;
    }
}
