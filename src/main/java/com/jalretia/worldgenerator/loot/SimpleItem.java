/*
 * Loot entry that builds an item from a material name plus optional enchantments, enchanted-book
 * enchantments, lore, display name and a hide-enchants flag. serialize writes the same keys the
 * map constructor reads back, so entries round-trip through Bukkit configuration as SItem;
 * createItem applies each option in a fixed order onto a new stack.
 */
package com.jalretia.worldgenerator.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

@SerializableAs("SItem")
public class SimpleItem extends LootEntry implements ConfigurationSerializable{
	private String material;
	/**
	 * Entries have the form NAME:LEVEL, e.g. "DAMAGE_ALL:5"; bookEnchants uses the same form.
	 */
	private List<String> enchants;
	private List<String> lores;
	private List<String> bookEnchants;
	private String name;
	private boolean hideEnchants;
	
	public SimpleItem(int amountMin, int amountMax, double probability, String material, List<String> enchants, List<String> lores, List<String> bookEnchants, String name, boolean hide) {
		super(amountMin, amountMax, probability);
		this.material = material;
		this.hideEnchants = hide;
		this.enchants = enchants;
		this.lores = lores;
		this.bookEnchants = bookEnchants;
		this.name = name;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("material", this.material);
		result.put("probability", this.probability);
		result.put("amount_min", this.amountMin);
		result.put("amount_max", this.amountMax);
		result.put("enchants", this.enchants);
		result.put("book_enchants", this.bookEnchants);
		result.put("lores", this.lores);
		result.put("name", this.name);
		result.put("hide_enchants", this.hideEnchants);
		return result;
	}
	
	public SimpleItem(Map<String, Object> data) {
		super(data);
		// Defaults to false so configs without hide_enchants keep enchantments visible; the other
		// fields stay null when their key is missing.
		this.hideEnchants = false;
		
		if (data.containsKey("material")) {
			this.material = (String)data.get("material");
		}
		if (data.containsKey("enchants")) {
			this.enchants = (List<String>)data.get("enchants");
		}
		if (data.containsKey("book_enchants")) {
			this.bookEnchants = (List<String>)data.get("book_enchants");
		}
		if (data.containsKey("lores")) {
			this.lores = (List<String>)data.get("lores");
		}
		if (data.containsKey("name")) {
			this.name = (String)data.get("name");
		}
		if (data.containsKey("hide_enchants")) {
			this.hideEnchants = (boolean)data.get("hide_enchants");
		}
	}

	@Override
	protected ItemStack createItem() {
		// valueOf throws IllegalArgumentException for a name that does not exist, so the material
		// must match a Material constant exactly.
		ItemStack stack = new ItemStack(Material.valueOf(this.material));
		
		if (this.enchants != null && this.enchants.size() > 0) {
			for (String entry : this.enchants) {
				String[] data = entry.split(":");
				String enchantName = data[0];
				// Example: "DAMAGE_ALL:5" splits into the name and the level 5; an entry without a
				// colon throws ArrayIndexOutOfBoundsException and a non-numeric level
				// NumberFormatException.
				int enchantLevel = Integer.valueOf(data[1]);
				Enchantment enchant = Enchantment.getByName(enchantName);
				if (enchant == null) {
					System.err.println("Error - the enchant " + enchantName + "does not exist");
				} else {
					// The unsafe variant lets levels go past the enchantment's normal maximum.
					stack.addUnsafeEnchantment(enchant, enchantLevel);
				}
			}
		}
		
		if (this.bookEnchants != null && this.bookEnchants.size() > 0) {
			for (String entry : this.bookEnchants) {
				String[] data = entry.split(":");
				String enchantName = data[0];
				int enchantLevel = Integer.valueOf(data[1]);
				// The cast requires the material's meta to be EnchantmentStorageMeta, as with
				// ENCHANTED_BOOK; other materials throw ClassCastException here.
				EnchantmentStorageMeta meta = (EnchantmentStorageMeta)stack.getItemMeta();
				Enchantment enchant = Enchantment.getByName(enchantName);
				if (enchant == null) {
					System.err.println("Error - the enchant " + enchantName + "does not exist");
				} else {
					meta.addStoredEnchant(enchant, enchantLevel, true);
				}
				// getItemMeta hands out a copy, so every change is written back with setItemMeta
				// before the next step reads the meta again.
				stack.setItemMeta(meta);
			}
		}
		
		if (this.hideEnchants) {
			ItemMeta meta = stack.getItemMeta();
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			stack.setItemMeta(meta);
		}
		
		if (this.lores != null && this.lores.size() > 0) {
			ItemMeta meta = stack.getItemMeta();
			meta.setLore(lores);
			stack.setItemMeta(meta);
		}
		
		if (this.name != null && this.name.length() > 0) {
			ItemMeta meta = stack.getItemMeta();
			meta.setDisplayName(this.name);
			stack.setItemMeta(meta);
		}
		
		return stack;
	}
}
