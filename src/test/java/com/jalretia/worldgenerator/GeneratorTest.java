/*
 * Calls WorldChunkGenerator.generateChunkData directly for chunks of worlds built through
 * TestServer.createWorld, each world with one setting changed, and checks or counts the materials.
 * The chunk helper seeds Random from the chunk coordinates, so each call passes the same seed for
 * a given chunk. The count helper sums matching blocks over a square of chunks starting at 0, 0.
 * One test calls CobblestoneSurface.populateFloor with a Random whose nextDouble replays fixed
 * values.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Random;

import com.jalretia.worldgenerator.config.BiomeSpec;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;
import com.jalretia.worldgenerator.surface.CobblestoneSurface;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator.ChunkData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chunks as WorldChunkGenerator makes them, in worlds that differ in one setting. */
class GeneratorTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    private static ChunkData chunk(World world, int x, int z) {
        // Seed is x * 31 + z, so chunk 2, 5 gets 67.
        return ((WorldChunkGenerator) world.getGenerator()).generateChunkData(world, new Random(x * 31 + z), x, z, new World.Column());
    }

    /** Counts blocks of the chunks 0..size-1 on both axes, between the heights, that match. */
    private static int count(World world, int size, int minY, int maxY, java.util.function.Predicate<Material> match) {
        // Both heights are inclusive; size 3 covers chunks 0 to 2 on each axis, which is 9 chunks
        // of 256 columns each.
        int n = 0;
        for (int cx = 0; cx < size; cx++) {
            for (int cz = 0; cz < size; cz++) {
                ChunkData data = chunk(world, cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = minY; y <= maxY; y++) if (match.test(data.getType(x, y, z))) n++;
                    }
                }
            }
        }
        return n;
    }

    @Test
    void aChunkHasStoneBedrockAndOresWithinTheirHeights() {
        ChunkData data = chunk(TestServer.world, 2, 5);
        int stone = 0, ores = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The bottom layer at y -64 must be bedrock in every column; the scan then runs
                // from -63 up to 199.
                assertEquals(Material.BEDROCK, data.getType(x, -64, z));
                for (int y = -63; y < 200; y++) {
                    Material type = data.getType(x, y, z);
                    if (type == Material.STONE) stone++;
                    if (type == Material.DIAMOND_ORE) assertTrue(y >= 1 && y <= 16, "diamond at " + y);
                    if (type == Material.EMERALD_ORE) assertTrue(y >= 32 && y <= 128, "emerald at " + y);
                    if (type.name().endsWith("_ORE")) ores++;
                }
            }
        }
        // Loose lower bounds: more than 10000 stone blocks and more than 20 ore blocks in one
        // chunk.
        assertTrue(stone > 10000, "stone " + stone);
        assertTrue(ores > 20, "ores " + ores);
    }

    @Test
    void oresOnlyWhenEnabled() throws Exception {
        World world = TestServer.createWorld("noores", Map.of("ore_enabled", false));
        // The _ORE suffix also matches deepslate variants, so no ore of any kind may appear in the
        // 4 chunks from y -63 to 128.
        assertEquals(0, count(world, 2, -63, 128, type -> type.name().endsWith("_ORE")));
    }

    @Test
    void deepslateVeinsKeepGoldAsGold() throws Exception {
        // Only gold has probability 1 and every other ore has 0; gold at y 1 to 32 must appear as
        // DEEPSLATE_GOLD_ORE, and no deepslate diamond may appear anywhere.
        World world = TestServer.createWorld("goldonly", Map.of("gold.probability", 1.0, "diamond.probability", 0.0,
                "iron.probability", 0.0, "coal.probability", 0.0, "lapis_lazuli.probability", 0.0,
                "emerald.probability", 0.0, "redstone.probability", 0.0, "copper.probability", 0.0));
        assertTrue(count(world, 3, 1, 32, type -> type == Material.DEEPSLATE_GOLD_ORE) > 0);
        assertEquals(0, count(world, 3, -63, 32, type -> type == Material.DEEPSLATE_DIAMOND_ORE));
    }

    @Test
    void japaneseTwoBlockPlantsHaveTheirTopHalf() throws Exception {
        World world = TestServer.createWorld("japanese", Map.of("biomes", List.of(new BiomeSpec("Japanese", 0.5, 0.5, 0.3))));
        int tops = 0;
        for (int cx = 0; cx < 4; cx++) {
            for (int cz = 0; cz < 4; cz++) {
                ChunkData data = chunk(world, cx, cz);
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = 1; y < 250; y++) {
                            Material type = data.getType(x, y, z);
                            // A LILAC or ROSE_BUSH directly above the same plant is its upper
                            // half, so its block data must carry half=upper; at least one such top
                            // must be found.
                            if ((type == Material.LILAC || type == Material.ROSE_BUSH) && data.getType(x, y - 1, z) == type) {
                                assertTrue(data.getBlockData(x, y, z).getAsString().contains("half=upper"));
                                tops++;
                            }
                        }
                    }
                }
            }
        }
        assertTrue(tops > 0);
    }

    @Test
    void aMossyCaveFloorKeepsItsBrickUnderTheDecoration() {
        ChunkData data = new World.Column();
        data.setBlock(0, 9, 0, Material.STONE);
        // The Random replacement returns 0.85 and then 0.01 from nextDouble; a third draw would
        // run past the array. With those draws, the stone under the floor at y 10 must become
        // MOSSY_STONE_BRICKS, with a SMOOTH_STONE_SLAB on top.
        double[] draws = {0.85, 0.01};
        new CobblestoneSurface().populateFloor(data, 0, 10, 0, new Random() {
            int next;

            @Override
            public double nextDouble() {
                return draws[next++];
            }
        });
        assertEquals(Material.MOSSY_STONE_BRICKS, data.getType(0, 9, 0));
        assertEquals(Material.SMOOTH_STONE_SLAB, data.getType(0, 10, 0));
    }

    @Test
    void cavesAndLakesOnlyWhenEnabled() throws Exception {
        World caves = TestServer.createWorld("caves", Map.of("lakes_enabled", true, "rivers_enabled", false));
        World none = TestServer.createWorld("nocaves", Map.of("cave_enabled", false, "lakes_enabled", false, "rivers_enabled", false));
        // There must be more air at y 1 to 19 over 9 chunks with caves on than with cave_enabled
        // false.
        assertTrue(count(caves, 3, 1, 19, type -> type == Material.AIR) > count(none, 3, 1, 19, type -> type == Material.AIR));
        // Rivers are off in both worlds, so lakes_enabled is the setting that differs above sea
        // level; an 8 by 8 square of chunks is scanned for water.
        int sea = SurfaceFixer.configuredSeaLevel;
        assertTrue(count(caves, 8, sea + 1, 200, type -> type == Material.WATER) > 0);
        assertEquals(0, count(none, 8, sea + 1, 200, type -> type == Material.WATER));
    }
}
