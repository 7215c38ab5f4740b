/*
 * Keeps one process-wide list of extensions, which WorldChunkGenerator calls on every chunk after
 * its built-in passes, in registration order.
 */
package com.jalretia.worldgenerator.extension;

import com.jalretia.worldgenerator.api.StratosExtension;

import java.util.ArrayList;

public class ExtensionRegistry {

    private static ExtensionRegistry instance = new ExtensionRegistry();

    private ArrayList<StratosExtension> extensions;

    private ExtensionRegistry() {
        extensions = new ArrayList<>();
    }

    public static ExtensionRegistry getInstance() {
        return instance;
    }

    /**
     * Duplicates are not checked, so registering an extension twice runs it twice.
     */
    public void register(StratosExtension e) {
        extensions.add(e);
    }

    public ArrayList<StratosExtension> getExtensions() {
        return extensions;
    }
}
