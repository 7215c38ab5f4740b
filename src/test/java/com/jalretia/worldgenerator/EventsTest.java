/*
 * Drives the plug-in's handlers through TestServer console commands and events, then reads back
 * block types or entities to see what each handler did. One extra world, flat, is made once for
 * the class and serves as the contrast world where decay and fade do change blocks. Before each
 * test, inTheWorldHighUp puts the player back in survival, with no boots, at 5000, 250, 5000 of
 * TestServer.world, so gear or position one test changes does not carry into the next. The helper
 * after places one block, moves the player if needed, fires one action on that block and returns
 * what the block became.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.jalretia.worldgenerator.terrain.SpawnLocator;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plug-in's event handlers, fired by player and world actions on the stand-in server. */
class EventsTest {
    /**
     * Made once in start with TestServer.server.createWorld("flat2", 1, null); after uses x 5000
     * here instead of 5003.
     */
    private static World flat;

    @BeforeAll
    static void start() throws Exception {
        // TestServer.start must come first, since the world is created through TestServer.server.
        TestServer.start();
        flat = TestServer.server.createWorld("flat2", 1, null);
    }

    @BeforeEach
    void inTheWorldHighUp() {
        // Reset before every test because the freezing test changes boots and position, and after
        // may have moved the player into flat.
        TestServer.player.setGameMode(GameMode.SURVIVAL);
        TestServer.player.getInventory().setBoots(null);
        TestServer.player.teleport(new Location(TestServer.world, 5000, 250, 5000));
    }

    /**
     * Places type at y 250 near x 5000, z 5000 of world, runs the named console action on that
     * block, and returns the block's type afterwards. In TestServer.world the block goes at x
     * 5003, three blocks east of the player. For example, after("fade", flat, ICE) sets 5000, 250,
     * 5000 to ICE and runs ":fade 5000 250 5000".
     */
    private static Material after(String action, World world, Material type) {
        Location at = new Location(world, 5000 + (world == flat ? 0 : 3), 250, 5000);
        at.getBlock().setType(type);
        // Moves the player only when the worlds differ, so in TestServer.world the player stays
        // where the test put them; the freezing test relies on this when it moves the player away.
        if (world != TestServer.player.getWorld()) TestServer.player.teleport(new Location(world, at.getX(), 250, at.getZ()));
        TestServer.run(":" + action + " " + at.getBlockX() + " 250 " + at.getBlockZ());
        return at.getBlock().getType();
    }

    @Test
    void leavesStayIceAndSnowNeverMeltOnlyInWorldsOfTheGenerator() {
        // In the generator's world, leaves, ice and snow keep their type; in flat, leaves become
        // air and ice becomes water.
        assertEquals(Material.OAK_LEAVES, after("decay", TestServer.world, Material.OAK_LEAVES));
        assertEquals(Material.ICE, after("fade", TestServer.world, Material.ICE));
        assertEquals(Material.SNOW, after("fade", TestServer.world, Material.SNOW));
        assertEquals(Material.AIR, after("decay", flat, Material.OAK_LEAVES));
        assertEquals(Material.WATER, after("fade", flat, Material.ICE));
    }

