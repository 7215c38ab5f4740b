/*
 * Handles the scustom command, which has two forms. With two arguments it creates a customization
 * entry. The types trees, village and structure get a folder, and village also gets its houses and
 * center subfolders. Any other type must name a ConfigFolder constant and gets a yml file filled
 * from the bundled template. With one argument, "reload" rebuilds the ConfigStore cache. Both
 * forms check the stratos.custom permission and reply in chat.
 */
package com.jalretia.worldgenerator.custom.command;

import com.jalretia.worldgenerator.custom.storage.ConfigFiles;
import com.jalretia.worldgenerator.custom.storage.ConfigFolder;
import com.jalretia.worldgenerator.custom.storage.ConfigStore;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CustomCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("scustom")) {
			if (args.length == 2) {
				if (sender.hasPermission("stratos.custom")) {
					// These three types are matched case-insensitively, but createFolder gets
					// args[0] as typed, so "Village" makes a folder named Village.
					if (args[0].equalsIgnoreCase("trees") || args[0].equalsIgnoreCase("village")
							|| args[0].equalsIgnoreCase("structure")) {
						// createFolder must run first, because createVillageFolders uses mkdir,
						// which makes no parent folders.
						ConfigFiles.getInstance().createFolder(args[1], args[0]);
						if (args[0].equalsIgnoreCase("village")) {
							ConfigFiles.getInstance().createVillageFolders(args[1]);
						}
					} else {
						ConfigFolder folder = null;
						
						try {
							// Upper-casing lets "biome" or "Cave" match BIOME or CAVE. Any other
							// name makes valueOf throw IllegalArgumentException.
							folder = ConfigFolder.valueOf(args[0].toUpperCase());
						} catch (Exception e) {
							String types = "";
							
							// Builds the hint from the enum plus the folder types, for example
							// "biome, cave, trees, village, structure".
							for (ConfigFolder type : ConfigFolder.values()) {
								types += type.toString().toLowerCase() + ", ";
							}
							
							types += "trees, village, structure";
							
							sender.sendMessage(ChatColor.RED+"Type is incorrect, correct types are "+types);
							return false;
						}
						
						
						// When the file already exists, the template is written over it.
						ConfigFiles.getInstance().copyDefaultConfig(args[1], folder);
					}

					sender.sendMessage(ChatColor.GREEN + "Config has been created");
					return true;
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
				}
			} else if (args.length == 1) {
				// A permission failure is reported before the argument is checked, so an unknown
				// word only gets "Wrong argument" from a permitted sender.
				if (!sender.hasPermission("stratos.custom")) {
					sender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
				} else if (args[0].equalsIgnoreCase("reload")) {
					ConfigStore.reload();
					sender.sendMessage(ChatColor.GREEN + "Custom configs have been reloaded");
					return true;
				} else {
					sender.sendMessage(ChatColor.RED + "Wrong argument");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Wrong amount of arguments");
			}
		}

		// Returning false makes Bukkit show the command usage; only a create or a reload with
		// permission returns true.
		return false;
	}

}
