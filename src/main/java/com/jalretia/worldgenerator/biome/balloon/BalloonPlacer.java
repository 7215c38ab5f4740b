/*
 * Places balloon structures on a grid of chunk cells. A cell whose coordinates are both multiples
 * of three may be a spawn cell, decided by a Random seeded from the cell and world seed. It owns
 * the three by three chunks from that corner. A second seeded Random picks a layout, whose
 * structure array gives the piece for each of the nine chunks. Layouts load once from the balloon
 * resources in the constructor.
 */
package com.jalretia.worldgenerator.biome.balloon;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.structure.chunk.BalloonStructure;
import com.jalretia.worldgenerator.structure.chunk.BalloonLayout;
import com.jalretia.worldgenerator.schematic.ResourceFile;
import com.jalretia.worldgenerator.schematic.ResourceLoader;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class BalloonPlacer
{
    private GenerationContext settings;
    private ArrayList<BalloonLayout> balloons;
    private int cellSize = 3;

    public BalloonPlacer(GenerationContext settings)
    {
        this.settings = settings;
        this.balloons = new ArrayList<>();
        // Load errors are printed and swallowed, so the list may be partial or empty.
        try {
            this.loadBalloons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBalloons() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        for (String f : ResourceLoader.listResources("balloon/")) {
            String path = "/balloon/" + f;
            this.balloons.add(BalloonLayout.create(new ResourceFile(path).read()));
        }
    }

    private boolean isSpawnCell(int cellX, int cellZ) {
        int x = Math.abs(cellX);
        int z = Math.abs(cellZ);

        // Seeding from the cell and world seed gives the same cell the same draw on every call.
        Random r = new Random(235323 * cellX + cellZ * 983761 + settings.getSeed() * 3267199);
        // Both coordinates must be multiples of 3, and getBalloonProbability acts as the spawn chance.
        return x % this.cellSize == 0 && z % this.cellSize == 0 && r.nextDouble() < settings.getBalloonProbability();
    }

    private Position findCellOffset(int x, int z) {
        // Each axis checks three consecutive values, which contain exactly one multiple of three,
        // so at most one spawn cell can be found. Example: from (7,4) it reaches (6,3) and returns
        // offset (1,1) if that cell passes its draw.
        for(int cellX = 0; cellX < this.cellSize; cellX++) {
            for(int cellZ = 0; cellZ < this.cellSize; cellZ++) {
                if(this.isSpawnCell(x - cellX, z - cellZ)) {
                    return new Position(cellX, cellZ);
                }
            }
        }

        return null;
    }

    /**
     * Uses the same search order as findCellOffset, so both resolve the same cell.
     */
    private Position findCellOrigin(int x, int z) {
        for(int cellX = 0; cellX < this.cellSize; cellX++) {
            for(int cellZ = 0; cellZ < this.cellSize; cellZ++) {
                if(this.isSpawnCell(x - cellX, z - cellZ)) {
                    return new Position(x - cellX, z - cellZ);
                }
            }
        }

        return null;
    }

    public boolean canSpawnAt(int x, int z){
        Position origin = findCellOrigin(x, z);
        if(origin == null) {
            return false;
        }
        for(int i = 0; i < cellSize; i++) {
            for (int j = 0; j < cellSize; j++) {
                boolean isClear = isChunkClear(origin.getOffsetX() + i,origin.getOffsetZ() + j);
                if(!isClear) return false;
            }
        }

        return true;

    }


    private boolean isChunkClear(int chunkX, int chunkZ){
        // Samples the blended height at the chunk centre; above 180 the chunk blocks the balloon.
        int height = BiomeBlender.blendedValue(chunkX*16+8, chunkZ*16+8, this.settings);
        if (height > 180) return false;
        return true;
    }

    public boolean isInside(int x, int z){
        BalloonStructure map = getBalloonAt(x, z);
        if(map == null) return  false;

        // Both the piece for this chunk and the whole cell's height check must pass.
        return canSpawnAt(x, z) && map.getBlocks().size() != 0;
    }

    public Position pickBalloonPosition(int x, int z){
        Position origin = findCellOrigin(x, z);
        if(origin == null){
            return null;
        }
        // Seeded from the origin, so all nine chunks of a cell pick the same layout; nextInt needs
        // at least one loaded layout.
        Random rand = createRandom(origin.getOffsetX(), origin.getOffsetZ());
        BalloonLayout layout = this.balloons.get(rand.nextInt(this.balloons.size()));
        int tlX = origin.getOffsetX() * 16 + layout.getOffsetX();
        int tlZ = origin.getOffsetZ() * 16 + layout.getOffsetZ();
        return new Position(tlX, tlZ);
    }

    public BalloonStructure getBalloonAt(int x, int z)
    {
        Position offset = findCellOffset(x, z);
        // With no layout loaded there is no balloon to place.
        if(offset == null || this.balloons.isEmpty()) return null;

        Position origin = findCellOrigin(x, z);
        Random rand = createRandom(origin.getOffsetX(), origin.getOffsetZ());
        BalloonLayout layout = this.balloons.get(rand.nextInt(this.balloons.size()));

        // The offset within the cell selects this chunk's piece of the layout.
        return layout.getStructures()[offset.getOffsetX()][offset.getOffsetZ()];
    }

    private Random createRandom(int x, int y) {
        return new Random(x * 247841 + y * 437121 + settings.getSeed() * 764731);
    }

    public class Position {
        private int offsetX;
        private int offsetZ;

        public Position(int x, int z) {
            this.offsetX = x;
            this.offsetZ = z;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetZ() {
            return offsetZ;
        }
    }
}
