// Stand-in of the server API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFadeEvent extends BlockEvent {
    public BlockFadeEvent(Block block) { super(block); }
}
