/*
 * Post-processes dungeon blocks after generation by scanning a fixed vertical band in each chunk
 * and acting on marker and light blocks. Chests are filled from the world's dungeon loot list.
 * Light blocks are kept or removed per config, beacons and nether wart blocks become mob spawners
 * or air, and cobblestone walls are reset. Config is read once per world in the constructor.
 * Spawner rolls use the Random passed to populate; chest filling uses the context's Random.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.loot.LootEntry;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.dungeon.DungeonNetwork;
import com.jalretia.worldgenerator.pass.FeaturePass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;

public class DungeonPopulator extends BlockPopulator {

    private GenerationContext context;
    private boolean shuffleSlots;
    private int maxItems;
    private int minItems;
    private boolean keepLights;
    private boolean spawners;
    private double spawnChance;

    public DungeonPopulator(GenerationContext context) {
        this.context = context;
        this.minItems = GeneratorConfig.getInstance().getDungeonsMinChestItems(context.getWorld().getName());
        this.maxItems = GeneratorConfig.getInstance().getDungeonsMaxChestItems(context.getWorld().getName());
        this.shuffleSlots = GeneratorConfig.getInstance().isDungeonsMessyFilling(context.getWorld().getName());
        this.keepLights = GeneratorConfig.getInstance().isDungeonsLight(context.getWorld().getName());

        this.spawners = GeneratorConfig.getInstance().isSpawnersEnabled(context.getWorld().getName());
        this.spawnChance = GeneratorConfig.getInstance().getSpawnersProbability(context.getWorld().getName());
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        // Runs only when dungeons are enabled.
        if(!context.getDungeonTemplates().isEnabled()) return;

        int baseHeight = FeaturePass.BASE_Y;
        int height = DungeonNetwork.LEVELS;

        for(int x = 0; x < 16; x++) {
            for(int z = 0; z < 16; z++) {
                // The band starts at FeaturePass.BASE_Y and spans DungeonNetwork.LEVELS * 16
                // layers; with 3 levels that is BASE_Y up to BASE_Y + 47.
                for(int y = baseHeight; y < baseHeight + height * 16; y++) {
                    int blockX = chunk.getX() * 16 + x;
                    int blockZ = chunk.getZ() * 16 + z;

                    Location location = new Location(chunk.getWorld(), blockX, y, blockZ);
                    Material mat = location.getBlock().getType();

                    if(mat == Material.CHEST) {
                        fillChest(location);
                    } else if(mat == Material.GLOWSTONE || mat == Material.TORCH || mat == Material.SEA_LANTERN || mat == Material.REDSTONE_LAMP || mat == Material.WALL_TORCH || mat == Material.END_ROD) {
                        // With lights kept, a light block is swapped to dirt and its
                        // cloned data is written back, so it ends as it started. Otherwise the
                        // light block is removed.
                        if(keepLights) {
                            BlockData data = location.getBlock().getBlockData().clone();

                            location.getBlock().setType(Material.DIRT);
                            location.getBlock().setBlockData(data);
                        } else {
                            location.getBlock().setType(Material.AIR);
                        }
                    } else if(mat == Material.BEACON || mat == Material.NETHER_WART_BLOCK) {
                        // Beacon and nether wart blocks act as spawner markers: each ends as a
                        // spawner or as air, never as it was.
                        placeSpawner(location, random);
                    } else if(mat == Material.COBBLESTONE_WALL) {
                        // The wall is cleared and then set again, so it ends as a freshly placed
                        // cobblestone wall rather than keeping its previous block data.
                        location.getBlock().setType(Material.AIR);
                        location.getBlock().setType(Material.COBBLESTONE_WALL);
                    }
                }
            }
        }
    }

    private void placeSpawner(Location location, Random random) {
        if(!spawners) {
            location.getBlock().setType(Material.AIR);
            return;
        }

        // Keeps the spawner when the draw is at most spawnChance: 0.25 places roughly one in four,
        // and 1.0 or more places every one.
        if(random.nextDouble() > spawnChance) {
            location.getBlock().setType(Material.AIR);
            return;
        }

        location.getBlock().setType(Material.SPAWNER);
        BlockState state = location.getBlock().getState();
        CreatureSpawner spawner = (CreatureSpawner) state;
        spawner.setMaxNearbyEntities(5);
        spawner.setSpawnCount(3);

        // The second test draws a new number, so skeleton is about 33.3%, zombie about 0.667 *
        // 0.666 ≈ 44.4% and cave spider the remaining ≈ 22.3%.
        if(random.nextDouble() < 0.333) {
            spawner.setSpawnedType(EntityType.SKELETON);
        } else if(random.nextDouble() < 0.666) {
            spawner.setSpawnedType(EntityType.ZOMBIE);
        } else {
            spawner.setSpawnedType(EntityType.CAVE_SPIDER);
        }

        // CreatureSpawner is a snapshot state; without update() the settings above would not be
        // written to the block.
        state.update();
    }

    private void fillChest(Location location) {
        if(!(location.getBlock().getState() instanceof Chest)) {
            return;
        }

        Chest chest = (Chest) location.getBlock().getState();
        List<LootEntry> items = GeneratorConfig.getInstance().getDungeonsChestItems(context.getWorld().getName());

        Random random = context.getRandom();
        Collections.shuffle(items, random);
        // Count is uniform over minItems..maxItems inclusive; for example, min 2 and max 5 gives
        // nextInt(4) + 2, so 2 to 5. An empty loot list still places nothing.
        int itemCount = random.nextInt(maxItems - minItems + 1) + minItems;

        int i = 0;
        List<Integer> slots = null;
        if(shuffleSlots) {
            slots = new ArrayList<>();
            for(int slot = 0; slot < chest.getInventory().getSize(); slot++) {
                slots.add(slot);
            }

            Collections.shuffle(slots, random);
        }

        // Entries are tried in shuffled order and only successful rolls count, so the loop ends at
        // itemCount or when the list runs out. With shuffled slots, each slot is used once.
        for(LootEntry lootEntry : items) {
            if(i >= itemCount) break;
            if(lootEntry.rollChance()) {
                ItemStack stack = lootEntry.generateStack();
                if(shuffleSlots){
                    int slot = slots.get(0);
                    chest.getInventory().setItem(slot, stack);
                    slots.remove(0);
                } else {
                    chest.getInventory().addItem(stack);
                }

                i++;
            }
        }
    }
}
