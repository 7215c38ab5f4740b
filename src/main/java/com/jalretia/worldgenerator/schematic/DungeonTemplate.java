package com.jalretia.worldgenerator.schematic;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

/**
 * Blocks of one template and the origin they are placed around. The origin is a position only and
 * is not placed itself. Each block lands at the target position plus its offset from the origin,
 * turned by rotation quarter turns: with rotation 1, (x, z) becomes (z, -x).
 */
public class DungeonTemplate {

    private StructureBlock origin;
    private ArrayList<StructureBlock> blocks;
    private int minX;
    private int minZ;
    private int minOffsetX;
    private int maxOffsetX;
    private int minOffsetZ;
    private int maxOffsetZ;

    public DungeonTemplate(StructureBlock origin, ArrayList<StructureBlock> blocks) {
        this.origin = origin;
        this.blocks = blocks;

        int minX = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for(StructureBlock block : blocks) {
            minX = Math.min(minX, block.getPosition().getX());
            minZ = Math.min(minZ, block.getPosition().getZ());
            maxX = Math.max(maxX, block.getPosition().getX());
            maxZ = Math.max(maxZ, block.getPosition().getZ());
        }

        this.minX = minX;
        this.minZ = minZ;
        this.minOffsetX = minX - origin.getPosition().getX();
        this.maxOffsetX = maxX - origin.getPosition().getX();
        this.minOffsetZ = minZ - origin.getPosition().getZ();
        this.maxOffsetZ = maxZ - origin.getPosition().getZ();
    }

    /**
     * Sets the blocks in the live world, with the origin at location.
     */
    public void paste(Location location, int rotation) {
        World world = location.getWorld();

        for(StructureBlock block : blocks) {
            int[] offset = this.rotatedOffset(block, rotation);
            world.getBlockAt(location.getBlockX() + offset[0], location.getBlockY() + offset[1], location.getBlockZ() + offset[2])
                    .setBlockData(Bukkit.createBlockData(block.getBlockData()));
        }
    }

    /**
     * Sets the blocks in chunk data, with the origin at chunk-local x, y, z. Blocks falling outside
     * the chunk are left out by the chunk data itself.
     */
    public void place(ChunkGenerator.ChunkData chunk, int rotation, int x, int y, int z) {
        for(StructureBlock block : blocks) {
            int[] offset = this.rotatedOffset(block, rotation);
            chunk.setBlock(x + offset[0], y + offset[1], z + offset[2], Bukkit.createBlockData(block.getBlockData()));
        }
    }

    /**
     * The block's offset from the origin turned the way VillageHouseBuilder turns it. Rounding
     * removes floating error from sin and cos.
     */
    private int[] rotatedOffset(StructureBlock block, int rotation) {
        int localX = block.getPosition().getX() - origin.getPosition().getX();
        int localY = block.getPosition().getY() - origin.getPosition().getY();
        int localZ = block.getPosition().getZ() - origin.getPosition().getZ();

        double s = rotation * Math.PI/2;
        int rotatedX = (int)Math.round(localX * Math.cos(s) + localZ * Math.sin(s));
        int rotatedZ = (int)Math.round(localZ * Math.cos(s) - localX * Math.sin(s));

        return new int[] {rotatedX, localY, rotatedZ};
    }

    public StructureBlock getOrigin() {
        return origin;
    }

    public ArrayList<StructureBlock> getBlocks() {
        return blocks;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMinOffsetX() {
        return minOffsetX;
    }

    public int getMaxOffsetX() {
        return maxOffsetX;
    }

    public int getMinOffsetZ() {
        return minOffsetZ;
    }

    public int getMaxOffsetZ() {
        return maxOffsetZ;
    }
}
