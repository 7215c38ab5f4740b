// Stand-in of the server API (not the real server): a snapshot of a block.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    /** Writes the snapshot back to the world. */
    public boolean update() { return true; }
}
