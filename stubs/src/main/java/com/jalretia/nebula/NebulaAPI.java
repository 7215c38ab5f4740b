// Plain stand-in of the maker's item plug-in (not the real one): makes a fresh stack for an item
// type, here the Material of that name, named after the type.
package com.jalretia.nebula;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NebulaAPI {
    private static final NebulaAPI instance = new NebulaAPI();

    public static NebulaAPI getInstance() { return instance; }

    public ItemStack createItemStackFrom(String type) {
        Material material = Material.getMaterial(type.toUpperCase());
        ItemStack stack = new ItemStack(material == null ? Material.PAPER : material);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName("Nebula " + type);
        stack.setItemMeta(meta);
        return stack;
    }
}
