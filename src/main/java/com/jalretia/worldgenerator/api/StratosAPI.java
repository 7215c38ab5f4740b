package com.jalretia.worldgenerator.api;

import com.jalretia.worldgenerator.extension.ExtensionRegistry;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Entry point for other plugins. One instance is created eagerly and shared by all callers.
 */
public class StratosAPI {

    private static StratosAPI instance = new StratosAPI();

    public static StratosAPI getInstance() {
        return instance;
    }

    private StratosAPI() {}

    /**
     * Get a StratosWorld object from the world name
     * @param world World name
     * @return A valid StratosWorld
     */
    public StratosWorld getStratosWorld(String world) {
        // The name must belong to a loaded world. Bukkit.getWorld returns null otherwise, and that
        // is reported as for a world of another generator.
        World stratosWorld = Bukkit.getWorld(world);
        if(stratosWorld == null) {
            throw new StratosWorldConversionException("World " + world + " is not loaded");
        }
        return getStratosWorld(stratosWorld);
    }

    /**
     * Get a StratosWorld object from the world
     * @param world Bukkit world
     * @return A valid StratosWorld
     */
    public StratosWorld getStratosWorld(World world) {
        // A world counts as Stratos only when its generator is a WorldChunkGenerator. StratosWorld
        // casts to that type, so this check has to come first.
        if(!(world.getGenerator() instanceof WorldChunkGenerator)) {
            throw new StratosWorldConversionException("World " + world.getName() + " is not a Stratos world");
        }
        return new StratosWorld(world);
    }

    /**
     * Check if a world is a valid StratosWorld
     * @param worldName Name of the world
     * @return True if its a stratos world
     */
    public boolean isStratosWorld(String worldName) {
        World stratosWorld = Bukkit.getWorld(worldName);
        // An unknown or unloaded name gives false instead of an exception.
        if(stratosWorld == null) {
            return false;
        }

        return isStratosWorld(stratosWorld);
    }

    /**
     * Check if a world is a valid StratosWorld
     * @param world Stratos world
     * @return True if its a stratos world
     */
    public boolean isStratosWorld(World world) {
        if(!(world.getGenerator() instanceof WorldChunkGenerator)) {
            return false;
        }
        return true;
    }

    /**
     * Get a list of stratos world.
     * @return A list of StratosWorld
     */
    public List<StratosWorld> getStratosWorlds() {
        List<StratosWorld> worlds = new ArrayList<>();
        // Builds a new list on each call from the worlds loaded right now. Worlds loaded or
        // unloaded later are not reflected in it.
        for(World world : Bukkit.getWorlds())
            if(isStratosWorld(world)) {
                worlds.add(getStratosWorld(world));
            }

        return worlds;
    }

    /**
     * Hands the extension to the shared ExtensionRegistry. Nothing here checks for a repeat
     * registration.
     */
    public void registerExtension(StratosExtension extension) {
        ExtensionRegistry.getInstance().register(extension);
    }

}
