package com.jalretia.worldgenerator.dungeon;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;

import java.util.ArrayList;
import java.util.Random;

/**
 * Picks a template and a rotation for one dungeon cell from the sides it opens to.
 */
public class DungeonBuilder {

    /**
     * Returns the placement for one cell on one level. The template stays null when the cell has
     * no horizontal opening and no down link.
     */
    public static DungeonPlacement build(BiomeFactory biomeFactory, GenerationContext world, int level){
        Random random = world.getRandom();
        DungeonTemplates features = world.getDungeonTemplates();

        int rotation = 0;
        int xoffset = 0;
        int zoffset = 0;
        DungeonTemplate template = null;
        ArrayList<DungeonTemplate> possibleTeames = null;



        // Only the four horizontal openings are counted; up and down choose the template family
        // instead.
        int dirs = 0;
        if(biomeFactory.hasEast()) dirs++;
        if(biomeFactory.hasWest()) dirs++;
        if(biomeFactory.hasSouth()) dirs++;
        if(biomeFactory.hasNorth()) dirs++;

        boolean up = false;
        if(biomeFactory.hasUp()) up = true;

        boolean down = false;
        if(biomeFactory.hasDown()) down = true;

        // The conflict is only logged and building goes on. Up then wins, because every branch
        // tests up before down.
        if(down == true && up == true) try {
            throw new Exception("Dungeon up and down not allowed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(dirs == 1){
            if(up) possibleTeames = features.getUpOneDirection();
            else if(down ) possibleTeames = features.getDownOneDirection();
            else possibleTeames = features.getNormalOneDirection();

            // The chosen list must not be empty, since nextInt(0) throws IllegalArgumentException.
            // Draws come from the context's shared generator, so their order affects later picks.
            template = possibleTeames.get(random.nextInt(possibleTeames.size()));

            // Rotation turns the single opening toward the open side: west 0, north 1, east 2,
            // south 3.
            if(biomeFactory.hasWest()) rotation = 0;
            else if(biomeFactory.hasEast()) rotation = 2;
            else if(biomeFactory.hasNorth()) rotation = 1;
            else if(biomeFactory.hasSouth()) rotation = 3;

        }else if(dirs ==2){
            // Bended pairs map to west+south 0, west+north 1, east+north 2 and east+south 3.
            // Together with the two straight pairs below, all six pairs of sides are covered.
            if(biomeFactory.hasWest() && biomeFactory.hasSouth()){
                rotation = 0;
                if(up) possibleTeames = features.getUpTwoBended();
                else if(down ) possibleTeames = features.getDownTwoBended();
                else possibleTeames = features.getNormalTwoBended();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));

            }else if(biomeFactory.hasEast() && biomeFactory.hasSouth()){
                rotation = 3;
                if(up) possibleTeames = features.getUpTwoBended();
                else if(down ) possibleTeames = features.getDownTwoBended();
                else possibleTeames = features.getNormalTwoBended();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));

            }else if(biomeFactory.hasEast() && biomeFactory.hasNorth()){
                rotation = 2;
                if(up) possibleTeames = features.getUpTwoBended();
                else if(down ) possibleTeames = features.getDownTwoBended();
                else possibleTeames = features.getNormalTwoBended();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));
            }else if(biomeFactory.hasWest() && biomeFactory.hasNorth()){
                rotation = 1;
                if(up) possibleTeames = features.getUpTwoBended();
                else if(down ) possibleTeames = features.getDownTwoBended();
                else possibleTeames = features.getNormalTwoBended();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));
            }else if(biomeFactory.hasWest() && biomeFactory.hasEast()){
                // Straight pairs map to west+east 0 and north+south 3.
                rotation = 0;
                if(up) possibleTeames = features.getUpTwoStraight();
                else if(down ) possibleTeames = features.getDownTwoStraight();
                else possibleTeames = features.getNormalTwoStraight();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));
            }else if(biomeFactory.hasSouth() && biomeFactory.hasNorth()){
                rotation = 3;
                if(up) possibleTeames = features.getUpTwoStraight();
                else if(down ) possibleTeames = features.getDownTwoStraight();
                else possibleTeames = features.getNormalTwoStraight();

                template = possibleTeames.get(random.nextInt(possibleTeames.size()));
            }
        }else if(dirs == 3){
            if(up) possibleTeames = features.getUpThreeDirection();
            else if(down ) possibleTeames = features.getDownThreeDirection();
            else possibleTeames = features.getNormalThreeDirection();

            template = possibleTeames.get(random.nextInt(possibleTeames.size()));

            // Rotation follows the closed side: north closed 2, east closed 3, west closed 1,
            // south closed 0.
            if(biomeFactory.hasWest() && biomeFactory.hasSouth() && biomeFactory.hasEast()) rotation = 2;
            else if(biomeFactory.hasWest() && biomeFactory.hasSouth() && biomeFactory.hasNorth()) rotation = 3;
            else if(biomeFactory.hasEast() && biomeFactory.hasSouth() && biomeFactory.hasNorth()) rotation = 1;
            else if(biomeFactory.hasWest() && biomeFactory.hasEast() && biomeFactory.hasNorth()) rotation = 0;

        }else if(dirs == 4){
            rotation = 0;
            if(up) possibleTeames = features.getUpFourDirection();
            else if(down ) possibleTeames = features.getDownFourDirection();
            else possibleTeames = features.getNormalFourDirection();
            template = possibleTeames.get(random.nextInt(possibleTeames.size()));
        }else if(dirs == 0){

            // Without a down link no list is chosen and the template stays null.
            rotation = 0;
            if(down ){
                possibleTeames = features.getDownZeroDirection();
                template = possibleTeames.get(random.nextInt(possibleTeames.size()));
            }
        }


        // Rotation 1 keeps both offsets at 0. For example, rotation 3 gives offsets (15, 15).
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
