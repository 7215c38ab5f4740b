// Stand-in of the server API (not the real server): the hand a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
