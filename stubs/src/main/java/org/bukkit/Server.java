// Stand-in of the server API (not the real server): loads plug-ins from their plugin.yml, holds
// the worlds and the online players, dispatches commands and prints what senders are told.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("[console] " + message); }
        public boolean hasPermission(String permission) { return true; }
        public String getName() { return "CONSOLE"; }
    };

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public CommandSender getConsoleSender() { return console; }
    public synchronized List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public synchronized World getWorld(String name) { return worlds.get(name); }
    public synchronized List<Player> getOnlinePlayers() { return new ArrayList<>(players); }

    public synchronized void print(String line) { out.println(ChatColor.stripColor(line)); }

    /** Loads the plug-in in a jar or classes folder from its plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // Only main, name and commands are read from plugin.yml here, while Bukkit also requires a
        // version and reads dependencies, load order and more.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        return enablePlugin(plugin, (String) description.get("name"), new ArrayList<>(commands.keySet()));
    }

    public JavaPlugin enablePlugin(JavaPlugin plugin, String name, List<String> commands) {
        plugin.init(this, name, commands);
        pluginManager.add(plugin);
        print("[server] Enabling " + name);
        plugin.onEnable();
        return plugin;
    }

    /** Creates a world, asks its generator for the populators, and makes it known. */
    public World createWorld(String name, long seed, ChunkGenerator generator) {
        World world = new World(name, seed, generator);
        synchronized (this) {
            worlds.put(name, world);
        }
        world.init();
        return world;
    }

    public Player addPlayer(String name, World world) {
        Player player = new Player(name, world.getSpawnLocation());
        synchronized (this) {
            players.add(player);
        }
        player.teleport(player.getLocation());
        return player;
    }

    /** Runs a command line (without "/") for the sender; an unknown label is reported. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = pluginManager.getCommand(parts[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // No permission test is made here, unlike Bukkit, where the command's permission is
        // checked before its executor runs. Bukkit also never leaves a plug-in command without an
        // executor, because it falls back to the owning plug-in, while this stub reports the
        // command as unknown.
        command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }
}
