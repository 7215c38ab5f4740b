/*
 * Loads every dungeon template group from classpath folders at construction and serves them to
 * DungeonBuilder. The groups are split by horizontal opening layout and by whether a piece is
 * normal, leads up or leads down. For a chunk, buildDungeon finds the network origin behind it,
 * fetches that network, and asks DungeonBuilder for one placement per level. isNetworkChunk marks
 * origins with the same spacing test the DungeonNetwork constructor uses.
 */
package com.jalretia.worldgenerator.dungeon;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.cache.GridCache;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.ResourceFile;
import com.jalretia.worldgenerator.schematic.ResourceLoader;

import java.util.ArrayList;

public class DungeonTemplates {
    /**
     * Supplies the world, spacing, width and the Random that DungeonBuilder draws from.
     */
    private GenerationContext context;

    /**
     * Normal lists serve cells without a vertical link, up and down lists serve cells with that
     * link, and only the down group has a zero-opening list.
     */
    private ArrayList<DungeonTemplate> normalTwoBended;
    private ArrayList<DungeonTemplate> normalTwoStraight;
    private ArrayList<DungeonTemplate> normalOneDirection;
    private ArrayList<DungeonTemplate> normalThreeDirection;
    private ArrayList<DungeonTemplate> normalFourDirection;

    private ArrayList<DungeonTemplate> upOneDirection;
    private ArrayList<DungeonTemplate> upTwoStraight;
    private ArrayList<DungeonTemplate> upTwoBended;
    private ArrayList<DungeonTemplate> upThreeDirection;
    private ArrayList<DungeonTemplate> upFourDirection;

    private ArrayList<DungeonTemplate> downZeroDirection;
    private ArrayList<DungeonTemplate> downOneDirection;
    private ArrayList<DungeonTemplate> downTwoStraight;
    private ArrayList<DungeonTemplate> downTwoBended;
    private ArrayList<DungeonTemplate> downThreeDirection;
    private ArrayList<DungeonTemplate> downFourDirection;

    /**
     * Read once in the constructor from the generator config, keyed by the world's name.
     */
    private boolean enabled;

    public DungeonTemplates(GenerationContext context){
        this.context = context;
        initLists();
        this.enabled = GeneratorConfig.getInstance().isDungeonsEnabled(context.getWorld().getName());
    }

    /**
     * Obtains the network for an origin chunk from GridCache.getRegion.
     */
    private DungeonNetwork getNetwork(int x, int z){
        return GridCache.getInstance().getRegion(x, z, context);
    }

    /**
     * Returns null when no network origin lies within getDungeonWidth chunks back on both axes.
     * Otherwise it returns one placement per level.
     */
    public DungeonPieces buildDungeon(int x, int z){
        int networkChunkZ = -1;
        int networkChunkX = -1;

        DungeonNetwork network = null;

        // Steps back 0 to width-1 chunks on each axis. When several origins qualify, the last
        // match is kept: largest gridX, then largest gridZ. For example, with spacing 4 and width
        // 4, chunk (5, 6) finds origin (4, 4) at gridX 1 and gridZ 2.
        for(int gridX = 0; gridX < context.getDungeonWidth(); gridX++){
            for(int gridZ = 0; gridZ < context.getDungeonWidth(); gridZ++){
                if(isNetworkChunk(x - gridX, z - gridZ)){
                    network = getNetwork(x - gridX, z - gridZ);
                    networkChunkZ = gridZ;
                    networkChunkX = gridX;
                }
            }
        }

        // No origin within reach means this chunk has no dungeon.
        if(network == null) return null;

        DungeonPieces pieces = new DungeonPieces();

        // Level numbers index pieces directly, whose array length of 2 matches LEVELS.
        for(int level = 0; level < DungeonNetwork.LEVELS; level++){
            // Cells are looked up by the offset from the origin chunk, so that offset has to stay
            // below the network size, getDungeonWidth.
            DungeonPlacement piece = DungeonBuilder.build(network.getCells()[networkChunkZ][networkChunkX][level], context, level);
            pieces.pieces[level] = piece;
        }

        return pieces;

    }

    /**
     * True when both coordinates are multiples of getDungeonSpace. With a size of 4, chunk (-8,
     * 12) qualifies and (-6, 12) does not.
     */
    public boolean isNetworkChunk(int x, int z){
        // Math.abs makes negative chunks follow the same spacing as positive ones, so -8 passes
        // just like 8.
        if(Math.abs(x) % context.getDungeonSpace() == 0 && Math.abs(z) % context.getDungeonSpace() == 0){
            return true;
        }
        return false;
    }

