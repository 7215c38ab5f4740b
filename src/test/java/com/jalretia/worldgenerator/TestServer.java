package com.jalretia.worldgenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import com.jalretia.worldgenerator.config.ConfigReader;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import standin.Console;

/**
 * The plug-in enabled on the stand-in server once per test run, as a server loads it, with a
 * world of its generator and one player in it. What the server prints is kept for the tests.
 */
final class TestServer {
    static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    static Server server;
    static WorldGenerator plugin;
    static World world;
    static Player player;

    private TestServer() {}

    static synchronized void start() throws Exception {
        if (server != null) return;
        deleteTree(Path.of("plugins"));
        server = new Server(new PrintStream(new OutputStream() {
            public void write(int b) {
                System.out.write(b);
                synchronized (output) {
                    output.write(b);
                }
            }
        }, true));
        File classes = new File(WorldGenerator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        plugin = (WorldGenerator) server.loadPlugin(classes);
        world = createWorld("world");
        player = server.addPlayer("Player", world);
    }

    static World createWorld(String name) {
        return server.createWorld(name, 1, plugin.getDefaultWorldGenerator(name, null));
    }

    /** A world with its own worlds/<name>.yml: the shipped model with the given settings. */
    static World createWorld(String name, Map<String, Object> settings) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(
                new InputStreamReader(WorldGenerator.class.getResourceAsStream("/configs/model.yml")));
        settings.forEach(config::set);
        config.save(new File("plugins/Stratos/worlds/" + name + ".yml"));
        ConfigReader.reload();
        return createWorld(name);
    }

    /** Runs a console line: "/..." the player types, ":..." an action, else a console command. */
    static void run(String line) {
        new Console(server, plugin, player).run(line);
    }

    /** Lets ticks pass, up to a minute, until the server prints the text; returns what it printed. */
    static String await(String text) {
        StringBuilder printed = new StringBuilder(takeOutput());
        for (int tick = 0; tick < 1200 && !printed.toString().contains(text); tick++) {
            server.getScheduler().runTicks(1);
            printed.append(takeOutput());
        }
        return printed.toString();
    }

    /** What the server printed since the last call. */
    static String takeOutput() {
        synchronized (output) {
            String text = output.toString();
            output.reset();
            return text;
        }
    }

    static void deleteTree(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
