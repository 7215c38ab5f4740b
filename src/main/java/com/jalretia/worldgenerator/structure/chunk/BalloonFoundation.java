/*
 * Grounds one structure chunk in the terrain. For each block on the structure's origin layer it
 * clears the column above baseY, then fills the column below with a ground material down to the
 * blended terrain height. The constructor only stores its arguments, and fillFoundation does all
 * the work in one pass.
 */
package com.jalretia.worldgenerator.structure.chunk;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.StructureBlock;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

public class BalloonFoundation {

    private BalloonStructure structure;
    private ChunkGenerator.ChunkData chunk;
    private int chunkX;
    private int chunkZ;
    private GenerationContext context;
    private int baseY;

    public BalloonFoundation(BalloonStructure structure, ChunkGenerator.ChunkData chunk, int chunkX, int chunkZ, GenerationContext context, int baseY) {
        this.structure = structure;
        this.chunk = chunk;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.context = context;
        this.baseY = baseY;
    }


    public void fillFoundation() {
        for(StructureBlock block : structure.getBlocks()) {
            // Only blocks at local Y 0, the template origin's level, get a support column.
            if(block.getPosition().getY() != 0)
                continue;

            int originalHeight = BiomeBlender.blendedValue(chunkX * 16 + 8, chunkZ * 16 + 8, context);

            for(int u = 0; u < 30; u++) {
                chunk.setBlock(block.getPosition().getX(), this.baseY + u, block.getPosition().getZ(), Material.AIR);
            }

            // Ground material is read two blocks below the blended surface at the chunk centre. If
            // that is air, the corners (0, 0) and then (15, 15) are tried in turn.
            Material groundMaterial = chunk.getType(8, originalHeight-2, 8);

            if(groundMaterial == Material.AIR) {
                groundMaterial = chunk.getType(0, BiomeBlender.blendedValue(chunkX * 16, chunkZ * 16, context)-2, 0);
            }


            if(groundMaterial == Material.AIR) {
                groundMaterial = chunk.getType(15, BiomeBlender.blendedValue(chunkX * 16 + 15, chunkZ * 16 + 15, context)-2, 15);
            }

            int groundHeight = BiomeBlender.blendedValue(chunkX * 16 + block.getPosition().getX(), chunkZ * 16 + block.getPosition().getZ(), context);
            // Fills from baseY-1 down to one below the column's blended surface. For example,
            // baseY 70 and ground 64 fill Y 69 to 63, while a surface above baseY leaves the
            // column unfilled.
            for(int u = this.baseY-1; u >= groundHeight-1; u--) {
                chunk.setBlock(block.getPosition().getX(), u, block.getPosition().getZ(), groundMaterial);
            }
        }
    }
}
