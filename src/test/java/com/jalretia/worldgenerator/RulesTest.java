/*
 * Checks rules that generation relies on: how GeneratorConfig clamps or defaults a world's
 * settings, the island layout of biome positions, matching passages between neighbouring
 * DungeonNetwork cells, when ChunkWindowPopulator reports a chunk as ready, and CaveConfig failing
 * for a name that was never created. Worlds come from TestServer.createWorld with a settings map,
 * and GeneratorConfig.getInstance is then read by world name.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.SeaBiome;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.custom.config.CaveConfig;
import com.jalretia.worldgenerator.dungeon.BiomeFactory;
import com.jalretia.worldgenerator.dungeon.DungeonNetwork;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generation.Scale;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;
import com.jalretia.worldgenerator.populator.ChunkWindowPopulator;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: config limits, biome layouts, dungeon links, populator windows. */
class RulesTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void configValuesAreKeptWithinTheirLimits() throws Exception {
        // Every value is out of range or unknown: tree_factor 9 comes back as 5, max_chest_items 0
        // as 1, positioning spiral as random, and biome_size huge as SMALL.
        TestServer.createWorld("limits", Map.of("tree_factor", 9, "max_chest_items", 0, "positioning", "spiral", "biome_size", "huge"));
        GeneratorConfig config = GeneratorConfig.getInstance();
        assertEquals(5, config.getTreeFactor("limits"));
        assertEquals(1, config.getMaxChestItems("limits"));
        assertEquals("random", config.getPositioning("limits"));
        assertEquals(Scale.SMALL, config.getBiomeSize("limits"));
        assertEquals(62, config.getWorldHeight());
        // A HashMap is used because Map.of rejects null values; null settings must fall back to
        // the same defaults as unknown ones.
        Map<String, Object> unset = new HashMap<>();
        unset.put("positioning", null);
        unset.put("biome_size", null);
        TestServer.createWorld("unset", unset);
        assertEquals("random", config.getPositioning("unset"));
        assertEquals(Scale.SMALL, config.getBiomeSize("unset"));
    }

    @Test
    void theIslandLayoutPutsTheSeaInTheMiddleAndTheOthersOnARing() throws Exception {
        World world = TestServer.createWorld("islands", Map.of("positioning", "island"));
        for (BaseBiome biome : ((WorldChunkGenerator) world.getGenerator()).getGenerationData().getBiomes()) {
            // Distance from the centre 0.5, 0.5 in temperature and humidity must be 0 for a
            // SeaBiome and 0.25 for every other biome, within 1e-9.
            double distance = Math.hypot(biome.getTemperature() - 0.5, biome.getHumidity() - 0.5);
            assertEquals(biome instanceof SeaBiome ? 0 : 0.25, distance, 1e-9, biome.getName());
        }
    }

    @Test
    void dungeonCellsAgreeOnEveryPassage() {
        GenerationContext context = ((WorldChunkGenerator) TestServer.world.getGenerator()).getGenerationData();
        // Network built at 24, -36 with the world's context; cells is indexed by x, z and then
        // level.
        BiomeFactory[][][] cells = new DungeonNetwork(24, -36, context).getCells();
        int size = cells.length;
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                for (int y = 0; y < DungeonNetwork.LEVELS; y++) {
                    BiomeFactory cell = cells[x][z][y];
                    // Each passage must be seen from both sides: east of one cell matches west of
                    // the next along x, south matches north along z, and up matches down of the
                    // level above. No cell may open both up and down.
                    if (x + 1 < size) assertEquals(cell.hasEast(), cells[x + 1][z][y].hasWest());
                    if (z + 1 < size) assertEquals(cell.hasSouth(), cells[x][z + 1][y].hasNorth());
                    if (y + 1 < DungeonNetwork.LEVELS) assertEquals(cell.hasUp(), cells[x][z][y + 1].hasDown());
                    assertTrue(!(cell.hasUp() && cell.hasDown()));
                }
            }
        }
    }

    @Test
    void aWindowedChunkIsReadyOnceWhenAllItsNeighboursWereSeen() {
        List<String> ready = new ArrayList<>();
        ChunkWindowPopulator populator = new ChunkWindowPopulator() {
            @Override
            public void populateReady(World world, Random random, Chunk chunk) {
                ready.add(chunk.getX() + "," + chunk.getZ());
            }
        };
        World world = TestServer.world;
        // Populates the 3 by 3 chunks around 0, 0 except 1, 1; nothing may be ready yet, because
        // 0, 0 still lacks that neighbour.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 1 || z != 1) populator.populate(world, new Random(), world.getChunkAt(x, z));
            }
        }
        assertTrue(ready.isEmpty());
        // Adding 1, 1 completes the neighbours of 0, 0, so it is reported; the repeated call must
        // not report it again. The other chunks still have unseen neighbours outside the 3 by 3
        // block.
        populator.populate(world, new Random(), world.getChunkAt(1, 1));
        populator.populate(world, new Random(), world.getChunkAt(1, 1));
        assertEquals(List.of("0,0"), ready);
    }

    @Test
    void aCustomFeatureThatWasNeverMadeIsReported() {
        // scustom cave creates the present feature and reload loads it, so CaveConfig finds it;
        // missing was never created, and its constructor throws with that name in the message.
        TestServer.run("scustom cave present");
        TestServer.run("scustom reload");
        assertEquals("present", new CaveConfig("present").getCaveName());
        RuntimeException error = assertThrows(RuntimeException.class, () -> new CaveConfig("missing"));
        assertTrue(error.getMessage().contains("Feature cannot be found : missing"), error.getMessage());
    }
}
