/*
 * Places a chunk's structure on top of a generated foundation, both at the blended terrain height
 * of the structure's site.
 */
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
        // Gated on isStructuresEnabled(). Any missing structure, placement permission or site ends the
        // pass with nothing placed.
        if (!context.isStructuresEnabled()) return;

        BalloonStructure structure = context.getLayerFactory().getStructureAt(chunkX, chunkZ);
        if (structure == null) return;

        if (!context.getLayerFactory().isStructureChunk(chunkX, chunkZ)) return;
        LayerFactory.Coord site = context.getLayerFactory().getSite(chunkX, chunkZ);
        if (site == null) return;

        // Height is sampled at the site's block coordinates, not at this chunk's own position.
        int height = BiomeBlender.blendedValue(site.getX(), site.getZ(), context);

        // The foundation gets the same height the structure is then placed at.
        BalloonFoundation foundation = new BalloonFoundation(structure, chunkData, chunkX, chunkZ, context, height);
        // The foundation is filled before the structure is placed, so structure blocks written
        // afterwards overwrite foundation blocks wherever the two overlap.
        foundation.fillFoundation();

        structure.place(chunkData, height);
    }
}
