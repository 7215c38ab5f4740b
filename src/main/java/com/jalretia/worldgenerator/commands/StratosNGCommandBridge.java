/*
 * Singleton that forwards requests to the StratosNG plugin's slistn, stpn and slocaten commands,
 * but only while a plugin of that name is registered. Each run method rebuilds a command line from
 * the arguments and dispatches it as the player.
 */
package com.jalretia.worldgenerator.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StratosNGCommandBridge {

    private static StratosNGCommandBridge instance = new StratosNGCommandBridge();

    public static StratosNGCommandBridge getInstance() {
        return instance;
    }

    private StratosNGCommandBridge() {}

    public boolean isStratosNGPresent() {
        // Looked up by name on every call rather than cached.
        return Bukkit.getServer().getPluginManager().getPlugin("StratosNG") != null;
    }

    public boolean runSlistCommand(Player sender, String[] args) {

        if(!isStratosNGPresent())
            return false;

        // Each argument gets a leading space, e.g. args a, b give " a b" and run slistn a b; empty
        // args run plain slistn.
        String argsString = "";
        for(String arg : args) {
            argsString += " " + arg;
        }

        return sender.performCommand("slistn" + argsString);
    }

    public boolean runStpnCommand(Player sender, String[] args) {

        if(!isStratosNGPresent())
            return false;

        String argsString = "";
        for(String arg : args) {
            argsString += " " + arg;
        }

        return sender.performCommand("stpn" + argsString);
    }

    public boolean runSlocatenCommand(Player sender, String[] args) {

        if(!isStratosNGPresent())
            return false;

        String argsString = "";
        for(String arg : args) {
            argsString += " " + arg;
        }

        return sender.performCommand("slocaten" + argsString);
    }


}
