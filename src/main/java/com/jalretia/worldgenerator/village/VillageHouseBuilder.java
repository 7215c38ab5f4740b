/*
 * Prepares the ground for one village house in a chunk, and build runs two steps in order.
 * clearArea first carves air over the house footprint from baseY upward and patches the block just
 * below. fillSupports then builds ground columns under the layer one above the template origin,
 * down to the terrain. The footprint follows the template's offsets around chunk-local (8, 8),
 * turned by rotation in quarter turns.
 */
package com.jalretia.worldgenerator.village;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.StructureBlock;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class VillageHouseBuilder {

    /**
     * A quarter-turn count. Values 0, 1 and 2 have their own branches; any other value takes the
     * rotation-3 branch.
     */
    private int rotation;
    private DungeonTemplate template;
    private ChunkGenerator.ChunkData chunk;
    private GenerationContext context;
    private int chunkX;
    private int baseY;
    private int chunkZ;

    public VillageHouseBuilder(int rotation, DungeonTemplate template, ChunkGenerator.ChunkData chunk, GenerationContext context, int chunkX, int baseY, int chunkZ) {
        this.rotation = rotation;
        this.template = template;
        this.chunk = chunk;
        this.context = context;
        this.chunkX = chunkX;
        this.baseY = baseY;
        this.chunkZ = chunkZ;

    }

    public void build() {
        this.clearArea();
        this.fillSupports();

    }

    private void clearArea() {

        // sti/ei bound local X and stu/eu bound local Z, both half-open. Each rotation swaps and
        // negates the template's X and Z offsets to match the turn that fillSupports applies.
        int sti = 0, ei = 0, stu = 0, eu = 0;
        if(this.rotation == 0) {
            sti = 7 + this.template.getMinOffsetX();
            ei = 10 + this.template.getMaxOffsetX();
            stu = 7 + this.template.getMinOffsetZ();
            eu = 10 + this.template.getMaxOffsetZ();
        } else if(this.rotation == 1) {
            sti = 7 + this.template.getMinOffsetZ();
            ei = 10 + this.template.getMaxOffsetZ();
            stu = 7 - this.template.getMaxOffsetX();
            eu = 10 - this.template.getMinOffsetX();
        } else if(this.rotation == 2) {
            sti = 7 - this.template.getMaxOffsetX();
            ei = 10 - this.template.getMinOffsetX();
            stu = 7 - this.template.getMaxOffsetZ();
            eu = 10 - this.template.getMinOffsetZ();
        } else {
            sti = 7 - this.template.getMaxOffsetZ();
            ei = 10 - this.template.getMinOffsetZ();
            stu = 7 + this.template.getMinOffsetX();
            eu = 10 + this.template.getMaxOffsetX();
        }

        for(int u = sti; u < ei; u++) {
            for(int v = stu; v < eu; v++) {
                int groundLevel = BiomeBlender.blendedValue(chunkX * 16 + u, chunkZ * 16 + v, context);
                // The material is read before the column is cleared; otherwise a surface at or
                // above baseY would read as air.
                Material groundMaterial = chunk.getType(u, groundLevel, v);

                for(int w = 0; w < 25; w++) {
                    chunk.setBlock(u, this.baseY + w, v, Material.AIR);
                }

                // Only a non-air block just under the cleared space is replaced, so gaps below the
                // house stay open.
                if(chunk.getType(u, this.baseY-1, v) != Material.AIR)
                    chunk.setBlock(u, this.baseY-1, v, groundMaterial);


            }
        }

    }

    private void fillSupports() {
        // Both heights come from the chunk centre, and supports start from this height rather than
        // from baseY.
        int centerHeight = BiomeBlender.blendedValue(chunkX * 16 + 8, chunkZ * 16 + 8, context);
        int groundLevel = BiomeBlender.blendedValue(chunkX * 16 + 8, chunkZ * 16 + 8, context);
        Material groundMaterial = chunk.getType(8, groundLevel-2, 8);

        for(StructureBlock block : template.getBlocks()) {
            int localX = block.getPosition().getX() - template.getOrigin().getPosition().getX();
            int localZ = block.getPosition().getZ() - template.getOrigin().getPosition().getZ();
            // Positions are made relative to the template origin before rotating.
            int localY = block.getPosition().getY() - template.getOrigin().getPosition().getY();

            // Only the layer one above the origin gets supports.
            if(localY == 1) {
                // Turns (x, z) by rotation quarter turns. Rotation 1 maps (2, 1) to (1, -2), which
                // lands at local (9, 6). Rounding removes the floating-point error of cos and sin.
                double s = rotation * Math.PI/2;
                int rotatedX = (int)Math.round(localX * Math.cos(s) + localZ * Math.sin(s));
                int rotatedY = localY;
                int rotatedZ = (int)Math.round(localZ * Math.cos(s) - localX * Math.sin(s));

                int actualX = 8 + rotatedX;
                int actualY = centerHeight + rotatedY;
                int actualZ = 8 + rotatedZ;

                int groundTop = BiomeBlender.blendedValue(chunkX * 16 + actualX, chunkZ * 16 + actualZ, context);

                // Fills from centerHeight down to one below the column's own surface; nothing is
                // placed when that surface lies higher.
                for(int u = actualY-1; u >= groundTop-1; u--) {
                    chunk.setBlock(actualX, u, actualZ, groundMaterial);
                }
            }
        }
    }

}
