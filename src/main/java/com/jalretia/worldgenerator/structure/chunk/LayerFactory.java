/*
 * Decides where multi-chunk structures go and which chunk cell each chunk receives. Sites start at
 * chunk coordinates whose absolute values are both multiples of SPACING and span GRID_SIZE chunks
 * per axis from there. A site is used only if all its chunks pass terrain and village checks. The
 * layout is picked from the biome at the site corner with a Random seeded by the site, so each
 * chunk of a site independently picks the same layout. Plain-biome layouts load once in the
 * constructor; custom biomes supply their own.
 */
package com.jalretia.worldgenerator.structure.chunk;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.CaveSystem;
import com.jalretia.worldgenerator.generation2.CustomBiome;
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

import org.xml.sax.SAXException;

public class LayerFactory {

    public static final int GRID_SIZE = 3;
    public static final int SPACING = 75;

    private GenerationContext context;
    /**
     * Filled per biome by loadLayouts. A biome whose folder has no files maps to an empty list.
     */
    private HashMap<BaseBiome, ArrayList<BalloonLayout>> layoutsByBiome;

    public LayerFactory(GenerationContext context) {
        this.context = context;
        this.layoutsByBiome = new HashMap<>();


        // A load failure is printed and leaves only the biomes loaded before it in the map.
        try {
            this.loadLayouts();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLayouts() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        for(BaseBiome biome : this.context.getBiomes()) {
            String biomeName = biome.getName();

            // Layouts are read from a folder named by getName, one layout per file.
            ArrayList<String> layouts = ResourceLoader.listFiles("structures/" + biomeName + "/");

            ArrayList<BalloonLayout> builds = new ArrayList<>();

            for (String file : layouts) {
                // Each file is parsed into a template and cut into chunk cells immediately.
                builds.add(BalloonLayout.create(new ResourceFile("/structures/" + biome.getName() + "/" + file).load()));
            }

            this.layoutsByBiome.put(biome, builds);
        }
    }

    private boolean isGridPoint(int x, int z) {
        int absX = Math.abs(x);
        int absZ = Math.abs(z);
        // Uses absolute values, so sites mirror around zero. On X, -75, 0 and 75 are grid points,
        // and a site at -75 covers chunks -75 to -73.
        return absX % SPACING == 0 && absZ % SPACING == 0;
    }

    /**
     * Returns the chunk's offset from its site's grid point. For example, chunk (77, 2) first
     * matches at u=2, v=2, because (75, 0) is a grid point.
     */
    private Coord findLayoutIndex(int x, int z) {
        for (int u = 0; u < GRID_SIZE; u++) {
            for (int v = 0; v < GRID_SIZE; v++) {
                // Hier mögliche Position im 3x3 Grid durchgehen
                int candidateX = x - u;
                int candidateZ = z - v;

                // Prüfen ob dies ein gültiger Startpunkt ist
                if (isGridPoint(candidateX, candidateZ)) {
                    return new Coord(u, v); // u,v ist die relative Position im Grid
                }
            }
        }

        return null; // Nicht in der passenden Region
    }


    /**
     * Runs the same search as findLayoutIndex but returns the grid point itself, in chunk
     * coordinates. Both searches must stay in step so that index and site agree.
     */
    private Coord findGridPoint(int x, int z) {
        // Alle möglichen Grid-Positionen prüfen (3x3)
        for (int u = 0; u < GRID_SIZE; u++) {
            for (int v = 0; v < GRID_SIZE; v++) {
                // Test Position basierend auf aktueller Koordinate
                int testX = x - u;
                int testZ = z - v;

                // Check ob das ein gültiger Grid-Punkt ist
                if (isGridPoint(testX, testZ)) {
                    return new Coord(testX, testZ);
                }
            }
        }
        return null;
    }

    /**
     * Tests all nine chunks of the site rather than just this one, so every chunk of a site gets
     * the same answer.
     */
    public boolean canSpawnAt(int x, int z) {
        Coord spawn = findGridPoint(x, z);
        if(spawn == null)
            return false;

        for(int u = 0; u < GRID_SIZE; u++) {
            for(int v = 0; v < GRID_SIZE; v++) {
                if(!isSuitableChunk(spawn.getX() + u, spawn.getZ() + v))
                    return false;
            }
        }

        return true;
    }

    private boolean isSuitableChunk(int x, int z) {
        // Keeps structures off village chunks.
        if(CaveSystem.getInstance().isVillageChunk(x, z, context))
            return false;

        int height = BiomeBlender.blendedValue(x * 16 + 8, z * 16 + 8, context);
        // Too close to water
        if(height < SurfaceFixer.configuredSeaLevel + 4)
            return false;

        // Too high
        if(height > 155)
            return false;

        // not steep edges
        for(int u = 0; u < 4; u++) {
            for(int v = 0; v < 4; v++) {
                // Samples the ridge mask on a 4x4 grid at 4-block steps across the chunk; any
                // nonzero value rejects the chunk.
                boolean edge = SurfaceFixer.RidgeMask.computeRidge(x * 16 + 4 * u, z * 16 + 4 * v, context.getSeed(), this.context) != 0;
                if(edge) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isStructureChunk(int x, int z) {
        BalloonStructure structure = this.getStructureAt(x, z);
        if(structure == null) {
            return false;
        }

        // Also requires a non-empty cell, so a chunk whose cell in the chosen layout is empty
        // generates nothing.
        return this.canSpawnAt(x, z) && context.isStructuresEnabled() && structure.getBlocks().size() != 0;
    }

    /**
     * Returns the block X/Z of the chosen layout's origin, or null when off-site or when the biome
     * has no layouts. It repeats getStructureAt's biome and Random choice so both pick the same
     * layout.
     */
    public Coord getSite(int x, int z) {
        Coord spawn = findGridPoint(x, z);
        if(spawn == null)
            return null;

        BaseBiome biome = BiomeBlender.nearestBiome(spawn.getX() * 16, spawn.getZ() * 16, context);
        Random rnd = this.createRandom(spawn.getX(), spawn.getZ());

        List<BalloonLayout> layouts;
        if(biome instanceof CustomBiome) {
            CustomBiome customBiome = (CustomBiome)biome;
            layouts = customBiome.getStructures();
        } else {
            layouts = this.layoutsByBiome.get(biome);
        }

        if(layouts.size() == 0) {
            return null;
        }

        BalloonLayout layout = layouts.get(rnd.nextInt(layouts.size()));


        int structureX = spawn.getX() * 16 + layout.getOffsetX();
        int structureZ = spawn.getZ() * 16 + layout.getOffsetZ();

        return new Coord(structureX, structureZ);
    }

    public BalloonStructure getStructureAt(int x, int z) {
        Coord index = findLayoutIndex(x, z);
        if(index == null)
            return null;

        // Non-null whenever findLayoutIndex matched, since both run the same search.
        Coord spawn = findGridPoint(x, z);

        BaseBiome biome = BiomeBlender.nearestBiome(spawn.getX() * 16, spawn.getZ() * 16, context);
        Random rnd = this.createRandom(spawn.getX(), spawn.getZ());

        List<BalloonLayout> layouts;
        if(biome instanceof CustomBiome) {
            CustomBiome customBiome = (CustomBiome)biome;
            layouts = customBiome.getStructures();
        } else {
            layouts = this.layoutsByBiome.get(biome);
        }


        if(layouts.size() == 0) {
            return null;
        }

        BalloonLayout layout = layouts.get(rnd.nextInt(layouts.size()));

        return layout.getStructures()[index.getX()][index.getZ()];
    }

    private Random createRandom(int x, int z) {
        // For example, site (75, 0) gives the seed 75*256 + 0 = 19200.
        return new Random(x * 256 + z);
    }

    /**
     * Depending on the method that returns it, this holds chunk coordinates, a grid index or block
     * coordinates.
     */
    public class Coord {
        private int x, z;

        public Coord(int x, int z) {
            this.x = x;
            this.z = z;
        }

        public int getX() {
            return x;
        }

        public int getZ() {
            return z;
        }
    }

}
