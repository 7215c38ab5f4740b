package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.biome.balloon.BalloonPlacer;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

/**
 * Places the balloon structure of this chunk, if any.
 *
 * Skips unless balloons are enabled and the chunk contains a balloon position.
 * Uses a position seeded random (offsetX * 333 + offsetZ) to generate
 * a consistent altitude between 180 and 214 for each balloon position.
 */
public class SurfaceFeaturePass extends ChunkPass {

    public SurfaceFeaturePass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context) {
        super(chunkX, chunkZ, seed, chunkData, context);
    }

    @Override
    public void run() {
        if(!context.isBalloonEnabled()) {
            return;
        }
        BalloonStructure balloon = context.getBalloonPlacer().getBalloonAt(chunkX, chunkZ);
        if(balloon == null) {
            return;
        }
        // A balloon existing here is not enough; the balloon placer must also allow spawning in this
        // chunk.
        if(!context.getBalloonPlacer().canSpawnAt(chunkX, chunkZ)) {
            return;
        }
        BalloonPlacer.Position pos = context.getBalloonPlacer().pickBalloonPosition(chunkX, chunkZ);
        if(pos == null) {
            return;
        }

        // Seeded by position, so the same balloon position always gets the same height.
        // nextInt(35) yields 0..34, giving 180..214; offsets 2 and 5 give seed 671.
        int yOff = 180 + (new Random(pos.getOffsetX() * 333 + pos.getOffsetZ())).nextInt(35);
        balloon.place(chunkData, yOff);
    }
}
