/*
 * Builds a seeded size-by-size grid of dungeon cells on LEVELS levels for one network origin
 * chunk. generate visits level, then z, then x, so a cell's west, north and lower neighbours are
 * always built first. East, south and up openings are rolled at random. West, north and down copy
 * the neighbour's east, south or up flag, so both ends of a passage agree.
 */
package com.jalretia.worldgenerator.dungeon;

import com.jalretia.worldgenerator.generation.GenerationContext;

import java.util.Random;

public class DungeonNetwork {
    /**
     * Only level 0 can roll an up link, and only level 1 can take a down link.
     */
    public static final int LEVELS = 2;
    private GenerationContext context;
    private BiomeFactory[][][] cells;
    private int size;


    /**
     * A chunk off the network spacing is only reported; the grid is still built for it.
     */
    public DungeonNetwork(int x, int z, GenerationContext context){

        if(Math.abs(x) % context.getDungeonSpace() != 0 || Math.abs(z) % context.getDungeonSpace() != 0){
            try {
                throw new Exception("No Dungeon network at chunk " + x  + ", " + z);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.context = context;
        this.size = context.getDungeonWidth();
        this.cells = new BiomeFactory[size][size][LEVELS];

        generate(x, z);
    }

    private void generate(int x, int z){
        // The seed depends only on the origin chunk and the world seed, so rebuilding gives the
        // same layout. For example, chunk (8, 4) seeds with 8 * 255 + 4 = 2044 plus the world
        // seed.
        Random random = new Random(x * 255 + z + context.getSeed());
        double chance = 0.55;
        double upChance = 0.05;

        for(int y = 0; y < LEVELS; y++){
            for(int cellZ = 0; cellZ < size; cellZ++){
                for(int cellX = 0; cellX < size; cellX++){
                    // The level-0 origin is fixed with only east and south open, using the
                    // argument order up, down, west, east, south, north from below.
                    if(cellX == 0 && cellZ == 0 && y == 0) cells[cellX][cellZ][y] = new BiomeFactory(false, false, false, true, true, false);
                    else{
                        boolean up = false;
                        boolean down = false;

                        boolean west = false;
                        boolean north = false;
                        boolean south = false;
                        boolean east = false;
                        // The && skips nextDouble when the move is impossible, so adding or
                        // reordering draws shifts every later roll and changes the layout.
                        if(canMoveEast(cellX, y, cellZ) && random.nextDouble() < chance) east = true;
                        if(canMoveWest(cellX, y, cellZ) && linksWest(cellX, y, cellZ)) west = true;
                        if(canMoveNorth(cellX, y, cellZ) && linksNorth(cellX, y, cellZ)) north = true;
                        if(canMoveSouth(cellX, y, cellZ) && random.nextDouble() < chance) south = true;
                        if(isUpperLevel(cellX, y, cellZ) && linksBelow(cellX, y, cellZ)) down = true;
                        // Up needs a 5% roll, no down link, and no up link among the already built
                        // cells of the surrounding 3 by 3 block.
                        if(isIsolatedCell(cellX, y, cellZ) && !down && random.nextDouble() < upChance) up = true;
                        this.cells[cellX][cellZ][y] = new BiomeFactory(up, down, west, east, south, north);
                    }
                }
            }
        }
    }

    /**
     * These checks only test the grid edge; with size 4, east is allowed for cellX 0 to 2.
     */
    private boolean canMoveEast(int cellX, int y, int cellZ){
        if(cellX >= size-1) return false;
        return true;
    }
    private boolean canMoveWest(int cellX, int y, int cellZ){
        if(cellX <= 0) return false;
        return true;
    }
    private boolean canMoveSouth(int cellX, int y, int cellZ){
        if(cellZ >= size-1) return false;
        return true;
    }
    private boolean canMoveNorth(int cellX, int y, int cellZ){
        if(cellZ <= 0) return false;
        return true;
    }
    /**
     * Returns false on the top level; cells not yet generated are null and skipped.
     */
    private boolean isIsolatedCell(int cellX, int y, int cellZ){
        if(y >= LEVELS - 1) return false;

        for(int dx = -1; dx < 2; dx++){
            for(int dz = -1; dz < 2; dz++){
                int nx = cellX - dx;
                int nz = cellZ - dz;
                if(nx >= 0 && nz >= 0 && nx < size && nz < size){
                    BiomeFactory cell = cells[nx][nz][y];
                    if(cell == null) continue;
                    if(cell.hasUp()) return false;
                }
            }
        }
        return true;
    }
    private boolean isUpperLevel(int cellX, int y, int cellZ){
        if(y <= 0) return false;
        return true;
    }
    /**
     * Reads the already built west neighbour and copies its east flag, which relies on the
     * visiting order in generate.
     */
    private boolean linksWest(int cellX, int y, int cellZ){
        int dx = cellX-1;
        BiomeFactory cell = this.cells[dx][cellZ][y];

        if(cell == null) try {
            throw new Exception("Ceil is null at : " + dx + ", " + y + ", " + cellZ);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cell.hasEast()) return true;
        return false;
    }
    private boolean linksNorth(int cellX, int y, int cellZ){
        int dz = cellZ-1;
        BiomeFactory cell = this.cells[cellX][dz][y];

        if(cell == null) try {
            throw new Exception("Ceil is null at : " + cellX + ", " + y + ", " + dz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cell.hasSouth()) return true;
        return false;
    }
    private boolean linksBelow(int cellX, int y, int cellZ){
        int dy = y-1;
        BiomeFactory cell = this.cells[cellX][cellZ][dy];

        if(cell == null) try {
            throw new Exception("Ceil is null at : " + cellX + ", " + dy + ", " + cellZ);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(cell.hasUp()) return true;
        return false;
    }
    /**
     * Returns the backing array itself, indexed [x][z][level].
     */
    public BiomeFactory[][][] getCells() {
        return this.cells;
    }

    private void debugPrint(){
        for(int y = 0; y < LEVELS; y++){
            for(int z = 0; z < size; z++){
                for(int x = 0; x < size; x++){
                    System.out.println("-----------------------------------");
                    System.out.println("Cell : " + x + ", " + z + ", " + y);
                    System.out.println(cells[x][z][y]);
                }
            }
        }
    }
}
