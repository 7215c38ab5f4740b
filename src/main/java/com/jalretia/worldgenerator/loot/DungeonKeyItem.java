/*
 * Loot entry whose item is a key built by KeyCreator for the stored instance name. serialize
 * writes the same four keys that this map constructor and LootEntry read back, so entries
 * round-trip through Bukkit configuration under the alias SDMMOKeyItem.
 */
package com.jalretia.worldgenerator.loot;

import com.jalretia.dungeonmmo.keys.KeyCreator;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("SDMMOKeyItem")
public class DungeonKeyItem extends LootEntry implements ConfigurationSerializable {
	private String instanceName;
	
	public DungeonKeyItem(int amountMin, int amountMax, double probability, String instanceName) {
		super(amountMin, amountMax, probability);
		this.instanceName = instanceName;
	}
	
	public DungeonKeyItem(Map<String, Object> data) {
		super(data);
		
		if (data.containsKey("instanceName")) {
			// Without an instanceName key the field stays null and is passed to createKey as is.
			this.instanceName = (String)data.get("instanceName");
		}
	}

	@Override
	protected ItemStack createItem() {
		return KeyCreator.getInstance().createKey(instanceName);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("instanceName", this.instanceName);
		result.put("probability", this.probability);
		result.put("amount_min", this.amountMin);
		result.put("amount_max", this.amountMax);
		return result;
	}

}
