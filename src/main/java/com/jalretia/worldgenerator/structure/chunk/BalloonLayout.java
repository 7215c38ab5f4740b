/*
 * Cuts a DungeonTemplate into a GRID_SIZE by GRID_SIZE grid of per-chunk BalloonStructures, each
 * holding its blocks in chunk-local X and Z. It also records the origin's X/Z offset from the
 * template's minimum corner. create is the only way to build one, and LayerFactory indexes the
 * grid by a chunk's position within its site.
 */
package com.jalretia.worldgenerator.structure.chunk;

import com.jalretia.worldgenerator.schematic.BlockPos;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.schematic.StructureBlock;

public class BalloonLayout {

    private BalloonStructure[][] structures;
    private int offsetX;
    private int offsetZ;

    /**
     * Private, so every layout comes from create. Every cell starts as an empty structure, so a
     * cell that gets no blocks is still non-null.
     */
    private BalloonLayout() {
        this.structures = new BalloonStructure[LayerFactory.GRID_SIZE][LayerFactory.GRID_SIZE];

        for(int u = 0; u < LayerFactory.GRID_SIZE; u++) {
            for(int v = 0; v < LayerFactory.GRID_SIZE; v++) {
                this.structures[u][v] = new BalloonStructure();
            }
        }
    }

    public BalloonStructure[][] getStructures() {
        return structures;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    public static BalloonLayout create(DungeonTemplate template) {
        BalloonLayout layout = new BalloonLayout();

        // The offsets give the template origin's distance, in blocks, from the minimum corner of
        // the site.
        layout.offsetX = template.getOrigin().getPosition().getX() - template.getMinX();
        layout.offsetZ = template.getOrigin().getPosition().getZ() - template.getMinZ();


        for(int u = 0; u < LayerFactory.GRID_SIZE; u++) {

            for(int v = 0; v < LayerFactory.GRID_SIZE; v++) {
                for(StructureBlock block : template.getBlocks()) {

                    int x = block.getPosition().getX();
                    int y = block.getPosition().getY();
                    int z = block.getPosition().getZ();


                    x = (x - template.getMinX());
                    z = (z - template.getMinZ());

                    // Each cell covers 16 columns per axis, so a relative x of 37 lands in cell 2
                    // at local x 5. With a grid of 3, blocks 48 or more past the minimum fall in
                    // no cell and are not kept.
                    if(x >= u * 16 && x < (u+1) * 16) {
                        if(z >= v * 16 && z < (v+1) * 16) {
                            // Y is stored relative to the origin's Y, so the origin level becomes
                            // 0, which BalloonFoundation treats as the foundation layer.
                            BlockPos p = new BlockPos(
                                    (x % 16),
                                    y-template.getOrigin().getPosition().getY(),
                                    (z % 16)
                            );
                            StructureBlock b = new StructureBlock(p, block.getMaterialName(), block.getBlockData());
                            layout.structures[u][v].addBlock(b);
                        }
                    }


                }
            }

        }

        return layout;
    }



}
