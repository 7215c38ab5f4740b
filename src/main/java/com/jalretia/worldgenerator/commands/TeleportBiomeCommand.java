/*
 * Handles the /stp command, which moves a player to a column of a named biome. The command first
 * checks, in order, that the sender is a player, that they hold the permission, that exactly one
 * argument is given, that the world uses WorldChunkGenerator, and that the name matches a biome in
 * its generation context. An asynchronous task then samples columns on rings around the world
 * origin through BiomeBlender.nearestBiome. A hit schedules a chunk load on the main thread,
 * pauses, then schedules the teleport. A full miss schedules a not-found message instead.
 */
package com.jalretia.worldgenerator.commands;

import com.jalretia.worldgenerator.WorldGenerator;
import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;
import com.jalretia.worldgenerator.terrain.BiomeBlender;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.scheduler.BukkitRunnable;

public class TeleportBiomeCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String l, String[] args) {

        // Names are compared case-insensitively, and any other command name falls through to the
        // final return false.
        if (cmd.getName().equalsIgnoreCase("stp")) {

            if (!(s instanceof Player)) {
                s.sendMessage("This is a player command !");
                return false;
            }

            Player player = (Player) s;

            if (!player.hasPermission("stratos.stp")) {
                s.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            // Zero arguments, or two or more, get the usage message.
            if (args.length == 1) {

                ChunkGenerator gen = player.getWorld().getGenerator();

                if (!(gen instanceof WorldChunkGenerator)) {
                    s.sendMessage(ChatColor.RED + "This command is not available in this world");
                    return false;
                }

                WorldChunkGenerator generator = (WorldChunkGenerator) gen;

                GenerationContext context = generator.getGenerationData();


                boolean biomeFound = false;

                // The first case-insensitive match is enough, so duplicate names are harmless.
                // Unknown names are rejected here, before any search starts.
                for (BaseBiome biome : context.getBiomes()) {
                    if (biome.getName().equalsIgnoreCase(args[0])) {
                        biomeFound = true;
                        break;
                    }
                }

                if (!biomeFound) {
                    s.sendMessage(ChatColor.RED + "This biome does not exist in this world");
                    return false;
                }

                // Only border checks, biome lookups and the sleep run off the server thread. Every
                // message, chunk load and teleport is handed back with runTask.
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        double fullTurn = 2 * Math.PI;
                        // There are 50 samples per ring, and each miss turns the angle by 2π / 50,
                        // about 0.126 radians. angle is never reset between rings, so each ring
                        // continues from the last angle.
                        double samplesPerRing = 50;

                        double angle = 0;

                        // Samples points at growing distances (4^3 to 4^10 blocks) while stepping the angle
                        for (int ring = 0; ring <= 7; ring++) {
                            // samplesPerRing is a double, so the int sample is compared against
                            // 50.0, which gives 50 iterations per ring.
                            for (int sample = 0; sample < samplesPerRing; sample++) {

                                // With ring = 0, the radius is 4^3 = 64 blocks. With ring = 7, it is
                                // 4^10 = 1048576 blocks.
                                int x = (int) (Math.cos(angle) * Math.pow(4, 3 + ring));
                                int z = (int) (Math.sin(angle) * Math.pow(4, 3 + ring));

                                WorldBorder border = player.getWorld().getWorldBorder();

                                // Skipping here does not advance angle, so the next sample in the
                                // ring uses the same angle. The border's size is its full width
                                // around its centre.
                                if (!border.isInside(new Location(player.getWorld(), x, 0, z))) {
                                    continue;
                                }

                                // The biome is decided from x and z alone, using the same context
                                // that supplied the biome names.
                                BaseBiome biome = BiomeBlender.nearestBiome(x, z, context);

                                if (biome.getName().equalsIgnoreCase(args[0])) {

                                    // This task runs on the main thread at a later tick, so it may
                                    // still be pending while the async thread sleeps below.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {

                                            // The surface is read here on the main thread, as
                                            // reading a block loads its chunk.
                                            final Location location = new Location(player.getWorld(), x, TeleportBiomeCommand.getSurfaceY(x, z, player.getWorld()), z);
                                            location.getChunk().load();
                                            player.sendMessage(ChatColor.GREEN + "Loading chunks...");

                                        }
                                    }.runTask(WorldGenerator.getInstance());

                                    try {
                                        // Pausing this async thread, not the server thread, spaces
                                        // the chunk-load task and the teleport task about two
                                        // seconds apart.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        // An interrupt only prints the trace, and the teleport is
                                        // still scheduled.
                                        e.printStackTrace();
                                    }

                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {

                                            player.sendMessage(ChatColor.GREEN + "Teleported to biome " + biome.getName());
                                            // The target height comes from getHighestBlockYAt plus
                                            // one, not from getSurfaceY, which is only used to
                                            // pick the chunk to load.
                                            player.teleport(new Location(player.getWorld(), x, player.getWorld().getHighestBlockYAt(x, z) + 1, z));

                                        }
                                    }.runTask(WorldGenerator.getInstance());

                                    // Returning here ends the whole async run, so the not-found
                                    // message below is skipped.
                                    return;

                                } else {
                                    angle += fullTurn / samplesPerRing;
                                }
                            }
                        }

                        // Reached only after all 8 × 50 = 400 samples either miss or fall outside
                        // the border.
                        new BukkitRunnable() {
                            @Override
                            public void run() {

                                player.sendMessage(ChatColor.RED + "This biome wasn't found near you");

                            }
                        }.runTask(WorldGenerator.getInstance());

                    }
                }.runTaskAsynchronously(WorldGenerator.getInstance());

                // True only means the search was started. Its outcome reaches the player later as
                // a chat message.
                return true;

            } else {
                s.sendMessage(ChatColor.RED + "Usage : /stp <biome>");
                return false;
            }

        }

        // Every path but a started search returns false.
        return false;
    }


    // Walks down from y = 255 to the first non-air block and returns the height just above it
    public static int getSurfaceY(int x, int z, World world) {
        Location location = new Location(world, x, 255, z);

        // add changes this Location in place and returns it, so the loop walks one block down per
        // step.
        while (location.getBlock().getType() == Material.AIR) {
            location = location.add(0, -1, 0);
        }

        // If the first non-air block is at y = 64, the loop stops there and this returns 65.
        return location.getBlockY() + 1;
    }

}
