package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;
import com.jalretia.worldgenerator.structure.chunk.BalloonFoundation;
import com.jalretia.worldgenerator.structure.chunk.LayerFactory;

import org.bukkit.generator.ChunkGenerator;

public class ChestFeature extends ChunkPass {

    public ChestFeature(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context) {
        super(chunkX, chunkZ, seed, chunkData, context);
    }

    @Override
    public void run() {
        // Gated on getOres(). Any missing balloon, placement permission or site ends the pass with
        // nothing placed.
        if (!context.getOres()) return;

        BalloonStructure balloon = context.getLayerFactory().getStructureAt(chunkX, chunkZ);
        if (balloon == null) return;

        if (!context.getLayerFactory().isStructureChunk(chunkX, chunkZ)) return;
        LayerFactory.Coord site = context.getLayerFactory().getSite(chunkX, chunkZ);
        if (site == null) return;

        // The height is blended at the site's coordinates, not at the chunk's.
        int height = BiomeBlender.blendedValue(site.getX(), site.getZ(), context);

        // The chest placer gets the same height the balloon is then placed at.
        BalloonFoundation placer = new BalloonFoundation(balloon, chunkData, chunkX, chunkZ, context, height);
        placer.fillFoundation();

        balloon.place(chunkData, height);
    }
}
