// Stand-in of the server API (not the real server): a block that faces a direction.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    void setFacing(BlockFace facing);
}
