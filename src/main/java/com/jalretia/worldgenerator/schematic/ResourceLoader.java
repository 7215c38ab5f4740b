package com.jalretia.worldgenerator.schematic;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the files of a folder inside the plug-in jar, or inside the classes folder when run from
 * one (tests). Folders are given without a leading "/" and with a trailing one, like "trees/Desert/".
 */
public class ResourceLoader {

    /**
     * Bare file names directly inside the folder, sorted. A missing folder gives an empty list.
     */
    public static ArrayList<String> listFiles(String folder) throws IOException {
        ArrayList<String> names = new ArrayList<>();

        File source;
        try {
            source = new File(ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch(URISyntaxException e) {
            throw new IOException(e);
        }

        if(source.isDirectory()) {
            File[] files = new File(source, folder).listFiles();
            if(files != null) {
                for(File file : files) {
                    if(file.isFile()) names.add(file.getName());
                }
            }
        } else {
            try(JarFile jar = new JarFile(source)) {
                Enumeration<JarEntry> entries = jar.entries();
                while(entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Skips the folder's own entry and anything in a subfolder.
                    if(name.startsWith(folder) && name.length() > folder.length() && name.indexOf('/', folder.length()) < 0) {
                        names.add(name.substring(folder.length()));
                    }
                }
            }
        }

        Collections.sort(names);
        return names;
    }

    /**
     * Same as listFiles, but a read error is printed and gives an empty list.
     */
    public static ArrayList<String> listResources(String folder) {
        try {
            return listFiles(folder);
        } catch(IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
