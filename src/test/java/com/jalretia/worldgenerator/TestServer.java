package com.jalretia.worldgenerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * The plug-in enabled on the stand-in server once per test run, as a server loads it, with a
 * world of its generator and one player in it.
 */
final class TestServer {
    static Server server;
    static WorldGenerator plugin;
    static World world;
    static Player player;

    private TestServer() {}

    static synchronized void start() throws Exception {
        if (server != null) return;
        deleteTree(Path.of("plugins"));
        server = new Server(System.out);
        File classes = new File(WorldGenerator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        plugin = (WorldGenerator) server.loadPlugin(classes);
        world = createWorld("world");
        player = server.addPlayer("Player", world);
    }

    static World createWorld(String name) {
        return server.createWorld(name, 1, plugin.getDefaultWorldGenerator(name, null));
    }

    static void deleteTree(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
