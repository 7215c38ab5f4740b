/*
 * Finishes balloon chunks after generation. In every chunk the balloon placer reports as inside,
 * it scans the upper layers for light blocks and chests. Light blocks are reset to their own block
 * data. Each chest is filled from the world's configured loot list, with item count and order
 * drawn from the context's Random.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.loot.LootEntry;
import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;

public class ChestPopulator extends BlockPopulator {

    private GenerationContext context;
    private boolean shuffleSlots;
    private int maxItems;
    private int minItems;

    public ChestPopulator(GenerationContext context) {
        this.context = context;
        // Item bounds and the slot-shuffling flag are read once per world at construction; later
        // config changes do not reach this instance.
        this.minItems = GeneratorConfig.getInstance().getBalloonMinChestItems(context.getWorld().getName());
        this.maxItems = GeneratorConfig.getInstance().getBalloonMaxChestItems(context.getWorld().getName());
        this.shuffleSlots = GeneratorConfig.getInstance().isBalloonMessyFilling(context.getWorld().getName());
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        // Runs only when isBalloonEnabled() is set, and only for chunks with a balloon.
        if(!context.isBalloonEnabled()) return;

        if(context.getBalloonPlacer().isInside(chunk.getX(), chunk.getZ())) {
            // Only y 180 to 255 is scanned, across all 16 x 16 columns of each layer.
            for(int y = 180; y < 256; y++) {
                for(int x = 0; x < 16; x++) {
                    for(int z = 0; z < 16; z++) {
                        Location location = new Location(world, chunk.getX() * 16 + x, y, chunk.getZ() * 16 + z);
                        Material mat = location.getBlock().getType();
                        if(mat == Material.GLOWSTONE || mat == Material.TORCH || mat == Material.SEA_LANTERN || mat == Material.REDSTONE_LAMP || mat == Material.WALL_TORCH || mat == Material.END_ROD) {
                            // The data is cloned before the type change and written back
                            // afterwards, so the light ends with its original type and state.
                            BlockData data = location.getBlock().getBlockData().clone();

                            location.getBlock().setType(Material.DIRT);
                            location.getBlock().setBlockData(data);
                        } else if(mat == Material.CHEST) {
                            fillChest(location);
                        }
                    }
                }
            }
        }
    }

    private void fillChest(Location location) {
        if(!(location.getBlock().getState() instanceof Chest)) {
            return;
        }

        Chest chest = (Chest) location.getBlock().getState();
        List<LootEntry> items = GeneratorConfig.getInstance().getBalloonChestItems(context.getWorld().getName());

        if(items == null || items.size() == 0) return;

        Random random = context.getRandom();
        Collections.shuffle(items, random);
        // Count is uniform between minItems and maxItems inclusive: min 3 and max 6 gives
        // nextInt(4) + 3, so 3 to 6. If maxItems is below minItems, the bound is zero or negative
        // and nextInt throws.
        int itemCount = random.nextInt(maxItems - minItems + 1) + minItems;

        int i = 0;
        List<Integer> slots = null;
        if(shuffleSlots) {
            slots = new ArrayList<>();
            for(int slot = 0; slot < chest.getInventory().getSize(); slot++) {
                slots.add(slot);
            }

            // With shuffled slots, each item takes the first remaining index, which is then
            // removed, so no slot is used twice. Otherwise addItem fills slots in order.
            Collections.shuffle(slots, random);
        }

        for(LootEntry lootEntry : items) {
            if(i >= itemCount) break;
            // Only successful rolls count toward itemCount, so a chest can end with fewer items
            // when the list runs out first.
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
