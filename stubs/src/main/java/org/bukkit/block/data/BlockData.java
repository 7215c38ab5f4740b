// Stand-in of the server API (not the real server): a block type with its properties.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** The form Bukkit.createBlockData(String) reads, e.g. minecraft:oak_log[axis=y]. */
    String getAsString();

    BlockData clone();
}
