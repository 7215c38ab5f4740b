// Stand-in of the server API (not the real server): one block position of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return world.getData(x, y, z).getMaterial(); }
    public BlockData getBlockData() { return world.getData(x, y, z).clone(); }
    public void setType(Material type) { world.setData(x, y, z, type.createBlockData()); }
    public void setBlockData(BlockData data) { world.setData(x, y, z, data.clone()); }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /** A snapshot of the block: a Chest or CreatureSpawner for those types. */
    public BlockState getState() {
        Material type = getType();
        if (type == Material.CHEST) return new Chest(this, world.getInventoryAt(x, y, z));
        if (type == Material.SPAWNER) return new CreatureSpawner(this);
        return new BlockState(this);
    }

    /** Breaks the block and drops it as an item, as a player's tool would. */
    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) return false;
        setType(Material.AIR);
        world.dropItem(getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
        return true;
    }
}
