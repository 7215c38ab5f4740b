/*
 * Loot entry whose item comes from NebulaAPI for a stored type string; serialize and the map
 * constructor use the same keys, so it round-trips through Bukkit configuration as SNebulaItem.
 */
package com.jalretia.worldgenerator.loot;

import com.jalretia.nebula.NebulaAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("SNebulaItem")
public class NebulaItem extends LootEntry implements ConfigurationSerializable{
	private String nebulaType;
	
	public NebulaItem(int amountMin, int amountMax, double probability, String type) {
		super(amountMin, amountMax, probability);
		this.nebulaType = type;
	}
	
	public Map<String, Object> serialize() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("nebulaType", this.nebulaType);
		result.put("probability", this.probability);
		result.put("amount_min", this.amountMin);
		result.put("amount_max", this.amountMax);
		return result;
	}
	
	public NebulaItem(Map<String, Object> data) {
		super(data);
		
		if (data.containsKey("nebulaType")) {
			// A missing nebulaType key leaves the type null, which createItem passes on to
			// NebulaAPI unchanged.
			this.nebulaType = (String)data.get("nebulaType");
		}
	}

	@Override
	protected ItemStack createItem() {
		return NebulaAPI.getInstance().createItemStackFrom(nebulaType);
	}

}
