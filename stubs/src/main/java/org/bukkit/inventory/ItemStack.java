// Stand-in of the server API (not the real server): a stack of items; stored in configs as its
// type, amount, and name, lore and enchantments when it has them.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements ConfigurationSerializable, Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        // AIR also gets an empty meta here, unlike Bukkit, which returns null for it.
        return type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        // The map returned here is a mutable copy, unlike Bukkit's, which cannot be changed.
        return meta == null ? new HashMap<>() : new HashMap<>(meta.getEnchants());
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        m.getEnchants().put(enchantment, level);
        setItemMeta(m);
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && Objects.equals(other.meta, meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public Map<String, Object> serialize() {
        // Name, lore and enchantments are written as top-level keys and the amount always, unlike
        // Bukkit, which nests them under a meta entry and omits an amount of 1.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta != null && meta.getDisplayName() != null) map.put("name", meta.getDisplayName());
        if (meta != null && meta.getLore() != null) map.put("lore", meta.getLore());
        if (meta != null && !meta.getEnchants().isEmpty()) {
            Map<String, Object> enchants = new LinkedHashMap<>();
            meta.getEnchants().forEach((e, level) -> enchants.put(e.getName(), level));
            map.put("enchants", enchants);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.getOrDefault("amount", 1)).intValue());
        ItemMeta m = stack.getItemMeta();
        m.setDisplayName((String) map.get("name"));
        m.setLore((List<String>) map.get("lore"));
        ((Map<String, Object>) map.getOrDefault("enchants", Map.of())).forEach((name, level) -> m.getEnchants().put(Enchantment.getByName(name), ((Number) level).intValue()));
        if (map.containsKey("name") || map.containsKey("lore") || map.containsKey("enchants")) stack.setItemMeta(m);
        return stack;
    }

    @Override
    public String toString() {
        return type + " x " + amount + (meta != null && meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "")
                + (meta != null && !meta.getEnchants().isEmpty() ? " " + meta.getEnchants() : "");
    }
}
