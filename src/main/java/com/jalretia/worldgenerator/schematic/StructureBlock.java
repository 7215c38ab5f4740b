package com.jalretia.worldgenerator.schematic;

/**
 * One block of a template: its position, its material name (for example OAK_LOG) and its block
 * data in the form Bukkit.createBlockData(String) accepts (for example minecraft:oak_log[axis=y]).
 */
public class StructureBlock {

    private BlockPos position;
    private String materialName;
    private String blockData;

    public StructureBlock(BlockPos position, String materialName, String blockData) {
        this.position = position;
        this.materialName = materialName;
        this.blockData = blockData;
    }

    public BlockPos getPosition() {
        return position;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getBlockData() {
        return blockData;
    }
}
