// Stand-in of the server API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockGrowEvent extends BlockEvent {
    public BlockGrowEvent(Block block) { super(block); }
}
