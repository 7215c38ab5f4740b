package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.generation.GenerationContext;

import org.bukkit.generator.ChunkGenerator;

/**
 * Base class for all chunk generation passes.
 *
 * Each pass reads chunk coordinates, the seed, output ChunkData, and shared
 * GenerationContext in its constructor and stores them as protected fields.
 * Subclasses override {@link #run()} to perform their work.
 */
public abstract class ChunkPass {

    protected int chunkX;
    protected int chunkZ;
    /**
     * This is the derived generator seed, not the world seed.
     */
    protected int seed;
    protected ChunkGenerator.ChunkData chunkData;
    /**
     * Passes are created fresh for each chunk and run once.
     */
    protected GenerationContext context;

    public ChunkPass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData,
                     GenerationContext generationData) {
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.seed = seed;
        this.chunkData = chunkData;
        this.context = generationData;
    }

    public abstract void run();
}
