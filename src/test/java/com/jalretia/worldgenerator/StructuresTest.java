/*
 * Checks structures the generator places in worlds made on TestServer: trees, villages, structure
 * chests, dungeons, strongholds with ender eyes, balloons, and custom biomes built from
 * customization files. Most tests call locate, which runs /slocate, waits for a Teleported message
 * and returns the player's new location, then scan the chunks around it with find. Before each
 * test the player is made operator, sent to the world spawn, and earlier output is cleared, so
 * await and takeOutput see only the current test's messages. Chest checks go through contents,
 * which reads the Chest state's inventory without its empty slots.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.jalretia.worldgenerator.api.StratosAPI;
import com.jalretia.worldgenerator.api.StratosBiome;
import com.jalretia.worldgenerator.config.BiomeSpec;
import com.jalretia.worldgenerator.dungeon.DungeonPlacement;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the generator builds from the shipped templates, found in worlds on the stand-in. */
class StructuresTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @BeforeEach
    void inTheWorld() {
        TestServer.player.setOp(true);
        TestServer.player.teleport(TestServer.world.getSpawnLocation());
        TestServer.takeOutput();
    }

    private static GenerationContext context(World world) {
        return ((WorldChunkGenerator) world.getGenerator()).getGenerationData();
    }

    /** The blocks of the chunks within radius of the block column that match. */
    private static List<Block> find(World world, int x, int z, int radius, int minY, int maxY, Predicate<Block> match) {
        // radius counts chunks, not blocks: radius 2 around the chunk holding x, z covers a 5 by 5
        // square of chunks, with y from minY to maxY inclusive. x >> 4 floors for negative values
        // too, so x -1 falls in chunk -1.
        List<Block> found = new ArrayList<>();
        for (int cx = (x >> 4) - radius; cx <= (x >> 4) + radius; cx++) {
            for (int cz = (z >> 4) - radius; cz <= (z >> 4) + radius; cz++) {
                for (int bx = cx * 16; bx < cx * 16 + 16; bx++) {
                    for (int bz = cz * 16; bz < cz * 16 + 16; bz++) {
                        for (int y = minY; y <= maxY; y++) {
                            Block block = world.getBlockAt(bx, y, bz);
                            if (match.test(block)) found.add(block);
                        }
                    }
                }
            }
        }
        return found;
    }

    private static List<ItemStack> contents(Block chest) {
        List<ItemStack> items = new ArrayList<>();
        // getContents holds null for empty slots, so those are skipped.
        for (ItemStack stack : ((Chest) chest.getState()).getInventory().getContents()) if (stack != null) items.add(stack);
        return items;
    }

    private static boolean filledChest(Block block) {
        return block.getType() == Material.CHEST && !contents(block).isEmpty();
    }

    private static Location locate(String type) {
        TestServer.run("/slocate " + type);
        // The type name becomes the failure message when no teleport was reported.
        assertTrue(TestServer.await("Teleported").contains("Teleported"), type);
        return TestServer.player.getLocation();
    }

    @Test
    void treesStandInABiomeThatHasThem() {
        StratosAPI api = StratosAPI.getInstance();
        int x = 0, z = 0;
        // Steps through a grid 64 blocks apart from -4000 to 4000, looking for a point where both
        // x, z and the point 48 blocks further on each axis are Jungle. If nothing matches, the
        // loops end with both x and z at 4064.
        search:
        for (x = -4000; x <= 4000; x += 64) {
            for (z = -4000; z <= 4000; z += 64) {
                if (api.getStratosWorld(TestServer.world).getBiomeAt(x, z).getName().equals("Jungle")
                        && api.getStratosWorld(TestServer.world).getBiomeAt(x + 48, z + 48).getName().equals("Jungle")) break search;
            }
        }
        TestServer.player.teleport(new Location(TestServer.world, x + 24, 200, z + 24));
        // Looks for jungle logs one chunk around x + 24, z + 24, between heights 60 and 200.
        assertTrue(find(TestServer.world, x + 24, z + 24, 1, 60, 200, b -> b.getType() == Material.JUNGLE_LOG).size() > 0);
    }

    @Test
    void aVillageHasBedsVillagersAndFilledChests() {
        Location at = locate("village");
        // Within two chunks of the located village and between heights 40 and 140, there must be a
        // blue bed and a filled chest, plus a villager within 48 blocks.
        assertTrue(find(TestServer.world, at.getBlockX(), at.getBlockZ(), 2, 40, 140, b -> b.getType() == Material.BLUE_BED).size() > 0);
        assertTrue(find(TestServer.world, at.getBlockX(), at.getBlockZ(), 2, 40, 140, StructuresTest::filledChest).size() > 0);
        assertTrue(TestServer.world.getEntities().stream().anyMatch(e -> e.getType() == EntityType.VILLAGER
                && e.getLocation().distance(at) < 48));
    }

    @Test
    void aStructureChestIsFilledFromItsListThroughTheOtherPlugins() throws Exception {
        // Minimum and maximum chest items are both 2, and the list holds two entries of
        // probability 1, an SNebulaItem and an SDMMOKeyItem, so the chest must show both display
        // names.
        World loot = TestServer.createWorld("loot", Map.of("structure_min_chest_items", 2, "structure_max_chest_items", 2,
                "structure_chest_items", YamlConfiguration.loadConfiguration(new java.io.StringReader(String.join("\n",
                        "items:",
                        "- {==: SNebulaItem, nebulaType: emerald, amount_min: 1, amount_max: 1, probability: 1}",
                        "- {==: SDMMOKeyItem, instanceName: crypt, amount_min: 1, amount_max: 1, probability: 1}"))).getList("items")));
        TestServer.player.teleport(loot.getSpawnLocation());
        Location at = locate("structure");
        List<Block> chests = find(loot, at.getBlockX(), at.getBlockZ(), 1, 40, 200, StructuresTest::filledChest);
        // Exactly one filled chest may lie within one chunk of the located structure.
        assertEquals(1, chests.size());
        List<String> names = contents(chests.get(0)).stream().map(s -> s.getItemMeta().getDisplayName()).toList();
        assertTrue(names.contains("Nebula emerald") && names.contains("Key of crypt"), names.toString());
    }

    @Test
    void aDungeonHasFilledChestsAndSpawners() {
        // Builds the dungeon at 0, 0 straight from the templates; its first piece must have a room
        // and rotation 3.
        DungeonPlacement origin = context(TestServer.world).getDungeonTemplates().buildDungeon(0, 0).getPieces()[0];
        assertNotNull(origin.getRoom());
        assertEquals(3, origin.getRotation());
        Location at = locate("dungeon");
        // /slocate dungeon must land the player at y 21; chests and spawners are then looked for
        // between y 20 and 51, within two chunks.
        assertEquals(21, at.getBlockY());
        assertTrue(find(TestServer.world, at.getBlockX(), at.getBlockZ(), 2, 20, 51, StructuresTest::filledChest).size() > 0);
        assertTrue(find(TestServer.world, at.getBlockX(), at.getBlockZ(), 2, 20, 51, b -> b.getType() == Material.SPAWNER).size() > 0);
    }

    @Test
    void strongholdsAreLocatedAndAnEnderEyeFliesToTheNearest() {
        locate("stronghold");
        // After locating, the player moves to -640, 120, -640 with two ender eyes in hand.
        TestServer.player.teleport(new Location(TestServer.world, -640, 120, -640));
        TestServer.run(":hand ENDER_EYE 2");
        // An off-hand right click and a physical action must not launch an eye; only the :use
        // command does, and it leaves one eye in the main hand.
        TestServer.server.getPluginManager().callEvent(new PlayerInteractEvent(TestServer.player, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        TestServer.server.getPluginManager().callEvent(new PlayerInteractEvent(TestServer.player, Action.PHYSICAL, null));
        assertTrue(TestServer.world.getEntities().stream().noneMatch(e -> e instanceof EnderSignal));
        TestServer.run(":use");
        EnderSignal eye = (EnderSignal) TestServer.world.getEntities().stream().filter(e -> e instanceof EnderSignal).findFirst().orElseThrow();
        // The eye's target location must be within 100 blocks of the player.
        assertTrue(eye.getTargetLocation().distance(TestServer.player.getLocation()) < 100, eye.toString());
        assertEquals(1, TestServer.player.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void aBalloonChestIsFilled() {
        GenerationContext context = context(TestServer.world);
        int cx = 0, cz = 0;
        // Searches chunk x 0 to 299 and z 0 to 29 for a chunk with a balloon that can spawn and
        // has blocks; if none is found, cx ends at 300 and cz at 30. With radius 0, find scans
        // only that chunk, between y 180 and 255.
        search:
        for (cx = 0; cx < 300; cx++) {
            for (cz = 0; cz < 30; cz++) {
                if (context.getBalloonPlacer().getBalloonAt(cx, cz) != null && context.getBalloonPlacer().canSpawnAt(cx, cz)
                        && !context.getBalloonPlacer().getBalloonAt(cx, cz).getBlocks().isEmpty()) break search;
            }
        }
        assertTrue(find(TestServer.world, cx * 16, cz * 16, 0, 180, 255, StructuresTest::filledChest).size() > 0);
    }

    @Test
    void aCustomBiomeFromItsCustomizationFilesGenerates() throws Exception {
        // Each scustom command must answer Config has been created; the folders for trees, village
        // and structure are then filled by copying jar resources.
        for (String command : List.of("scustom biome forest", "scustom cave deep", "scustom trees oaks",
                "scustom village hamlet", "scustom structure ruin")) {
            TestServer.run(command);
            assertTrue(TestServer.takeOutput().contains("Config has been created"), command);
        }
        Path custom = Path.of("plugins/Stratos/customization");
        copy("/trees/Plain/", custom.resolve("trees/oaks"));
        copy("/villages/default/houses/", custom.resolve("village/hamlet/houses"));
        copy("/villages/default/center/", custom.resolve("village/hamlet/center"));
        copy("/structures/Plain/", custom.resolve("structure/ruin"));
        // Points each none entry in biome/forest.yml at the feature just created, so the reload
        // must load a biome that uses all four.
        Path biome = custom.resolve("biome/forest.yml");
        Files.writeString(biome, Files.readString(biome).replace("cave: none", "cave: deep").replace("trees: none", "trees: oaks")
                .replace("village: none", "village: hamlet").replace("structure: none", "structure: ruin"));
        TestServer.run("scustom reload");
        assertTrue(TestServer.takeOutput().contains("Custom configs have been reloaded"));

        // The ==: SCustomBiome key makes Bukkit's serialization build the biome spec, which is
        // cast to BiomeSpec.
        BiomeSpec forest = (BiomeSpec) YamlConfiguration.loadConfiguration(new java.io.StringReader(
                "b: {==: SCustomBiome, biome: forest, centerX: 0.5, centerY: 0.5, tree_probability: 0.9, spigotBiome: FOREST}")).get("b");
        World world = TestServer.createWorld("custom", Map.of("biomes", List.of(forest)));
        List<StratosBiome> biomes = StratosAPI.getInstance().getStratosWorld(world).getBiomes();
        // The world must list only that biome, and the generator's first biome must be a
        // CustomBiome with trees and category CUSTOM.
        assertEquals(1, biomes.size());
        assertTrue(biomes.get(0).isCustomBiome());
        assertTrue(context(world).getBiomes().get(0) instanceof com.jalretia.worldgenerator.generation2.CustomBiome custom2
                && custom2.getTrees().size() > 0 && custom2.getCategory() == com.jalretia.worldgenerator.village.BiomeCategory.CUSTOM);
        assertTrue(world.getHighestBlockYAt(40, 40) > 0);
        // Column 40, 40 must have terrain and report FOREST or RIVER.
        assertTrue(world.getBiome(40, 40) == Biome.FOREST || world.getBiome(40, 40) == Biome.RIVER);
    }

    private static void copy(String jarFolder, Path to) throws Exception {
        // jarFolder begins with a slash for getResourceAsStream, and listFiles gets it without
        // that slash. Files.copy without options throws if a target file already exists.
        for (String name : com.jalretia.worldgenerator.schematic.ResourceLoader.listFiles(jarFolder.substring(1))) {
            try (InputStream in = WorldGenerator.class.getResourceAsStream(jarFolder + name)) {
                Files.copy(in, to.resolve(name));
            }
        }
    }

    @Test
    void anUnknownBiomeNameIsLeftOutOfItsWorld() throws Exception {
        // Atlantis is not a known biome name and must be dropped, leaving only Desert, while the
        // world still generates terrain at 100, 100.
        List<BiomeSpec> specs = List.of(new BiomeSpec("Desert", 0.5, 0.5, 0.3), new BiomeSpec("Atlantis", 0.2, 0.2, 0.3));
        World world = TestServer.createWorld("odd", Map.of("biomes", specs));
        assertEquals(List.of("Desert"), StratosAPI.getInstance().getStratosWorld(world).getBiomes().stream().map(StratosBiome::getName).toList());
        assertTrue(world.getHighestBlockYAt(100, 100) > 0);
    }
}