    @Test
    void waterFreezesOnlyNearAPlayerWithoutBootsOrWithFrostWalker() {
        TestServer.player.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS));
        assertEquals(Material.WATER, after("form", TestServer.world, Material.WATER));
        TestServer.run(":boots LEATHER_BOOTS FROST_WALKER");
        assertEquals(Material.ICE, after("form", TestServer.world, Material.WATER));
        TestServer.player.getInventory().setBoots(null);
        assertEquals(Material.ICE, after("form", TestServer.world, Material.WATER));
        TestServer.player.teleport(new Location(TestServer.world, 5100, 250, 5000));
        assertEquals(Material.WATER, after("form", TestServer.world, Material.WATER));
    }

    @Test
    void aSurvivalPlayerBreakingWoodGetsTheLog() {
        // The block broken is at x 5003, so the dropped SPRUCE_LOG item is looked for at that x;
        // breaking SPRUCE_WOOD must drop a log.
        after("break", TestServer.world, Material.SPRUCE_WOOD);
        assertTrue(TestServer.world.getEntities().stream().anyMatch(e -> e instanceof Item item
                && item.getItemStack().getType() == Material.SPRUCE_LOG && e.getLocation().getBlockX() == 5003));
    }

    @Test
    void theTreeFellerBreaksTheConnectedLogs() {
        // Four logs at y 100 to 103 are topped by one leaves block; breaking the bottom log must
        // clear all five blocks.
        for (int y = 100; y < 104; y++) TestServer.world.getBlockAt(5010, y, 5010).setType(Material.OAK_LOG);
        TestServer.world.getBlockAt(5010, 104, 5010).setType(Material.OAK_LEAVES);
        TestServer.run(":break 5010 100 5010");
        // Thirty scheduler ticks run before the check, so felling that is spread over ticks can
        // finish.
        TestServer.server.getScheduler().runTicks(30);
        for (int y = 100; y <= 104; y++) assertEquals(Material.AIR, TestServer.world.getBlockAt(5010, y, 5010).getType());
    }

    @Test
    void aBreakAnotherPluginCancelledFellsNothingAndDropsNoLog() {
        TestServer.world.getBlockAt(5020, 100, 5020).setType(Material.OAK_WOOD);
        TestServer.world.getBlockAt(5020, 101, 5020).setType(Material.OAK_LOG);
        // The event is cancelled before callEvent, as another plug-in would do it; the wood, the
        // log above it and the lack of dropped items show that nothing acted on the cancelled
        // break.
        BlockBreakEvent event = new BlockBreakEvent(TestServer.world.getBlockAt(5020, 100, 5020), TestServer.player);
        event.setCancelled(true);
        TestServer.server.getPluginManager().callEvent(event);
        TestServer.server.getScheduler().runTicks(10);
        assertEquals(Material.OAK_WOOD, TestServer.world.getBlockAt(5020, 100, 5020).getType());
        assertEquals(Material.OAK_LOG, TestServer.world.getBlockAt(5020, 101, 5020).getType());
        assertTrue(TestServer.world.getEntities().stream().noneMatch(e -> e instanceof Item && e.getLocation().getBlockX() == 5020));
    }

    @Test
    void bambooGrowsOnlyWhereTheWorldAllowsIt() throws Exception {
        after("crop", TestServer.world, Material.BAMBOO);
        assertEquals(Material.BAMBOO, TestServer.world.getBlockAt(5003, 251, 5000).getType());
        // A world of the generator with bamboo_growing false, where the crop action must not add a
        // stalk at y 251.
        World still = TestServer.createWorld("nobamboo", Map.of("bamboo_growing", false));
        after("crop", still, Material.BAMBOO);
        assertEquals(Material.AIR, still.getBlockAt(5003, 251, 5000).getType());
    }

    @Test
    void silverfishNeverSpawn() {
        TestServer.run(":spawn SILVERFISH 5000 250 5000");
        // The zombie shows that the spawn command works, so the silverfish check is not passing
        // merely because nothing spawns.
        TestServer.run(":spawn ZOMBIE 5000 250 5000");
        assertTrue(TestServer.world.getEntities().stream().noneMatch(e -> e.getType() == EntityType.SILVERFISH));
        assertTrue(TestServer.world.getEntities().stream().anyMatch(e -> e.getType() == EntityType.ZOMBIE));
    }

    @Test
    void arrivingInAWorldOfTheGeneratorGoesToItsSpawn() {
        World arrival = TestServer.createWorld("arrival");
        // The loop runs one tick at a time, up to 600 ticks, until SpawnLocator holds an entry for
        // the new world, so the later comparison has a location to match.
        for (int tick = 0; tick < 600 && !SpawnLocator.getSpawnLocations().containsKey(arrival); tick++) {
            TestServer.server.getScheduler().runTicks(1);
        }
        TestServer.run(":goto arrival");
        assertEquals(SpawnLocator.getSpawnLocations().get(arrival), TestServer.player.getLocation());
    }
}
