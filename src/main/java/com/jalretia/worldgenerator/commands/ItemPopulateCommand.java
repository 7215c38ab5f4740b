/*
 * Handles the sitempopulate command: it checks permission and arguments, builds an ItemStack from
 * the player's main hand or from a material name, parses a probability and optional min and max
 * amounts, then appends a StackItem to one of four chest-item lists in the plugin config and saves
 * it. onCommand does all parsing and validation, and addItemToConfig maps the category argument to
 * its config key.
 */
package com.jalretia.worldgenerator.commands;

import com.jalretia.worldgenerator.WorldGenerator;
import com.jalretia.worldgenerator.loot.StackItem;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemPopulateCommand implements CommandExecutor {

    private static final String usageMessage = ChatColor.RED + "Usage : /itempopulate <villages|structures|dungeons|balloons> <hand|bymaterial> <material:if:bymaterial> <probability> [min] [max]";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("sitempopulate")) {
            if (!sender.hasPermission("stratos.itemspopulate")) {
                sender.sendMessage("You don't have the permission to do that");
                return false;
            }

            // Three arguments are required even in hand mode, where the third is the probability.
            if(args.length < 3) {
                sender.sendMessage(usageMessage);
                return false;
            }

            // Category and mode are matched case-insensitively; anything else shows usage.
            if(!Arrays.asList("villages", "structures", "dungeons", "balloons").contains(args[0].toLowerCase())) {
                sender.sendMessage(usageMessage);
                return false;
            }

            if(!Arrays.asList("hand", "bymaterial").contains(args[1].toLowerCase())) {
                sender.sendMessage(usageMessage);
                return false;
            }

            ItemStack stack = null;
            // offset becomes 1 in bymaterial mode because args[2] then holds the material,
            // shifting the probability and amounts one slot right.
            int offset = 0;
            if(args[1].equalsIgnoreCase("hand")) {
                if(!(sender instanceof Player)) {
                    sender.sendMessage("Only players can use hand argument");
                    return false;
                }
                Player p = (Player) sender;
                // The held stack is used as is, so its current amount becomes the default min and
                // max.
                stack = p.getInventory().getItemInMainHand();
            }else if(args[1].equalsIgnoreCase("bymaterial")) {
                try{
                    // valueOf needs the exact enum name, e.g. DIAMOND; lowercase or unknown names
                    // throw and are caught below.
                    Material material = Material.valueOf(args[2]);
                    stack = new ItemStack(material);
                    offset++;
                }catch (Exception e) {
                    sender.sendMessage("This material does not exist");
                    return false;
                }
            }

            double probability = 0.0;
            try{
                // Probability is args[2] in hand mode and args[3] in bymaterial mode; no range is
                // enforced on it.
                probability = Double.parseDouble(args[2 + offset]);
            }catch (Exception e) {
                sender.sendMessage("Wrong probability value");
                return false;
            }

            // Without explicit amounts both bounds default to the stack's amount.
            int minAmount = stack.getAmount();
            int maxAmount = stack.getAmount();

            // Amounts are parsed only when exactly two arguments follow the probability; e.g.
            // villages bymaterial DIAMOND 0.5 1 3 has length 6 = 3+1+2, giving min 1 and max 3.
            // Any other extra count keeps the defaults without a message.
            if(args.length == 3 + offset + 2) {
                try{
                    minAmount = Integer.parseInt(args[3 + offset]);
                    maxAmount = Integer.parseInt(args[3 + offset + 1]);
                }catch (Exception e) {
                    sender.sendMessage(usageMessage);
                    return false;
                }
            }

            addItemToConfig(args[0], minAmount, maxAmount, probability, stack, sender);
            return true;
        }
        return false;
    }

    /**
     * Each branch reads the list under its key, appends the item, sets it back and saves the
     * config file; the cast assumes the key already holds a list of StackItem.
     */
    private void addItemToConfig(String configValuePath, int minAmount, int maxAmount, double probability, ItemStack stack, CommandSender sender) {
        StackItem stackItem = new StackItem(minAmount, maxAmount, probability, stack);
        if(configValuePath.equalsIgnoreCase("villages")) {
            FileConfiguration config = WorldGenerator.getInstance().getConfig();
            List<StackItem> stackItems = (List<StackItem>) config.get("chest_items");
            stackItems.add(stackItem);
            System.out.println(stackItems);
            config.set("chest_items", stackItems);
            WorldGenerator.getInstance().saveConfig();
        }else if(configValuePath.equalsIgnoreCase("structures")) {
            FileConfiguration config = WorldGenerator.getInstance().getConfig();
            List<StackItem> stackItems = (List<StackItem>) config.get("structure_chest_items");
            stackItems.add(stackItem);
            config.set("structure_chest_items", stackItems);
            WorldGenerator.getInstance().saveConfig();
        }else if(configValuePath.equalsIgnoreCase("dungeons")) {
            FileConfiguration config = WorldGenerator.getInstance().getConfig();
            List<StackItem> stackItems = (List<StackItem>) config.get("dungeons_chest_items");
            stackItems.add(stackItem);
            config.set("dungeons_chest_items", stackItems);
            WorldGenerator.getInstance().saveConfig();
        }else if(configValuePath.equalsIgnoreCase("balloons")) {
            FileConfiguration config = WorldGenerator.getInstance().getConfig();
            List<StackItem> stackItems = (List<StackItem>) config.get("balloon_chest_items");
            stackItems.add(stackItem);
            config.set("balloon_chest_items", stackItems);
            WorldGenerator.getInstance().saveConfig();
        }
        // Sent once a branch has run; onCommand has already limited the category to these four.
        sender.sendMessage(ChatColor.GREEN + "Added to the config");
    }

}
