/*
 * Holds one placement per dungeon level, filled by DungeonTemplates.buildDungeon.
 */
package com.jalretia.worldgenerator.dungeon;

public class DungeonPieces {

    protected DungeonPlacement[] pieces = new DungeonPlacement[2];

    public DungeonPlacement[] getPieces() {
        return pieces;
    }
}
