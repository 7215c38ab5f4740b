/*
 * Tests the public API that other plug-ins call, against a shared test server started once for the
 * class. The first test checks which worlds count as generator worlds and what such a world
 * reports: biomes, features, biome size and terrain height. The second enables a plug-in that
 * registers an extension. It then makes a new chunk load, checks that the extension wrote into it
 * with the configured sea level, and removes the extension again.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.jalretia.worldgenerator.api.StratosAPI;
import com.jalretia.worldgenerator.api.StratosExtension;
import com.jalretia.worldgenerator.api.StratosWorld;
import com.jalretia.worldgenerator.api.StratosWorldConversionException;
import com.jalretia.worldgenerator.extension.ExtensionRegistry;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The API other plug-ins call. */
class ApiTest {

    @BeforeAll
    static void start() throws Exception {
        // Shared with the other test classes, so the call must be safe to repeat.
        TestServer.start();
    }

    @Test
    void worldsOfTheGeneratorAreStratosWorlds() {
        World flat = TestServer.server.createWorld("flat", 1, null);
        StratosAPI api = StratosAPI.getInstance();
        assertTrue(api.isStratosWorld("world"));
        // flat is the counter-example: it must fail the world check, and converting it must throw.
        assertFalse(api.isStratosWorld(flat));
        assertFalse(api.isStratosWorld("nowhere"));
        assertThrows(StratosWorldConversionException.class, () -> api.getStratosWorld(flat));
        assertTrue(api.getStratosWorlds().stream().anyMatch(w -> w.getWorld() == TestServer.world));

        StratosWorld world = api.getStratosWorld("world");
        // The world is expected to expose exactly 21 biomes. Any biome returned for a position
        // must be one of them.
        assertEquals(21, world.getBiomes().size());
        String biome = world.getBiomeAt(300, -200).getName();
        assertTrue(world.getBiomes().stream().anyMatch(b -> b.getName().equals(biome)));
        assertTrue(world.hasCaves() && world.hasVillages() && world.hasStructures() && world.hasDungeons() && world.hasRivers());
        assertEquals("SMALL", world.getBiomeSize());
        int height = world.getHeight(300, -200);
        // The terrain height at a sample column must lie strictly between 0 and 256.
        assertTrue(height > 0 && height < 256, "height " + height);
    }

    /** The README's example: another plug-in registers an extension when it is enabled. */
    public static class ExamplePlugin extends JavaPlugin {
        /**
         * Static and never cleared, so it gathers the sea level from every activate call since the
         * plug-in was enabled.
         */
        static final List<Integer> seaLevels = new ArrayList<>();

        @Override
        public void onEnable() {
            StratosAPI.getInstance().registerExtension(new StratosExtension("glass-marker") {
                @Override
                public void activate(int x, int z, ChunkGenerator.ChunkData chunk, int seaLevel, World world) {
                    // A glass block high above the corner of every new chunk.
                    chunk.setBlock(0, 300, 0, Material.GLASS);
                    seaLevels.add(seaLevel);
                }
            });
        }
    }

    @Test
    void anExtensionRunsOnEveryNewChunkWithTheSeaLevel() {
        // Enabling runs onEnable, which registers the extension before any chunk of this test
        // loads.
        TestServer.server.enablePlugin(new ExamplePlugin(), "Example", List.of());
        List<StratosExtension> extensions = ExtensionRegistry.getInstance().getExtensions();
        // Takes the last entry, which assumes registration appends to the list.
        StratosExtension extension = extensions.get(extensions.size() - 1);
        try {
            // Reading block (640, 300, 640) makes chunk (40, 40) generate. The extension's local
            // (0, 300, 0) is that chunk's corner, so glass is expected there.
            assertEquals(Material.GLASS, TestServer.world.getBlockAt(16 * 40, 300, 16 * 40).getType());
        } finally {
            // Removed in finally, so later chunks in other tests get no glass, even if the
            // assertion fails.
            ExtensionRegistry.getInstance().getExtensions().remove(extension);
        }
        // Generating that chunk must have called the extension at least nine times, each recording
        // its sea level.
        assertTrue(ExamplePlugin.seaLevels.size() >= 9);
        assertTrue(ExamplePlugin.seaLevels.stream().allMatch(level -> level == SurfaceFixer.configuredSeaLevel));
    }
}
