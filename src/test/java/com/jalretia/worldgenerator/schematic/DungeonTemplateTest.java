/*
 * Loads the rotation schematic, checks its offset bounds, then pastes it twice into a world
 * without a generator, at rotation 0 and rotation 1, and reads back the blocks around each origin
 * to see where the log and the leaves land after the turn.
 */
package com.jalretia.worldgenerator.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class DungeonTemplateTest {

    @Test
    void pastedBlocksLandAtTheTurnedOffsetFromTheOrigin() throws Exception {
        DungeonTemplate template = new ResourceFile("/schematic/rotation.xml").load();
        assertEquals(0, template.getMinOffsetX());
        assertEquals(2, template.getMaxOffsetX());
        assertEquals(1, template.getMaxOffsetZ());

        World world = new World("rotation", 1, null);
        template.paste(new Location(world, 100, 70, 200), 0);
        template.paste(new Location(world, 300, 70, 200), 1);

        // Rotation 0 keeps the offset (2, 1, 1) of the leaves; rotation 1 turns (x, z) into (z, -x).
        assertEquals("minecraft:oak_log[axis=y]", world.getBlockAt(100, 71, 200).getBlockData().getAsString());
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(102, 72, 201).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(300, 71, 200).getType());
        // Rotation 1 turns the leaves' offset (2, 1, 1) into (1, 1, -2), so they land at 300 + 1,
        // 70 + 1 + 1 and 200 - 2, which is 301 72 198. The unturned spot 302 72 201 stays air.
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(301, 72, 198).getType());
        assertEquals(Material.AIR, world.getBlockAt(302, 72, 201).getType());
        // The origin is a position only.
        assertEquals(Material.AIR, world.getBlockAt(100, 70, 200).getType());
    }
}
