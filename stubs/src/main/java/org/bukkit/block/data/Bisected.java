// Stand-in of the server API (not the real server): a two-block-tall block.
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half { TOP, BOTTOM }

    void setHalf(Half half);
}
