/*
 * Turns one network cell into a placement. The number and layout of the cell's horizontal
 * openings, together with its up or down link, choose a template list from DungeonTemplates. A
 * random entry from that list is taken, along with a quarter-turn rotation and matching x and z
 * offsets. DungeonTemplates.buildDungeon calls build once per level. The draw uses the context's
 * Random, so the chosen template depends on how many draws came before.
 */
package com.jalretia.worldgenerator.dungeon;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;

import java.util.ArrayList;
import java.util.Random;

public class DungeonBuilder {

    /**
     * The template stays null for a cell with no horizontal opening and no down link. An empty
     * candidate list makes random.nextInt throw IllegalArgumentException, so every list a cell can
     * select needs at least one entry.
     */
    public static DungeonPlacement build(BiomeFactory cell, GenerationContext context, int level){
        Random random = context.getRandom();
        DungeonTemplates templates = context.getDungeonTemplates();

        int rotation = 0;
        int xoffset = 0;
        int zoffset = 0;
        DungeonTemplate template = null;
        ArrayList<DungeonTemplate> candidates = null;



        // Only the four horizontal sides are counted here; up and down choose between the normal,
        // up and down lists instead.
        int dirs = 0;
        if(cell.hasEast()) dirs++;
        if(cell.hasWest()) dirs++;
        if(cell.hasSouth()) dirs++;
        if(cell.hasNorth()) dirs++;

        boolean up = false;
        if(cell.hasUp()) up = true;

        boolean down = false;
        if(cell.hasDown()) down = true;

        // Having both links is only reported and building carries on; since up is tested before
        // down in every branch, an up list is used.
        if(down == true && up == true) try {
            throw new Exception("Dungeon up and down not allowed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(dirs == 1){
            if(up) candidates = templates.getUpOneDirection();
            else if(down ) candidates = templates.getDownOneDirection();
            else candidates = templates.getNormalOneDirection();

            template = candidates.get(random.nextInt(candidates.size()));

            // Exactly one side is open here, so the order of the tests does not matter: west gives
            // 0, north 1, east 2, south 3.
            if(cell.hasWest()) rotation = 0;
            else if(cell.hasEast()) rotation = 2;
            else if(cell.hasNorth()) rotation = 1;
            else if(cell.hasSouth()) rotation = 3;

        }else if(dirs ==2){
            // Each of the six pairs matches one branch. Corners use the bended lists: west-south
            // 0, west-north 1, east-north 2, east-south 3. Straight runs use the straight lists:
            // west-east 0, north-south 3.
            if(cell.hasWest() && cell.hasSouth()){
                rotation = 0;
                if(up) candidates = templates.getUpTwoBended();
                else if(down ) candidates = templates.getDownTwoBended();
                else candidates = templates.getNormalTwoBended();

                template = candidates.get(random.nextInt(candidates.size()));

            }else if(cell.hasEast() && cell.hasSouth()){
                rotation = 3;
                if(up) candidates = templates.getUpTwoBended();
                else if(down ) candidates = templates.getDownTwoBended();
                else candidates = templates.getNormalTwoBended();

                template = candidates.get(random.nextInt(candidates.size()));

            }else if(cell.hasEast() && cell.hasNorth()){
                rotation = 2;
                if(up) candidates = templates.getUpTwoBended();
                else if(down ) candidates = templates.getDownTwoBended();
                else candidates = templates.getNormalTwoBended();

                template = candidates.get(random.nextInt(candidates.size()));
            }else if(cell.hasWest() && cell.hasNorth()){
                rotation = 1;
                if(up) candidates = templates.getUpTwoBended();
                else if(down ) candidates = templates.getDownTwoBended();
                else candidates = templates.getNormalTwoBended();

                template = candidates.get(random.nextInt(candidates.size()));
            }else if(cell.hasWest() && cell.hasEast()){
                rotation = 0;
                if(up) candidates = templates.getUpTwoStraight();
                else if(down ) candidates = templates.getDownTwoStraight();
                else candidates = templates.getNormalTwoStraight();

                template = candidates.get(random.nextInt(candidates.size()));
            }else if(cell.hasSouth() && cell.hasNorth()){
                rotation = 3;
                if(up) candidates = templates.getUpTwoStraight();
                else if(down ) candidates = templates.getDownTwoStraight();
                else candidates = templates.getNormalTwoStraight();

                template = candidates.get(random.nextInt(candidates.size()));
            }
        }else if(dirs == 3){
            if(up) candidates = templates.getUpThreeDirection();
            else if(down ) candidates = templates.getDownThreeDirection();
            else candidates = templates.getNormalThreeDirection();

            template = candidates.get(random.nextInt(candidates.size()));

            // The rotation follows the closed side: no south gives 0, no west 1, no north 2, no
            // east 3.
            if(cell.hasWest() && cell.hasSouth() && cell.hasEast()) rotation = 2;
            else if(cell.hasWest() && cell.hasSouth() && cell.hasNorth()) rotation = 3;
            else if(cell.hasEast() && cell.hasSouth() && cell.hasNorth()) rotation = 1;
            else if(cell.hasWest() && cell.hasEast() && cell.hasNorth()) rotation = 0;

        }else if(dirs == 4){
            rotation = 0;
            if(up) candidates = templates.getUpFourDirection();
            else if(down ) candidates = templates.getDownFourDirection();
            else candidates = templates.getNormalFourDirection();
            template = candidates.get(random.nextInt(candidates.size()));
        }else if(dirs == 0){

            // An up-only or fully closed cell keeps template null here.
            rotation = 0;
            if(down ){
                candidates = templates.getDownZeroDirection();
                template = candidates.get(random.nextInt(candidates.size()));
            }
        }


        // Offsets follow the rotation: 0 gives (15, 0), 2 gives (0, 15), 3 gives (15, 15), and
        // rotation 1 keeps the initial (0, 0).
        if(rotation == 0){
            xoffset = 15;
            zoffset = 0;
        } else if(rotation == 2){
            xoffset = 0;
            zoffset = 15;
        }else if(rotation == 3){
            xoffset = 15;
            zoffset = 15;
        }

        return new DungeonPlacement(rotation, xoffset, zoffset, level, template);
    }
}
