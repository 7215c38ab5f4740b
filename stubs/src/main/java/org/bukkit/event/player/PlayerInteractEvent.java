// Stand-in of the server API (not the real server): the player uses the item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final EquipmentSlot hand;

    /** The hand is null for a physical action, such as stepping on a pressure plate. */
    public PlayerInteractEvent(Player player, Action action, EquipmentSlot hand) {
        super(player);
        this.action = action;
        this.hand = hand;
    }

    public Action getAction() { return action; }
    public EquipmentSlot getHand() { return hand; }
}
