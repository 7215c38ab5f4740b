/*
 * Chooses material, biome and height values whose names or numbers differ across server versions;
 * each helper re-reads the Bukkit version and compares its minor number against 16 or 17.
 */
package com.jalretia.worldgenerator.version;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Biome;

public class VersionHelper {

    /**
     * Looked up by name at runtime, so Material.getMaterial returns null rather than failing to
     * compile; 1.17 onward gets DIRT_PATH.
     */
    public static Material getPathMaterial(){
        if(!isMinorAbove16())
            return Material.getMaterial("GRASS_PATH");
        else
            return Material.getMaterial("DIRT_PATH");
    }

    // Minor part of the Bukkit version, e.g. 17 for "1.17.1-R0.1-SNAPSHOT"
    private static int getMinorVersion() {
        String version = Bukkit.getBukkitVersion().split("-")[0];
        String[] parts = version.split("\\.");
        String minorPart = parts[1];
        int minorVersion = 0;
        try {
            minorVersion = Integer.parseInt(minorPart);
        }catch (Exception e){
            System.err.println("[Stratos] Version detection error");
        }
        return minorVersion;
    }

    /**
     * Minor 18 and above give -64; 1.17 still gives 0 because the check is strictly above 17.
     */
    public static int getMinHeight(){
        if(isMinorAbove17())
            return -64;
        else
            return 0;
    }

    public static boolean isMinorAbove16(){
        if(getMinorVersion() > 16)
            return true;
        else
            return false;
    }

    public static boolean isMinorAbove17(){
        if(getMinorVersion() > 17)
            return true;
        else
            return false;
    }


    /**
     * Biome.valueOf throws IllegalArgumentException if the chosen name is absent on the running
     * server.
     */
    public static Biome getSnowyBiome(){
        if(!isMinorAbove17())
            return Biome.valueOf("SNOWY_TUNDRA");
        else
            return Biome.valueOf("SNOWY_PLAINS");
    }


    public static Biome getSwampBiome(){
        if(!isMinorAbove17())
            return Biome.valueOf("SWAMP_HILLS");
        else
            return Biome.valueOf("SWAMP");
    }



}
