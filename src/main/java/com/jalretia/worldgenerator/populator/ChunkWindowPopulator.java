/*
 * Defers work on a chunk until the whole 3x3 block of chunks around it has passed through
 * populate. Each call records its chunk once in both sets, then scans all pending chunks. It calls
 * populateReady on each one whose eight neighbours are recorded and removes it from pending. A
 * chunk's deferred work may therefore run inside a later call for a different chunk, receiving
 * that call's world and Random.
 */
package com.jalretia.worldgenerator.populator;

import io.netty.util.internal.ConcurrentSet;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

/**
 * Runs a populator on a chunk only once all eight neighbouring chunks have
 * been populated as well.
 *
 * Use this to ensure patterns are perfect at the edges of Chunks
 *
 */
public abstract class ChunkWindowPopulator extends BlockPopulator {

    /**
     * Every chunk position seen so far; entries are only ever added.
     */
    private ConcurrentSet<ChunkPos> loadedChunks = new ConcurrentSet<>();
    /**
     * Chunks seen but not yet handed to populateReady.
     */
    private ConcurrentSet<ChunkPos> pendingChunks = new ConcurrentSet<>();

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        int cx = chunk.getX();
        int cz = chunk.getZ();

        ChunkPos pos = new ChunkPos(cx, cz);
        // A repeat call for a known chunk adds nothing, so populateReady runs at most once per
        // position for this instance.
        if (!loadedChunks.contains(pos)) {
            loadedChunks.add(pos);
            pendingChunks.add(pos);
        }

        // Chunk (0, 0) becomes ready only when (-1, -1) through (1, 1) are all recorded; whichever
        // of those nine arrives last triggers it.
        for (ChunkPos pending : pendingChunks) {
            if (!loadedChunks.contains(pending.west())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.east())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.north())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.south())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.northWest())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.northEast())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.southWest())) {
                continue; // Not ready
            }
            if (!loadedChunks.contains(pending.southEast())) {
                continue; // Not ready
            }

            // The chunk is fetched by its position because the Chunk passed in may be a different,
            // neighbouring one.
            populateReady(world, random, world.getChunkAt(pending.x, pending.z));
            pendingChunks.remove(pending);
        }

    }

    public abstract void populateReady(World world, Random random, Chunk chunk);

    private class ChunkPos {

        public final int x;
        public final int z;

        public ChunkPos(int x, int z) {
            this.x = x;
            this.z = z;
        }

        public ChunkPos west() {
            return new ChunkPos(x - 1, z);
        }

        public ChunkPos east() {
            return new ChunkPos(x + 1, z);
        }

        public ChunkPos north() {
            return new ChunkPos(x, z - 1);
        }

        public ChunkPos south() {
            return new ChunkPos(x, z + 1);
        }

        public ChunkPos northWest() {
            return new ChunkPos(x - 1, z - 1);
        }

        public ChunkPos northEast() {
            return new ChunkPos(x + 1, z - 1);
        }

        public ChunkPos southWest() {
            return new ChunkPos(x - 1, z + 1);
        }

        public ChunkPos southEast() {
            return new ChunkPos(x + 1, z + 1);
        }

        // Cantor pairing
        @Override
        public int hashCode() {
            // x = 2, z = 3 gives 5 * 6 / 2 + 2 = 17. Equal positions always hash equally, which
            // the set lookups need together with equals.
            return ((x + z) * (x + z + 1) / 2 + x);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            ChunkPos other = (ChunkPos) o;
            if (this.x != other.x) {
                return false;
            }
            if (this.z != other.z) {
                return false;
            }
            return true;
        }

    }

}
