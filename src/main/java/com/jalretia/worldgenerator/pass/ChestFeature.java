package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;
import com.jalretia.worldgenerator.structure.chunk.BalloonFoundation;
import com.jalretia.worldgenerator.structure.chunk.LayerFactory;

import org.bukkit.generator.ChunkGenerator;

public class ChestFeature extends ChunkPass {

    public ChestFeature(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext generator) {
        super(chunkX, chunkZ, seed, chunkData, generator);
    }

    @Override
    public void run() {
        // Gated on isStructuresEnabled(). Any missing balloon, placement permission or site ends the
        // pass with nothing placed.
        if (!generator.isStructuresEnabled()) return;

        BalloonStructure balloon = generator.getLayerFactory().getStructureAt(chunkX, chunkZ);
        if (balloon == null) return;

        if (!generator.getLayerFactory().isStructureChunk(chunkX, chunkZ)) return;
        LayerFactory.Coord site = generator.getLayerFactory().getSite(chunkX, chunkZ);
        if (site == null) return;

        // The height is blended at the site's coordinates, not at the chunk's.
        int height = BiomeBlender.blendedValue(site.getX(), site.getZ(), generator);

        // The chest placer gets the same height the balloon is then placed at.
        BalloonFoundation placer = new BalloonFoundation(balloon, chunkData, chunkX, chunkZ, generator, height);
        placer.fillFoundation();

        balloon.place(chunkData, height);
    }
}
