/*
 * Holds the blocks of one chunk cell of a layout and writes them into chunk data, substituting
 * some materials along the way. addBlock tracks the X/Z bounds of what has been added. place turns
 * each block's stored data string into Bukkit BlockData and sets it at its local position, shifted
 * up by a vertical offset.
 */
package com.jalretia.worldgenerator.structure.chunk;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.ChunkGenerator;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.schematic.StructureBlock;

public class BalloonStructure {

    private ArrayList<StructureBlock> blocks;
    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;


    public BalloonStructure() {
        this.blocks = new ArrayList<>();
        // Bounds start inverted (min 20, max -1), so the first added block sets all four. With no
        // blocks, max stays below min.
        this.minX = 20;
        this.minZ = 20;
        this.maxX = -1;
        this.maxZ = -1;
    }

    public void addBlock(StructureBlock block) {
        this.blocks.add(block);

        if(block.getPosition().getX() > maxX)
            this.maxX = block.getPosition().getX();

        if(block.getPosition().getX() < minX)
            this.minX = block.getPosition().getX();

        if(block.getPosition().getZ() < minZ)
            this.minZ = block.getPosition().getZ();

        if(block.getPosition().getZ() > maxZ)
            this.maxZ = block.getPosition().getZ();
    }

    /**
     * offset is added to each block's Y only; X and Z are used as stored, so they must already be
     * chunk-local 0 to 15.
     */
    public void place(ChunkGenerator.ChunkData chunk, int offset) {
        for(StructureBlock block : blocks) {

            int x = block.getPosition().getX();
            int y = block.getPosition().getY();
            int z = block.getPosition().getZ();

            String blockData = block.getBlockData();

            BlockData d;

            // Wall blocks are created from the material alone, so their stored data string is
            // never parsed.
            if(block.getMaterialName().equalsIgnoreCase("COBBLESTONE_WALL")) {
                d = Bukkit.createBlockData(Material.COBBLESTONE_WALL);

            } else {
                d = Bukkit.createBlockData(blockData);
            }

            // TNT is placed as air, while NETHER_QUARTZ_ORE blocks are skipped and leave whatever
            // the chunk already holds.
            if(d.getMaterial() == Material.TNT) {
                d = Bukkit.createBlockData(Material.AIR);
            } else if(d.getMaterial() == Material.NETHER_QUARTZ_ORE) {
                continue;
            }



            // When structure ores are off, the seven ore-storage blocks are swapped for wool. The
            // match is on the stored material name, compared case-sensitively, not on the parsed
            // data.
            if(!GeneratorConfig.getInstance().isStructuresOres()) {
                if(block.getMaterialName().equals("DIAMOND_BLOCK")) {
                    d = Bukkit.createBlockData(Material.BLUE_WOOL);
                } else if(block.getMaterialName().equals("GOLD_BLOCK")) {
                    d = Bukkit.createBlockData(Material.YELLOW_WOOL);
                } else if(block.getMaterialName().equals("EMERALD_BLOCK")) {
                    d = Bukkit.createBlockData(Material.GREEN_WOOL);
                } else if(block.getMaterialName().equals("COAL_BLOCK")) {
                    d = Bukkit.createBlockData(Material.BLACK_WOOL);
                } else if(block.getMaterialName().equals("IRON_BLOCK")) {
                    d = Bukkit.createBlockData(Material.GRAY_WOOL);
                } else if(block.getMaterialName().equals("LAPIS_BLOCK")) {
                    d = Bukkit.createBlockData(Material.LIGHT_BLUE_WOOL);
                } else if(block.getMaterialName().equals("REDSTONE_BLOCK")) {
                    d = Bukkit.createBlockData(Material.RED_WOOL);
                }
            }

            // Checked after the ore swap, so a beacon is replaced whatever the config says.
            if(d.getMaterial() == Material.BEACON) {
                d = Bukkit.createBlockData(Material.NETHER_WART_BLOCK);
            }

            chunk.setBlock(x, y+offset, z, d);
        }
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public ArrayList<StructureBlock> getBlocks() {
        return blocks;
    }

}
