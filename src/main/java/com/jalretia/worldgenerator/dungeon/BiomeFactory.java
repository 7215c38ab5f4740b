/*
 * Holds six fixed flags for one dungeon cell's openings. The constructor sets them once, and each
 * side has its own getter to read them.
 */
package com.jalretia.worldgenerator.dungeon;

/**
 * One cell of a dungeon network: which of its six sides open to a neighbouring cell.
 */
public class BiomeFactory {

    private boolean up;
    private boolean down;
    private boolean west;
    private boolean east;
    private boolean south;
    private boolean north;

    /**
     * The arguments run up, down, west, east, south, north. Swapping two of them still compiles,
     * so callers must keep this order.
     */
    public BiomeFactory(boolean up, boolean down, boolean west, boolean east, boolean south, boolean north) {
        this.up = up;
        this.down = down;
        this.west = west;
        this.east = east;
        this.south = south;
        this.north = north;
    }

    public boolean hasUp() {
        return up;
    }

    public boolean hasDown() {
        return down;
    }

    public boolean hasWest() {
        return west;
    }

    public boolean hasEast() {
        return east;
    }

    public boolean hasSouth() {
        return south;
    }

    public boolean hasNorth() {
        return north;
    }

    @Override
    public String toString() {
        // Lists the flags in constructor order, for example up=true, down=false, west=false,
        // east=true, south=false, north=false.
        return "up=" + up + ", down=" + down + ", west=" + west + ", east=" + east + ", south=" + south + ", north=" + north;
    }
}
