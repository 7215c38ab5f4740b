// Stand-in of the server API (not the real server): a block that can hold water.
package org.bukkit.block.data;

public interface Waterlogged extends BlockData {
    void setWaterlogged(boolean waterlogged);
}
