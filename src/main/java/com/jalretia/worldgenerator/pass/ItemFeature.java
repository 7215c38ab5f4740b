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
        // Runs only when getLakes() is set, and only in chunks with a balloon.
        if(!context.getLakes()) return;

        BalloonStructure balloon = context.getStrongholds().getPiece(chunkX, chunkZ);
        if(balloon == null) return;

        // A chunk already holding an enabled feature gets no balloon.
        if(context.getFeatures().isEnabled() && context.getFeatures().buildDungeon(chunkX, chunkZ) != null) {
            return;
        }

        // The balloon is always placed at height 33 here.
        balloon.place(chunkData, 33);
    }
}
