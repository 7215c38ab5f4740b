/*
 * Base of the loot entries: holds an amount range and a drop probability, read from the keys
 * amount_min, amount_max and probability, and builds stacks through the subclass's createItem.
 */
package com.jalretia.worldgenerator.loot;

import java.util.Map;
import java.util.Random;

import org.bukkit.inventory.ItemStack;

public abstract class LootEntry {
	protected int amountMin;
	protected int amountMax;
	protected double probability;
	
	public LootEntry(int min, int max, double prob) {
		this.amountMin = min;
		this.amountMax = max;
		this.probability = prob;
	}
	
	public LootEntry(Map<String, Object> data) {
		if (data.containsKey("amount_min")) {
			this.amountMin = (int)data.get("amount_min");
		}
		if (data.containsKey("amount_max")) {
			this.amountMax = (int)data.get("amount_max");
		}
		if (data.containsKey("probability")) {
			Object value = data.get("probability");
			if (value instanceof Integer) {
				this.probability = ((Integer)value).doubleValue();
			} else {
				this.probability = (double)value;		
			}
		}
	}
	
	public boolean rollChance() {
		Random rand = new Random();
		// nextDouble lies in [0, 1), so a probability of 1 or more always passes and 0 or less
		// never does.
		return rand.nextDouble() < this.probability;
	}
	
	public ItemStack generateStack() {
		Random rand = new Random();
		ItemStack stack = createItem();
		// Example: min 2 and max 5 give nextInt(4), from 0 to 3, plus 2, so 2 to 5; max below min
		// makes nextInt throw.
		stack.setAmount(rand.nextInt(amountMax - amountMin + 1) + amountMin);
		return stack;
	}
	
	protected abstract ItemStack createItem();
}
