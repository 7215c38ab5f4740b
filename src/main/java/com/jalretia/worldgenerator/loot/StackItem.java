/*
 * Loot entry that wraps a ready-made ItemStack, stored under the key stack and round-tripped
 * through Bukkit configuration as StratosStackItem.
 */
package com.jalretia.worldgenerator.loot;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("StratosStackItem")
public class StackItem extends LootEntry implements ConfigurationSerializable {
	private ItemStack stack;
	
	public StackItem(int amountMin, int amountMax, double probability, ItemStack stack) {
		super(amountMin, amountMax, probability);
		this.stack = stack;
	}
	
	public StackItem(Map<String, Object> data) {
		super(data);
		
		if (data.containsKey("stack")) {
			this.stack = (ItemStack)data.get("stack");
		}
	}

	@Override
	protected ItemStack createItem() {
		// Returns the stored stack itself, so generateStack sets its amount on this field and each
		// call yields the same object.
		return stack;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("stack", this.stack);
		result.put("probability", this.probability);
		result.put("amount_min", this.amountMin);
		result.put("amount_max", this.amountMax);
		return result;
	}
}
