package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;

import org.bukkit.generator.ChunkGenerator;

public class ItemFeature extends ChunkPass {

    public ItemFeature(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context) {
        super(chunkX, chunkZ, seed, chunkData, context);
    }

    @Override
    public void run() {
        // Runs only when isStrongholdsEnabled() is set, and only in chunks with a stronghold piece.
        if(!context.isStrongholdsEnabled()) return;

        BalloonStructure piece = context.getStrongholds().getPiece(chunkX, chunkZ);
        if(piece == null) return;

        // A chunk already holding an enabled dungeon gets no stronghold piece.
        if(context.getDungeonTemplates().isEnabled() && context.getDungeonTemplates().buildDungeon(chunkX, chunkZ) != null) {
            return;
        }

        // The piece is always placed at height 33 here.
        piece.place(chunkData, 33);
    }
}
