// Stand-in of the server API (not the real server): a player's main hand and boots.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private ItemStack boots;

    public PlayerInventory() { super(36); }

    /** An empty hand is a stack of AIR, as on a server. */
    public ItemStack getItemInMainHand() {
        if (getItem(0) == null) setItem(0, new ItemStack(Material.AIR, 0));
        return getItem(0);
    }

    public void setItemInMainHand(ItemStack stack) { setItem(0, stack); }
    public ItemStack getBoots() { return boots; }
    public void setBoots(ItemStack boots) { this.boots = boots; }
}