    /**
     * Each list must exist before loadTemplates appends to it.
     */
    private void initLists(){
        normalTwoBended = new ArrayList<>();
        normalTwoStraight = new ArrayList<>();
        normalOneDirection = new ArrayList<>();
        normalThreeDirection = new ArrayList<>();
        normalFourDirection = new ArrayList<>();

        upOneDirection = new ArrayList<>();
        upTwoStraight = new ArrayList<>();
        upTwoBended = new ArrayList<>();
        upThreeDirection = new ArrayList<>();
        upThreeDirection = new ArrayList<>();
        upFourDirection = new ArrayList<>();

        downZeroDirection = new ArrayList<>();
        downOneDirection = new ArrayList<>();
        downTwoStraight = new ArrayList<>();
        downTwoBended = new ArrayList<>();
        downThreeDirection = new ArrayList<>();
        downFourDirection = new ArrayList<>();

        // Folder paths end in a slash, so loadTemplates can append a listed file name directly.
        loadTemplates("dungeon/normal/two_bended_direction/", normalTwoBended);
        loadTemplates("dungeon/normal/two_straight_direction/", normalTwoStraight);
        loadTemplates("dungeon/normal/one_direction/", normalOneDirection);
        loadTemplates("dungeon/normal/three_direction/", normalThreeDirection);
        loadTemplates("dungeon/normal/four_direction/", normalFourDirection);

        loadTemplates("dungeon/up/one_direction/", upOneDirection);
        loadTemplates("dungeon/up/two_straight_direction/", upTwoStraight);
        loadTemplates("dungeon/up/two_bended_direction/", upTwoBended);
        loadTemplates("dungeon/up/three_direction/", upThreeDirection);
        loadTemplates("dungeon/up/four_direction/", upFourDirection);

        loadTemplates("dungeon/down/zero_direction/", downZeroDirection);
        loadTemplates("dungeon/down/one_direction/", downOneDirection);
        loadTemplates("dungeon/down/two_straight_direction/", downTwoStraight);
        loadTemplates("dungeon/down/two_bended_direction/", downTwoBended);
        loadTemplates("dungeon/down/three_direction/", downThreeDirection);
        loadTemplates("dungeon/down/four_direction/", downFourDirection);
    }

    /**
     * Appends one entry per listed file name, prefixed with a slash to form an absolute resource
     * path. If ResourceFile.load throws, the trace is printed and null is still added, so a list
     * can hold null entries that DungeonBuilder may pick.
     */
    private void loadTemplates(String folder, ArrayList<DungeonTemplate> templateArrayList){
        for(String fileName : ResourceLoader.listResources(folder)){
            String resourcePath = "/" + folder + fileName;

            DungeonTemplate template =  null;
            try {
                template = new ResourceFile(resourcePath).load();
            }catch (Exception e){
                e.printStackTrace();
            }

            templateArrayList.add(template);
        }
    }

    /**
     * The getters return the live lists rather than copies, and DungeonBuilder picks from them by
     * random index.
     */
    public ArrayList<DungeonTemplate> getNormalTwoBended() {
        return normalTwoBended;
    }

    public ArrayList<DungeonTemplate> getNormalTwoStraight() {
        return normalTwoStraight;
    }

    public ArrayList<DungeonTemplate> getNormalOneDirection() {
        return normalOneDirection;
    }

    public ArrayList<DungeonTemplate> getNormalThreeDirection() {
        return normalThreeDirection;
    }

    public ArrayList<DungeonTemplate> getNormalFourDirection() {
        return normalFourDirection;
    }

    public ArrayList<DungeonTemplate> getUpOneDirection() {
        return upOneDirection;
    }

    public ArrayList<DungeonTemplate> getUpTwoStraight() {
        return upTwoStraight;
    }

    public ArrayList<DungeonTemplate> getUpTwoBended() {
        return upTwoBended;
    }

    public ArrayList<DungeonTemplate> getUpThreeDirection() {
        return upThreeDirection;
    }

    public ArrayList<DungeonTemplate> getUpFourDirection() {
        return upFourDirection;
    }

    public ArrayList<DungeonTemplate> getDownZeroDirection() {
        return downZeroDirection;
    }

    public ArrayList<DungeonTemplate> getDownOneDirection() {
        return downOneDirection;
    }

    public ArrayList<DungeonTemplate> getDownTwoStraight() {
        return downTwoStraight;
    }

    public ArrayList<DungeonTemplate> getDownTwoBended() {
        return downTwoBended;
    }

    public ArrayList<DungeonTemplate> getDownThreeDirection() {
        return downThreeDirection;
    }

    public ArrayList<DungeonTemplate> getDownFourDirection() {
        return downFourDirection;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
