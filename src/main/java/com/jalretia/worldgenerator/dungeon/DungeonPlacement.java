package com.jalretia.worldgenerator.dungeon;

import com.jalretia.worldgenerator.schematic.DungeonTemplate;

/**
 * The room of one dungeon cell on one level, its rotation in quarter turns and the chunk-local
 * column its origin is placed at. The room is null when the cell has no room.
 */
public class DungeonPlacement {

    private int rotation;
    private int xOffset;
    private int zOffset;
    private int level;
    private DungeonTemplate room;

    public DungeonPlacement(int rotation, int xOffset, int zOffset, int level, DungeonTemplate room) {
        this.rotation = rotation;
        this.xOffset = xOffset;
        this.zOffset = zOffset;
        this.level = level;
        this.room = room;
    }

    public int getRotation() {
        return rotation;
    }

    public int getX() {
        return xOffset;
    }

    public int getZ() {
        return zOffset;
    }

    public int getLevel() {
        return level;
    }

    public DungeonTemplate getRoom() {
        return room;
    }
}
