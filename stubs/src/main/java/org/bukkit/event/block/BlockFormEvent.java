// Stand-in of the server API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFormEvent extends BlockEvent {
    public BlockFormEvent(Block block) { super(block); }
}
