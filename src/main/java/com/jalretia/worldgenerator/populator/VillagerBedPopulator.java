/*
 * Reads the item range and slot mode for village chests per world in the constructor. populate
 * first runs one block scan that fills chests, re-sets light blocks and collects bed spots, and
 * only after that scan places the beds and spawns one villager for each. Chest loot uses the
 * context's Random, while bed and villager placement use no randomness.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.CaveSystem;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.loot.LootEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;

/**
 * In village chunks, scans 55 layers from 20 below the top block at the chunk's corner. It
 * turns emerald and diamond markers into blue beds with a villager each, fills chests and re-sets
 * light blocks.
 */
public class VillagerBedPopulator extends BlockPopulator {

    private GenerationContext context;
    private int minItems;
    private int maxItems;
    private boolean shuffleSlots;

    public VillagerBedPopulator(GenerationContext context) {
        this.context = context;
        this.minItems = GeneratorConfig.getInstance().getMinChestItems(context.getWorld().getName());
        this.maxItems = GeneratorConfig.getInstance().getMaxChestItems(context.getWorld().getName());
        this.shuffleSlots = GeneratorConfig.getInstance().isMessyFilling(context.getWorld().getName());
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        if(!CaveSystem.getInstance().isVillageChunk(chunk.getX(), chunk.getZ(), context)) return;
        // The band is anchored on the live world's top block at the chunk's corner: a top block at
        // 80 gives a scan of y 60 to 114.
        int y = world.getHighestBlockYAt(chunk.getX() * 16, chunk.getZ() * 16) - 20;

        HashMap<Location, BlockFace> bedLocs = findBedSpots(chunk, y);
        for(Location loc : bedLocs.keySet()) {
            placeBed(loc.getBlock(), bedLocs.get(loc), Material.BLUE_BED);
            // Spawn the villager on the first free side of the bed
            if(loc.clone().add(-1, 0, 0).getBlock().getType() == Material.AIR &&
                    loc.clone().add(-1, 1, 0).getBlock().getType() == Material.AIR) {
                // add changes loc itself, but the bed is already placed, so the change only moves
                // the spawn point.
                world.spawnEntity(loc.add(-1, 0, 0), EntityType.VILLAGER);
            } else if(loc.clone().add(1, 0, 0).getBlock().getType() == Material.AIR &&
                    loc.clone().add(1, 1, 0).getBlock().getType() == Material.AIR) {
                world.spawnEntity(loc.add(1, 0, 0), EntityType.VILLAGER);
            } else if(loc.clone().add(0, 0, 1).getBlock().getType() == Material.AIR &&
                    loc.clone().add(0, 1, 1).getBlock().getType() == Material.AIR) {
                world.spawnEntity(loc.add(0, 0, 1), EntityType.VILLAGER);
            } else if(loc.clone().add(0, 0, -1).getBlock().getType() == Material.AIR &&
                    loc.clone().add(0, 1, -1).getBlock().getType() == Material.AIR) {
                world.spawnEntity(loc.add(0, 0, -1), EntityType.VILLAGER);
            } else {
                world.spawnEntity(loc, EntityType.VILLAGER);
            }
        }

    }

    private void placeBed(Block block, BlockFace face, Material type) {
        // Bed.Part lists HEAD before FOOT, so the head goes on the diamond block and the foot one
        // step back. With the emerald at x and the diamond at x+1 facing east, the head lands at
        // x+1 and the foot at x, replacing the emerald.
        for(Bed.Part part : Bed.Part.values()) {
            block.setBlockData(Bukkit.createBlockData(type, (blockData) -> {
                ((Bed) blockData).setPart(part);
                ((Bed) blockData).setFacing(face);
            }));

            // Stepping opposite the facing from the head reaches the block where the foot belongs.
            block = block.getRelative(face.getOppositeFace());
        }
    }

