/*
 * Handles sconfig with two subcommands: create writes a config file for a named world, and reload
 * re-reads configurations through ConfigReader. Any other argument shape falls through to a help
 * listing and returns false.
 */
package com.jalretia.worldgenerator.commands;

import com.jalretia.worldgenerator.config.ConfigReader;
import com.jalretia.worldgenerator.config.WorldConfigWriter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SConfigCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("sconfig")) {
            // Only players are permission-checked; console and other non-player senders always
            // pass.
            if(sender instanceof Player && !((Player) sender).hasPermission("stratos.sconfig")) {
                sender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            if(args.length > 0) {
                // Argument counts must match exactly: create takes one world name and reload none,
                // so create a b shows help.
                if(args[0].equalsIgnoreCase("create") && args.length == 2) {
                    String worldname = args[1];
                    if(WorldConfigWriter.getInstance().createWorldConfig(worldname)) {
                        sender.sendMessage(ChatColor.GREEN + "Configuration of world " + worldname + " created");
                        // Reloads right after creation so the new world's file is read in.
                        ConfigReader.reload();
                        return true;
                    }else {
                        sender.sendMessage(ChatColor.RED + "An error has occured trying to create the config file");
                        return false;
                    }
                }else if(args[0].equalsIgnoreCase("reload") && args.length == 1) {
                    ConfigReader.reload();
                    sender.sendMessage(ChatColor.GREEN + "Configurations have been reloaded");
                    return true;
                }
            }

            // Reached for every malformed call, including no arguments.
            sender.sendMessage(ChatColor.RED + "Incorrect command, available commands : ");
            sender.sendMessage(ChatColor.RED + "- sconfig reload");
            sender.sendMessage(ChatColor.RED + "- sconfig create <worldname>");


        }
        return false;
    }

}
