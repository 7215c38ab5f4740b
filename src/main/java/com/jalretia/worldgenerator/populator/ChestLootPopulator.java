/*
 * In chunks the layer factory marks as structure chunks, walks every column through 150 layers,
 * starting 20 below the blended terrain height at the chunk's corner. Each chest found gets random
 * loot and each light block is set again. The item range and slot mode are read per world in the
 * constructor, and chest contents draw from the context's Random rather than the one passed to
 * populate.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.loot.LootEntry;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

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

public class ChestLootPopulator extends BlockPopulator {

    private GenerationContext context;
    private int minItems;
    private int maxItems;
    private boolean shuffleSlots;

    public ChestLootPopulator(GenerationContext context) {
        this.context = context;
        this.minItems = GeneratorConfig.getInstance().getStructureMinChestItems(context.getWorld().getName());
        this.maxItems = GeneratorConfig.getInstance().getStructureMaxChestItems(context.getWorld().getName());
        this.shuffleSlots = GeneratorConfig.getInstance().isStructureMessyFilling(context.getWorld().getName());
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        if (!context.getLayerFactory().isStructureChunk(chunk.getX(), chunk.getZ())) {
            return;
        }

        // The height is sampled only at the corner, so all 256 columns share one band: with a
        // blended value of 70 the scan covers y 50 to 199.
        int y = BiomeBlender.blendedValue(chunk.getX() * 16, chunk.getZ() * 16, context) - 20;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int yp = 0; yp < 150; yp++) {
                    int xo = chunk.getX() * 16 + x;
                    int zo = chunk.getZ() * 16 + z;
                    Location loc = new Location(chunk.getWorld(), xo, y + yp, zo);
                    Material mat = loc.getBlock().getType();
                    if (mat == Material.CHEST) {
                        fillChest(loc);
                    } else if(mat == Material.GLOWSTONE ||
                            mat == Material.TORCH ||
                            mat == Material.SEA_LANTERN ||
                            mat == Material.REDSTONE_LAMP ||
                            mat == Material.WALL_TORCH ||
                            mat == Material.END_ROD) {

                        // Replace the light source and put its original block data back
                        BlockData blockData = loc.getBlock().getBlockData().clone();
                        // The cloned data carries the original material, so the block ends as it
                        // was found, not as dirt.
                        loc.getBlock().setType(Material.DIRT);
                        loc.getBlock().setBlockData(blockData);
                    }
                }
            }
        }
    }

    private void fillChest(Location loc) {
        if(!(loc.getBlock().getState() instanceof Chest)) {
            return;
        }
        Chest chest = (Chest) loc.getBlock().getState();

        List<LootEntry> items = GeneratorConfig.getInstance().getStructureChestItems(context.getWorld().getName());

        Random random = context.getRandom();
        // The list from the config is shuffled in place, changing the order in which entries are
        // tried for each chest.
        Collections.shuffle(items, random);

        // Uniform over minItems to maxItems inclusive: with 2 and 5, nextInt(4) gives 0 to 3, plus
        // 2 gives 2 to 5; a max below the min makes nextInt throw IllegalArgumentException.
        int itemCount = random.nextInt(maxItems - minItems + 1) + minItems;

        int addedItems = 0;

        List<Integer> shuffledSlots = null;
        if(shuffleSlots) {
            shuffledSlots = new ArrayList<>();
            // Every slot index goes into the list once; each placed stack takes the front index
            // and removes it, so no two stacks share a slot.
            for(int i = 0; i < chest.getInventory().getSize(); i++) {
                shuffledSlots.add(i);
            }
            Collections.shuffle(shuffledSlots, random);
        }

        // Each entry is tried at most once and only passing rolls count, so a chest can hold fewer
        // items than itemCount.
        for(LootEntry loot : items) {
            if(addedItems >= itemCount) {
                break;
            }

            if(loot.rollChance()) {
                ItemStack stack = loot.generateStack();

                if(shuffleSlots) {
                    int slot = shuffledSlots.get(0);
                    chest.getInventory().setItem(slot, stack);
                    shuffledSlots.remove(0);
                } else {
                    chest.getInventory().addItem(stack);
                }

                addedItems++;
            }
        }
    }
}
