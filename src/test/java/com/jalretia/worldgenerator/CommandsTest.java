/*
 * Tests the plug-in's commands by typing them as the test player and reading the text sent back.
 * Before each test, the player is made op, moved back to the main world if a test took it
 * elsewhere, and buffered output is drained, so every assertion sees only its own replies. The
 * tests cover usage and argument errors, the world in which a command is allowed, the effects of
 * teleport and locate, and config files written and then reread. They also cover permission
 * refusals and commands handed to another plug-in in a nether world.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import com.jalretia.worldgenerator.loot.LootEntry;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plug-in's commands, typed by the player on the stand-in server. */
class CommandsTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @BeforeEach
    void backInTheWorld() {
        // Tests that revoke op, like the permission test, would otherwise leave it revoked for the
        // next test.
        TestServer.player.setOp(true);
        if (TestServer.player.getWorld() != TestServer.world) TestServer.player.teleport(TestServer.world.getSpawnLocation());
        // Discards output left over from setup or the previous test.
        TestServer.takeOutput();
    }

    @Test
    void slistIsRefusedWithArgumentsAndInOtherWorlds() {
        // slist takes no arguments, so any extra word gets the usage line.
        TestServer.run("/slist now");
        assertTrue(TestServer.takeOutput().contains("Usage : /slist"));
        TestServer.server.createWorld("plain", 1, null);
        TestServer.run(":goto plain");
        TestServer.run("/slist");
        // The world created just before is not made by this generator, so slist refuses there.
        assertTrue(TestServer.takeOutput().contains("This command is not available in this world"));
    }

    @Test
    void stpTeleportsToTheBiomeOffTheDiagonal() {
        TestServer.run("/stp Nowhere");
        assertTrue(TestServer.takeOutput().contains("This biome does not exist in this world"));
        TestServer.run("/stp Desert");
        // The teleport reply comes later, so the test waits for it rather than reading the output
        // at once.
        assertTrue(TestServer.await("Teleported to biome Desert").contains("Teleported to biome Desert"));
        Location at = TestServer.player.getLocation();
        // The generator's own biome lookup at the landing column must give Desert.
        assertEquals("Desert", BiomeBlender.nearestBiome(at.getBlockX(), at.getBlockZ(),
                ((WorldChunkGenerator) TestServer.world.getGenerator()).getGenerationData()).getName());
        // Equal absolute x and z would put the player on a diagonal x = ±z; the test requires a
        // spot off it.
        assertNotEquals(Math.abs(at.getBlockX()), Math.abs(at.getBlockZ()));
    }

    @Test
    void locateRunsAsSlocateAndUnknownTypesAreRefused() {
        // An unknown structure type is refused by name, while /locate is accepted and ends in a
        // teleport.
        TestServer.run("/slocate castle");
        assertTrue(TestServer.takeOutput().contains("The type castle does not exist"));
        TestServer.run("/locate village");
        assertTrue(TestServer.await("Teleported").contains("Teleported"));
    }

    @Test
    void sconfigCreatesAWorldConfigThatTheNextWorldReads() throws Exception {
        TestServer.run("sconfig");
        // sconfig with no subcommand prints its help, which must list the create form.
        assertTrue(TestServer.takeOutput().contains("- sconfig create <worldname>"));
        TestServer.run("sconfig create made");
        assertTrue(new File("plugins/Stratos/worlds/made.yml").isFile());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/Stratos/worlds/made.yml"));
        // The file is edited with a lower-case value, and the reload must make the next world read
        // it.
        config.set("biome_size", "large");
        config.save(new File("plugins/Stratos/worlds/made.yml"));
        TestServer.run("sconfig reload");
        assertTrue(TestServer.takeOutput().contains("Configurations have been reloaded"));
        // The world created after the reload must report the edited value in upper case.
        assertEquals("LARGE", com.jalretia.worldgenerator.api.StratosAPI.getInstance()
                .getStratosWorld(TestServer.createWorld("made")).getBiomeSize());
    }

    @Test
    void sitempopulateAppendsTheItemToTheListAndSavesTheConfig() throws Exception {
        // A probability that is not a number is refused before the material is checked. STONEY is
        // a well-formed probability with an unknown material.
        TestServer.run("/sitempopulate dungeons bymaterial STONE x");
        assertTrue(TestServer.takeOutput().contains("Wrong probability value"));
        TestServer.run("/sitempopulate dungeons bymaterial STONEY 0.5");
        assertTrue(TestServer.takeOutput().contains("This material does not exist"));
        TestServer.player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND, 7));
        // Adds the held stack, seven diamonds, to the balloon list with probability 1.0 and an
        // amount range of 2 to 3.
        TestServer.run("/sitempopulate balloons hand 1.0 2 3");
        assertTrue(TestServer.takeOutput().contains("Added to the config"));

        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/Stratos/config.yml"));
        List<?> balloons = saved.getList("balloon_chest_items");
        // The new entry is expected to be appended, so it is the last one in the saved list.
        LootEntry added = (LootEntry) balloons.get(balloons.size() - 1);
        ItemStack stack = added.generateStack();
        assertEquals(Material.DIAMOND, stack.getType());
        // The generated amount comes from the range given in the command, not from the seven held
        // items.
        assertTrue(stack.getAmount() >= 2 && stack.getAmount() <= 3);
    }

    @Test
    void everyCommandNeedsItsPermission() {
        TestServer.player.setOp(false);
        // Each command here, op-only ones included, must answer with the permission refusal once
        // op is removed.
        for (String command : List.of("/stp Desert", "/slist", "/slocate village", "/sconfig reload", "/sitempopulate villages hand 1", "/scustom biome x", "/scustom reload")) {
            TestServer.run(command);
            assertTrue(TestServer.takeOutput().contains("You don't have the permission to do that"), command);
        }
    }

    @Test
    void inANetherWorldTheCommandsGoToTheOtherPlugin() {
        TestServer.run(":load-nether");
        TestServer.run(":world nether nether");
        TestServer.run(":goto nether");
        TestServer.takeOutput();
        TestServer.run("/stp Desert");
        TestServer.run("/slist");
        TestServer.run("/slocate village");
        String output = TestServer.takeOutput();
        // In a nether world each command is passed to the other plug-in's command of the same name
        // ending in n, with the same arguments. slist passes an empty list.
        assertTrue(output.contains("StratosNG stpn got [Desert]"), output);
        assertTrue(output.contains("StratosNG slistn got []"), output);
        assertTrue(output.contains("StratosNG slocaten got [village]"), output);
    }
}
