/*
 * Breaks connected tree blocks when a player breaks one in a world whose generator is a
 * WorldChunkGenerator. onBlockBreak starts fellTree at depth 0. fellTree breaks the block, then,
 * for each face neighbour that is still a tree block, schedules a task five ticks later that
 * continues one level deeper. The feature flag and the depth limit are read from GeneratorConfig
 * once, when the listener is built.
 */
package com.jalretia.worldgenerator.listener;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class TreeFellListener implements Listener {

    public static final int DELAY_TICKS = 5;

    private int maxDepth;
    private boolean enabled;

    public TreeFellListener() {
        enabled = GeneratorConfig.getInstance().isTreeFeller();
        maxDepth = GeneratorConfig.getInstance().getTreeFellerRadius();
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if(!(event.getBlock().getWorld().getGenerator() instanceof WorldChunkGenerator)) {
            return;
        }
        if(!enabled) {
            return;
        }
        if(isTreeBlock(event.getBlock().getType())) {
            fellTree(event.getBlock(), 0);
        }
    }

    private boolean isTreeBlock(Material material) {
        // Matches by substring of the enum name, so OAK_LOG, STRIPPED_BIRCH_WOOD and OAK_LEAVES
        // all count.
        return material.toString().contains("LOG") || material.toString().contains("WOOD") || material.toString().contains("LEAVES");
    }
    private void fellTree(Block blockBroken, int depth) {
        // With maxDepth 3, blocks at depths 0, 1 and 2 break, reaching three face steps from the
        // first block; a limit of 0 or less breaks nothing here.
        if(depth >= maxDepth) {
            return;
        }
        depth++;
        blockBroken.breakNaturally();
        List<Block> neighbors = getNeighbors(blockBroken);
        for(Block neighbor : neighbors) {
            if(isTreeBlock(neighbor.getType())) {
                int finalDepth = depth;
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("Stratos"), () -> {
                    // Rechecked when the task runs, since several neighbours can schedule the same
                    // block and only the first task finds it still a tree block.
                    if(isTreeBlock(neighbor.getType())) {
                        fellTree(neighbor, finalDepth);
                    }
                }, DELAY_TICKS);
            }
        }
    }
    private List<Block> getNeighbors(Block block) {
        List<Block> neighbors = new ArrayList<>();
        neighbors.add(block.getLocation().add(0,1,0).getBlock());
        neighbors.add(block.getLocation().add(0,-1,0).getBlock());
        neighbors.add(block.getLocation().add(1,0,0).getBlock());
        neighbors.add(block.getLocation().add(-1,0,0).getBlock());
        neighbors.add(block.getLocation().add(0,0,1).getBlock());
        neighbors.add(block.getLocation().add(0,0,-1).getBlock());
        return neighbors;
    }

}
