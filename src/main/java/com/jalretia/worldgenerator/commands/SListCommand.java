/*
 * Handles slist for a player: after permission and argument checks it reads the GenerationContext
 * of the world the player is in, prints a header with the world name, then one chat line per
 * biome. Each line is a clickable component that runs /stp with the biome name and shows a hover
 * hint.
 */
package com.jalretia.worldgenerator.commands;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

public class SListCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("slist")) {
            // Non-players are rejected first because the command needs the sender's world and the
            // spigot chat API.
            if (!(sender instanceof Player)) {
                sender.sendMessage("This is a player command !");
                return false;
            }
            Player p = (Player) sender;
            if (!sender.hasPermission("stratos.slist")) {
                sender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            // Any argument at all counts as a usage error.
            if (args.length != 0) {
                sender.sendMessage(ChatColor.RED + "Usage : /slist");
                return false;
            }

            ChunkGenerator gen = p.getWorld().getGenerator();
            // Only worlds generated by WorldChunkGenerator carry the context read below.
            if (!(gen instanceof WorldChunkGenerator)) {
                sender.sendMessage(ChatColor.RED + "This command is not available in this world");
                return false;
            }
            WorldChunkGenerator generator = (WorldChunkGenerator) gen;
            GenerationContext generationData = generator.getGenerationData();

            p.sendMessage(ChatColor.AQUA + "======[ " + ChatColor.GOLD + "Stratos - " + generationData.getWorld().getName() + ChatColor.AQUA + " ]======");

            // One clickable line per biome, teleporting the player there
            for (BaseBiome biome : generationData.getBiomes()) {

                TextComponent message = new TextComponent("- " + biome.getName());
                message.setColor(net.md_5.bungee.api.ChatColor.GRAY);
                // When clicked, the client runs /stp name as the player; a name containing spaces
                // reaches stp as several arguments.
                message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/stp " + biome.getName()));
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click to be teleported to the " + biome.getName() + " biome").color(net.md_5.bungee.api.ChatColor.AQUA).create()));

                // The spigot sender is needed for click and hover events; plain sendMessage
                // carries text only.
                p.spigot().sendMessage(message);

            }

            return true;
        }
        return false;
    }

}
