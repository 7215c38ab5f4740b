// Stand-in of the server API (not the real server).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class LeavesDecayEvent extends BlockEvent {
    public LeavesDecayEvent(Block block) { super(block); }
}