    // An emerald block next to a diamond block marks a bed; the diamond block's side gives its facing
    private HashMap<Location, BlockFace> findBedSpots(Chunk chunk, int y) {
        // Keyed by the diamond block's location, so a diamond touching two emerald markers yields
        // one bed, whose facing comes from the marker scanned last.
        HashMap<Location, BlockFace> result = new HashMap<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int yp = 0; yp < 55; yp++) {
                    int xo = chunk.getX() * 16 + x;
                    int zo = chunk.getZ() * 16 + z;
                    Location loc = new Location(chunk.getWorld(), xo, y + yp, zo);
                    Material mat = loc.getBlock().getType();
                    if(mat == Material.EMERALD_BLOCK) {
                        Block block = loc.getBlock();
                        // Sides are tested east, west, north, south, and only the first diamond
                        // found counts for each emerald.
                        if(block.getRelative(BlockFace.EAST).getType() == Material.DIAMOND_BLOCK) {
                            result.put(block.getRelative(BlockFace.EAST).getLocation(), BlockFace.EAST);
                        } else if(block.getRelative(BlockFace.WEST).getType() == Material.DIAMOND_BLOCK) {
                            result.put(block.getRelative(BlockFace.WEST).getLocation(), BlockFace.WEST);
                        } else if(block.getRelative(BlockFace.NORTH).getType() == Material.DIAMOND_BLOCK) {
                            result.put(block.getRelative(BlockFace.NORTH).getLocation(), BlockFace.NORTH);
                        } else if(block.getRelative(BlockFace.SOUTH).getType() == Material.DIAMOND_BLOCK) {
                            result.put(block.getRelative(BlockFace.SOUTH).getLocation(), BlockFace.SOUTH);
                        }
                    } else if (mat == Material.CHEST) {
                        // Chests are filled during the scan, before any bed is placed.
                        fillChest(loc);
                    } else if(mat == Material.GLOWSTONE ||
                                mat == Material.TORCH ||
                                mat == Material.SEA_LANTERN ||
                                mat == Material.REDSTONE_LAMP ||
                                mat == Material.WALL_TORCH ||
                                mat == Material.END_ROD) {

                            // Replace the light source and put its original block data back
                            BlockData blockData = loc.getBlock().getBlockData().clone();
                            // The cloned data keeps the original material, so after both calls the
                            // block is the same light block it was before.
                            loc.getBlock().setType(Material.DIRT);
                            loc.getBlock().setBlockData(blockData);
                        }
                    }
                }
            }

        return result;

    }

    private void fillChest(Location loc) {
        if(!(loc.getBlock().getState() instanceof Chest)) {
            return;
        }
        Chest chest = (Chest) loc.getBlock().getState();

        List<LootEntry> items = GeneratorConfig.getInstance().getChestItems(context.getWorld().getName());

        Random random = context.getRandom();
        // The config's list is shuffled in place, so each chest tries the entries in a new order.
        Collections.shuffle(items, random);

        // Uniform over minItems to maxItems inclusive: with 1 and 3, nextInt(3) gives 0 to 2, plus
        // 1 gives 1 to 3; if maxItems is below minItems, nextInt throws IllegalArgumentException.
        int itemCount = random.nextInt(maxItems - minItems + 1) + minItems;

        int addedItems = 0;

        List<Integer> shuffledSlots = null;
        // Messy filling orders all slot indices at random, and each stack consumes the front
        // index, so stacks scatter without overlapping.
        if(shuffleSlots) {
            shuffledSlots = new ArrayList<>();
            for(int i = 0; i < chest.getInventory().getSize(); i++) {
                shuffledSlots.add(i);
            }
            Collections.shuffle(shuffledSlots, random);
        }

        // Each entry is tried once, and only entries whose chance roll passes count, so a chest
        // may end up with fewer than itemCount stacks.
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
                    // Otherwise addItem places the stack in the inventory's own order, merging
                    // with matching stacks where possible.
                    chest.getInventory().addItem(stack);
                }

                addedItems++;
            }
        }
    }

}
