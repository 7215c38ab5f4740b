/*
 * Places tree templates on the surface of a chunk once the chunk window allows it. The constructor
 * loads, for each biome in the context, every template file under that biome's trees folder into a
 * map. Each populate call then makes up to the configured number of attempts. Each attempt picks a
 * random column, rejects unsuitable ground and, after a chain of checks, pastes a random template
 * for the nearest biome. Custom biomes supply their own tree list instead of the loaded map.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.biome.CanyonBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.CaveSystem;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation2.CustomBiome;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.ResourceFile;
import com.jalretia.worldgenerator.schematic.ResourceLoader;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.xml.sax.SAXException;

public class SurfacePopulator extends ChunkWindowPopulator {

    private GenerationContext worldSettings;
    private int seed;
    private HashMap<BaseBiome, ArrayList<DungeonTemplate>> treesByBiome;
    private int treeAttempts;


    public SurfacePopulator(int seed, GenerationContext worldSettings) {
        this.seed = seed;
        this.worldSettings = worldSettings;
        this.treesByBiome = new HashMap<>();
        // The tree factor is used directly as the number of placement attempts per chunk.
        treeAttempts = GeneratorConfig.getInstance().getTreeFactor(worldSettings.getWorld().getName());
        try {
            loadTrees();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTrees() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        for(BaseBiome biome : worldSettings.getBiomes()) {
            String biomeName = biome.getName();
            // Templates are found by folder: a biome's name selects the trees/<name>/ resource
            // folder, and an empty folder gives an empty list for that biome.
            ArrayList<String> fileNames = ResourceLoader.listFiles("trees/" + biomeName + "/");

            ArrayList<DungeonTemplate> templates = new ArrayList<>();

            for(String fileName : fileNames) {
                templates.add(new ResourceFile("/trees/" + biomeName + "/" + fileName).load());
            }

            treesByBiome.put(biome, templates);
        }
    }

    @Override
    public void populateReady(World world, Random random, Chunk chunk) {
        int xOrigin = chunk.getX() * 16;
        int zOrigin = chunk.getZ() * 16;

        for(int i = 0; i < treeAttempts; i++) {
            int xc = random.nextInt(16);
            int zc = random.nextInt(16);
            int x = xOrigin + xc;
            int z = zOrigin + zc;
            // The height is taken from the live world, so it includes blocks placed earlier in
            // population.
            int y = world.getHighestBlockYAt(x, z);

            if(y > 180) {
                // This ends the whole chunk, not just this attempt, so one high column stops all
                // remaining attempts.
                return;
            }

            // Columns lower than two above the configured sea level only skip this attempt.
            if(y < SurfaceFixer.configuredSeaLevel + 2) continue;

            Location treeLoc = new Location(world, x, y, z);
            // The four checks look at the block just under the found height, so trees are not
            // rooted on water, lily pads, lava or ice.
            if(treeLoc.clone().add(0, -1, 0).getBlock().getType() == Material.WATER) continue;
            if(treeLoc.clone().add(0, -1, 0).getBlock().getType() == Material.LILY_PAD) continue;
            if(treeLoc.clone().add(0, -1, 0).getBlock().getType() == Material.LAVA) continue;
            if(treeLoc.clone().add(0, -1, 0).getBlock().getType() == Material.ICE) continue;

            BaseBiome biome = BiomeBlender.nearestBiome(x, z, worldSettings);
            if (!(biome instanceof CanyonBiome)) {
                // Outside canyons the tree height is replaced by the blended terrain value, while
                // canyon trees keep the highest block found.
                treeLoc = new Location(treeLoc.getWorld(), treeLoc.getBlockX(), BiomeBlender.blendedValue(treeLoc.getBlockX(), treeLoc.getBlockZ(), worldSettings), treeLoc.getBlockZ());
            }

            try {
                // The tree probability acts as a chance to go on. A value of 0.3 ends the chunk about
                // 70% of the time. Every return below also ends the chunk, not just this attempt.
                if (random.nextDouble() > biome.getTreeProbability()) return;
                List<DungeonTemplate> trees;

                if (biome instanceof CustomBiome) {
                    trees = ((CustomBiome) biome).getTrees();
                } else {
                    trees = treesByBiome.get(biome);
                }

                if (trees.size() == 0) return;
                // Each check below rejects the spot by returning, which abandons every attempt
                // left in this chunk.
                if (!((SurfaceFixer.FluidClearance) null).isClearArea(treeLoc.getBlockX(), treeLoc.getBlockY(), treeLoc.getBlockZ(), seed, worldSettings)) return;
                if (SurfaceFixer.RidgeMask.computeRidge(treeLoc.getBlockX(), treeLoc.getBlockZ(), seed, worldSettings) != 0) return;
                if (!biome.isValidAt(treeLoc.getBlockX(), treeLoc.getBlockY(), treeLoc.getBlockZ())) return;
                // Village and structure chunks never get trees.
                if (CaveSystem.getInstance().isVillageChunk(chunk.getX(), chunk.getZ(), worldSettings))
                    return;
                if (worldSettings.getLayerFactory().isStructureChunk(chunk.getX(), chunk.getZ())) {
                    return;
                }


                // A template is chosen uniformly from the biome's list, and paste gets a second
                // argument from 0 to 3.
                trees.get(random.nextInt(trees.size())).paste(treeLoc, random.nextInt(4));
            } catch (Exception e) {
                // An exception here is only printed, and the loop moves on to the next attempt.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the map itself, so callers see and share the same template lists the populator uses.
     */
    public HashMap<BaseBiome, ArrayList<DungeonTemplate>> getTemplatesByBiome() {
        return treesByBiome;
    }
}
