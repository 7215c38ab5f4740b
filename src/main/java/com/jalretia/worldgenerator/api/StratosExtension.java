/*
 * Base class for add-ons passed to StratosAPI.registerExtension; each gives a name and implements
 * an activate hook taking chunk coordinates, chunk data, sea level and world.
 */
package com.jalretia.worldgenerator.api;

import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

public abstract class StratosExtension {

    private String extensionName;

    public StratosExtension(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public abstract void activate(int x, int z, ChunkGenerator.ChunkData chunk, int seaLevel, World world);
}
