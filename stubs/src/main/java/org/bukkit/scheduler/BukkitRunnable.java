// Stand-in of the server API (not the real server): a task a plug-in schedules.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) { Bukkit.getScheduler().runTask(plugin, this); }

    public void runTaskAsynchronously(JavaPlugin plugin) { Bukkit.getScheduler().runTaskAsynchronously(plugin, this); }
}
