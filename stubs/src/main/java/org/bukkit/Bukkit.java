// Stand-in of the server API (not the real server): static access to the one running server.
package org.bukkit;

import java.util.List;
import java.util.function.Consumer;

import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Overwrites any earlier server here, unlike Bukkit, which throws when a server is already
     * set.
     */
    public static void setServer(Server s) { server = s; }

    public static String getBukkitVersion() { return "1.18.2-R0.1-SNAPSHOT"; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static BlockData createBlockData(Material material) { return material.createBlockData(); }

    public static BlockData createBlockData(String data) { return standin.BlockDataImpl.parse(data); }

    public static BlockData createBlockData(Material material, Consumer<BlockData> consumer) {
        BlockData data = material.createBlockData();
        consumer.accept(data);
        return data;
    }
}
