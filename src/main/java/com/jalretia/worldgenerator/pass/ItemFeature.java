package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;

import org.bukkit.generator.ChunkGenerator;

public class ItemFeature extends ChunkPass {

    public ItemFeature(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext generator) {
        super(chunkX, chunkZ, seed, chunkData, generator);
    }

    @Override
    public void run() {
        // Runs only when isStrongholdsEnabled() is set, and only in chunks with a balloon.
        if(!generator.isStrongholdsEnabled()) return;

        BalloonStructure balloon = generator.getStrongholds().getPiece(chunkX, chunkZ);
        if(balloon == null) return;

        // A chunk already holding an enabled feature gets no balloon.
        if(generator.getDungeonTemplates().isEnabled() && generator.getDungeonTemplates().buildDungeon(chunkX, chunkZ) != null) {
            return;
        }

        // The balloon is always placed at height 33 here.
        balloon.place(chunkData, 33);
    }
}
