// Plain stand-in of the maker's nether plug-in (not the real one): it owns slistn, stpn and
// slocaten, and each prints the arguments it receives.
package com.jalretia.nethergenerator;

import java.util.Arrays;
import java.util.List;

import com.jalretia.nethergenerator.generator.NetherChunkGenerator;

import org.bukkit.command.PluginCommand;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.java.JavaPlugin;

public class NetherPlugin extends JavaPlugin {
    public static final String NAME = "StratosNG";
    public static final List<String> COMMANDS = List.of("slistn", "stpn", "slocaten");

    @Override
    public void onEnable() {
        for (String name : COMMANDS) {
            PluginCommand command = getCommand(name);
            command.setExecutor((sender, cmd, label, args) -> {
                sender.sendMessage(NAME + " " + label + " got " + Arrays.toString(args));
                return true;
            });
        }
    }

    @Override
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return new NetherChunkGenerator();
    }
}
