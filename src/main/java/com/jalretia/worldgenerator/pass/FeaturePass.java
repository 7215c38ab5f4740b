package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.dungeon.DungeonPieces;
import com.jalretia.worldgenerator.dungeon.DungeonPlacement;
import com.jalretia.worldgenerator.generation.GenerationContext;

import org.bukkit.generator.ChunkGenerator;

/**
 * Places the dungeon rooms of this chunk.
 *
 * Skips unless dungeons are active. For each DungeonPlacement of this chunk,
 * calculates the y as BASE_Y + placement level * 16 (each room uses a
 * vertical slot) and lets the placement's room place its blocks.
 */
public class FeaturePass extends ChunkPass {

    /**
     * Level 0 rooms sit at y 20 and each level adds 16, so level 2 is at y 52.
     */
    public static final int BASE_Y = 20;

    public FeaturePass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext generationData) {
        super(chunkX, chunkZ, seed, chunkData, generationData);
    }

    @Override
    public void run() {
        if(!context.getDungeonTemplates().isEnabled()) {
            return;
        }

        // A chunk with no pieces is skipped.
        DungeonPieces dungeonPieces = context.getDungeonTemplates().buildDungeon(chunkX, chunkZ);
        if(dungeonPieces == null) {
            return;
        }
        for(DungeonPlacement placement : dungeonPieces.getPieces()) {
            int y = BASE_Y + placement.getLevel() * 16;
            // A placement without a room is skipped, and the remaining placements are still
            // placed.
            if(placement.getRoom() == null) {
                continue;
            }
            placement.getRoom().place(chunkData, placement.getRotation(), placement.getX(), y, placement.getZ());
        }
    }
}
