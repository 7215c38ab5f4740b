// Stand-in of the server API (not the real server): a chest, whose inventory is the live one.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory inventory;

    Chest(Block block, Inventory inventory) {
        super(block);
        this.inventory = inventory;
    }

    public Inventory getInventory() { return inventory; }
}
