/*
 * Decides which chunks belong to villages and holds the village templates. A single instance,
 * built when the class loads, reads house and centre templates for every BiomeCategory from
 * resource folders named after the lowercased category. Centres sit where both chunk coordinates
 * are multiples of VILLAGE_SPACING in absolute value. isVillageChunk widens that to a band around
 * each centre and filters by biome and ridges, and getCenterBiome maps a village chunk back to its
 * centre's biome. LayerFactory calls isVillageChunk to keep structures out.
 */
package com.jalretia.worldgenerator.village;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.ResourceFile;
import com.jalretia.worldgenerator.schematic.ResourceLoader;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class CaveSystem {

    public static final int VILLAGE_SPACING = 50;

    /**
     * Created eagerly, so templates load the first time the class is used.
     */
    private static CaveSystem instance = new CaveSystem();

    public static CaveSystem getInstance() {
        return instance;
    }


    private HashMap<BiomeCategory, ArrayList<DungeonTemplate>> houses;
    private HashMap<BiomeCategory, ArrayList<DungeonTemplate>> centers;

    private CaveSystem() {
        this.houses = new HashMap<>();
        this.centers = new HashMap<>();

        // Houses load before centres. An exception stops loading and is printed, leaving later
        // categories without an entry.
        try {
            this.loadHouses();
            this.loadCenters();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every category gets an entry, NONE and CUSTOM included, with an empty list when its folder
     * has no files.
     */
    private void loadCenters() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        for(BiomeCategory category : BiomeCategory.values()) {
            ArrayList<String> names = ResourceLoader.listFiles("villages/" + category.toString().toLowerCase() + "/center/");

            ArrayList<DungeonTemplate> templates = new ArrayList<>();
            for(String file : names)
                templates.add(new ResourceFile("/villages/" + category.toString().toLowerCase() + "/center/" + file).load());

            centers.put(category, templates);
        }
    }

    private void loadHouses() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {

        for(BiomeCategory category : BiomeCategory.values()) {
            ArrayList<String> names = ResourceLoader.listFiles("villages/" + category.toString().toLowerCase() + "/houses/");

            ArrayList<DungeonTemplate> templates = new ArrayList<>();
            for(String file : names)
                templates.add(new ResourceFile("/villages/" + category.toString().toLowerCase() + "/houses/" + file).load());

            houses.put(category, templates);
        }

    }

    /**
     * A village chunk needs villages enabled, a remainder of 0, 1, 2, 48 or 49 on both axes, known
     * biome categories at all four corners, and no ridge. That gives a 5x5 chunk block around each
     * centre.
     */
    public boolean isVillageChunk(int x, int z, GenerationContext context) {
        if(!context.isVillagesEnabled()) {
            return false;
        }
        // Absolute values mirror the pattern around zero. Chunk x=-48 gives remainder 48 and
        // passes, x=51 gives 1 and passes, and x=3 gives 3 and fails.
        int dvx = Math.abs(x);
        int dvz = Math.abs(z);

        // Village chunks lie within two chunks of a spacing multiple on both axes
        if(dvx % VILLAGE_SPACING != 0 && dvx % VILLAGE_SPACING != 1 && dvx % VILLAGE_SPACING != 2 && dvx % VILLAGE_SPACING != 49 && dvx % VILLAGE_SPACING != 48)
            return false;
        if(dvz % VILLAGE_SPACING != 0 && dvz % VILLAGE_SPACING != 1 && dvz % VILLAGE_SPACING != 2 && dvz % VILLAGE_SPACING != 49 && dvz % VILLAGE_SPACING != 48)
            return false;

        // Chunk coordinates become block coordinates for the biome check. The cheaper remainder
        // tests run first.
        return this.isValidArea(x * 16, z * 16, context) && !this.isBlocked(context, x, z);
    }

    /**
     * Takes 16 ridge samples at 4-block steps over the chunk; any nonzero value blocks it.
     */
    private boolean isBlocked(GenerationContext context, int chunkX, int chunkZ) {
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;

        for(int u = 0; u < 16; u+=4) {
            for(int v = 0; v < 16; v+=4) {
                boolean ridge = SurfaceFixer.RidgeMask.computeRidge(baseX + u, baseZ + v, context.getSeed(), context) != 0;

                if(ridge)
                    return true;
            }
        }

        return false;
    }


    /**
     * Ignores the villages setting and the biome checks, and tests the spacing only.
     */
    public boolean isVillageCenter(int x, int z) {

        int dvx = Math.abs(x);
        int dvz = Math.abs(z);

        return dvx % VILLAGE_SPACING == 0 && dvz % VILLAGE_SPACING == 0;
    }

    /**
     * x and z are block coordinates of the chunk's corner. The biomes at all four corners must
     * have a category other than NONE.
     */
    private boolean isValidArea(int x, int z, GenerationContext context) {

        BaseBiome lt = BiomeBlender.nearestBiome(x, z, context);
        BaseBiome rt = BiomeBlender.nearestBiome(x + 15, z, context);
        BaseBiome lb = BiomeBlender.nearestBiome(x, z + 15, context);
        BaseBiome rb = BiomeBlender.nearestBiome(x + 15, z + 15, context);

        return lt.getCategory() != BiomeCategory.NONE && rt.getCategory() != BiomeCategory.NONE && lb.getCategory() != BiomeCategory.NONE && rb.getCategory() != BiomeCategory.NONE;

    }

    public BiomeCategory getCategoryAt(int x, int z, GenerationContext context) {
        return getCenterBiome(x, z, context).getCategory();
    }

    /**
     * If the chunk fails isVillageChunk, a stack trace is logged but a centre is still computed.
     */
    public BaseBiome getCenterBiome(int x, int z, GenerationContext context) {
        if(!isVillageChunk(x, z, context)) {
            try {
                throw new Exception("Not a village chunk");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // npx becomes the distance to the nearest multiple of VILLAGE_SPACING: remainders above 5
        // are replaced by 50 minus the remainder.
        int npx = Math.abs(x) % (VILLAGE_SPACING);
        int npz = Math.abs(z) % (VILLAGE_SPACING);

        if(npx > VILLAGE_SPACING/10) {
            npx = Math.abs(npx - VILLAGE_SPACING);
        }
        if(npz > VILLAGE_SPACING/10) {
            npz = Math.abs(npz - VILLAGE_SPACING);
        }

        int centerX = 0;
        // The direction is chosen by testing x+npx. For example, x=49 gives npx 1 and centre 50;
        // x=-49 gives npx 1, -48 fails, so the centre is -50; x=2 gives centre 0.
        if(Math.abs(x + npx) % VILLAGE_SPACING == 0) {
            centerX = x + npx;
        } else {
            centerX = x - npx;
        }

        int centerZ = 0;
        if(Math.abs(z + npz) % VILLAGE_SPACING == 0) {
            centerZ = z + npz;
        } else {
            centerZ = z - npz;
        }

        // The biome is sampled at the middle block of the centre chunk.
        return BiomeBlender.nearestBiome(centerX * 16 + 8, centerZ * 16 + 8, context);
    }

    /**
     * HashMap.get gives null for any category that never got an entry.
     */
    public ArrayList<DungeonTemplate> getHouses(BiomeCategory category) {
        return houses.get(category);
    }

    public ArrayList<DungeonTemplate> getCenters(BiomeCategory category) {
        return centers.get(category);
    }
}
