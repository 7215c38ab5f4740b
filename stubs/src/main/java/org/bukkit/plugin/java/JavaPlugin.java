// Stand-in of the server API (not the real server): the base of a plug-in, with its folder
// plugins/<name>/, its config.yml (defaults from the jar) and the commands its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.generator.ChunkGenerator;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /**
     * Not in the server API; on a server the plug-in loader supplies the server, the name and the
     * plugin.yml commands itself.
     */
    public void init(Server server, String name, List<String> commandNames) {
        this.server = server;
        this.name = name;
        for (String command : commandNames) commands.put(command.toLowerCase(), new PluginCommand(command));
    }

    public void onEnable() {}

    public void onDisable() {}

    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) { return null; }

    public String getName() { return name; }

    public Server getServer() { return server; }

    public File getDataFolder() { return new File("plugins", name); }

    /** Null for a name plugin.yml does not declare. */
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    public InputStream getResource(String file) { return getClass().getClassLoader().getResourceAsStream(file); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        InputStream defaults = getResource("config.yml");
        // Reads the defaults in the platform's default charset, where Bukkit reads them as UTF-8.
        if (defaults != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the jar's config.yml into the plug-in's folder unless it is there. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) return;
        try (InputStream in = getResource("config.yml")) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
