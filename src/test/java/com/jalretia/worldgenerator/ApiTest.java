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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The API other plug-ins call. */
class ApiTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void worldsOfTheGeneratorAreStratosWorlds() {
        World flat = TestServer.server.createWorld("flat", 1, null);
        StratosAPI api = StratosAPI.getInstance();
        assertTrue(api.isStratosWorld("world"));
        assertFalse(api.isStratosWorld(flat));
        assertFalse(api.isStratosWorld("nowhere"));
        assertThrows(StratosWorldConversionException.class, () -> api.getStratosWorld(flat));
        assertTrue(api.getStratosWorlds().stream().anyMatch(w -> w.getWorld() == TestServer.world));

        StratosWorld world = api.getStratosWorld("world");
        assertEquals(21, world.getBiomes().size());
        String biome = world.getBiomeAt(300, -200).getName();
        assertTrue(world.getBiomes().stream().anyMatch(b -> b.getName().equals(biome)));
        assertTrue(world.hasCaves() && world.hasVillages() && world.hasStructures() && world.hasDungeons() && world.hasRivers());
        assertEquals("SMALL", world.getBiomeSize());
        int height = world.getHeight(300, -200);
        assertTrue(height > 0 && height < 256, "height " + height);
    }

    @Test
    void anExtensionRunsOnEveryNewChunkWithTheSeaLevel() {
        List<Integer> seaLevels = new ArrayList<>();
        StratosExtension extension = new StratosExtension("probe") {
            @Override
            public void activate(int x, int z, ChunkGenerator.ChunkData chunk, int seaLevel, World world) {
                if (x == 40 && z == 40) chunk.setBlock(0, 300, 0, Material.GLASS);
                seaLevels.add(seaLevel);
            }
        };
        StratosAPI.getInstance().registerExtension(extension);
        try {
            assertEquals(Material.GLASS, TestServer.world.getBlockAt(16 * 40, 300, 16 * 40).getType());
        } finally {
            ExtensionRegistry.getInstance().getExtensions().remove(extension);
        }
        assertTrue(seaLevels.size() >= 9);
        assertTrue(seaLevels.stream().allMatch(level -> level == SurfaceFixer.configuredSeaLevel));
    }
}
