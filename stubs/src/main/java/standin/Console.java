// Stand-in of the server (not the real server): its console. It loads the plug-in named on the
// command line, enables it, creates the worlds named after it with the plug-in's generator, puts
// one player (an operator) into the first, and then reads standard input line by line:
//   /<command line>   the player types it        <command line>   the console sends it
//   :<verb> ...       a player or world action (see HELP)          # ...   a comment
// At the end of the input the plug-in is disabled.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.jalretia.nethergenerator.NetherPlugin;
import com.jalretia.nethergenerator.generator.NetherChunkGenerator;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    public static final String HELP = String.join("\n",
            ":world <name> [plugin|none|nether]  create a world (of the plug-in's generator, none, or the nether stand-in's)",
            ":goto <world>                       move the player to the spawn of a world",
            ":tp <x> <y> <z>                     teleport the player in its world",
            ":where                              print where the player is",
            ":hand <MATERIAL> [amount]           set the item in the player's hand",
            ":boots <MATERIAL|none> [ENCHANT]    set the player's boots",
            ":gamemode <mode>                    set the player's game mode",
            ":op on|off                          make the player an operator or not",
            ":set <x> <y> <z> <MATERIAL>         set a block",
            ":break <x> <y> <z>                  the player breaks a block",
            ":use [left]                         the player uses the item in hand (right click, or left)",
            ":grow <x> <y> <z>                   a sapling grows into a tree",
            ":crop <x> <y> <z>                   a crop grows one block up",
            ":fade|:form|:decay <x> <y> <z>      a block melts, freezes, or leaves decay",
            ":spawn <TYPE> <x> <y> <z>           spawn an entity",
            ":load-nether                        load the stand-in of the StratosNG plug-in",
            ":block <x> <y> <z>                  print a block",
            ":top <x> <z>                        print the highest block of a column",
            ":chest <x> <y> <z>                  print a chest's contents",
            ":entities [TYPE]                    print the entities of the player's world",
            ":wait <ticks>                       let ticks pass while scheduled tasks run",
            ":help                               print this list");

    private final Server server;
    private final JavaPlugin plugin;
    private final Player player;

    public Console(Server server, JavaPlugin plugin, Player player) {
        this.server = server;
        this.plugin = plugin;
        this.player = player;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("Usage: java -jar server.jar <plug-in jar> <world> [world ...]\n" + HELP);
            return;
        }
        Server server = new Server(System.out);
        JavaPlugin plugin = server.loadPlugin(new File(args[0]));
        for (String world : Arrays.copyOfRange(args, 1, args.length)) {
            server.createWorld(world, Long.getLong("seed", 1), plugin.getDefaultWorldGenerator(world, null));
        }
        Player player = server.addPlayer("Player", server.getWorlds().get(0));
        server.print("[server] " + player.getName() + " joined " + player.getWorld().getName() + " at " + position(player.getLocation()));
        Console console = new Console(server, plugin, player);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("\0");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line = ""; !line.equals("\0"); ) {
            // A tick passes for each line read as well as after each 50 ms without input, so piped
            // lines drive the scheduler faster than a server's 20 ticks a second.
            line = lines.poll(50, TimeUnit.MILLISECONDS);
            server.getScheduler().tick();
            if (line != null && !line.equals("\0")) console.run(line);
        }
        // Only onDisable is called here; a server disabling a plug-in also cancels its tasks and
        // unregisters its listeners.
        plugin.onDisable();
        server.print("[server] Stopped");
        System.exit(0);
    }

    /** Runs one line of input; a failure is printed and the console goes on. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        server.print("> " + line);
        try {
            if (line.startsWith("/")) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
                server.getPluginManager().callEvent(event);
                // The line as typed is dispatched, so a handler's change to the event's message is
                // lost; a server dispatches the event's message.
                if (!event.isCancelled()) server.dispatchCommand(player, line.substring(1));
            } else if (line.startsWith(":")) {
                action(line.substring(1).split("\\s+"));
            } else {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (Exception e) {
            server.print("[console] " + e);
            e.printStackTrace(System.out);
        }
    }

    private void action(String[] a) {
        World world = player.getWorld();
        switch (a[0]) {
            case "world" -> {
                String kind = a.length > 2 ? a[2] : "plugin";
                server.createWorld(a[1], Long.getLong("seed", 1), kind.equals("none") ? null
                        : kind.equals("nether") ? new NetherChunkGenerator() : plugin.getDefaultWorldGenerator(a[1], null));
                server.print("[server] World " + a[1] + " created");
            }
            case "goto" -> {
                player.teleport(server.getWorld(a[1]).getSpawnLocation());
                server.print("[server] " + player.getName() + " is in " + player.getWorld().getName() + " at " + position(player.getLocation()));
            }
            case "tp" -> player.teleport(new Location(world, num(a, 1), num(a, 2), num(a, 3)));
            case "where" -> server.print("[server] " + player.getName() + " is in " + world.getName() + " at " + position(player.getLocation()));
            case "hand" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(a[1]), a.length > 2 ? num(a, 2) : 1));
            case "boots" -> {
                ItemStack boots = a[1].equals("none") ? null : new ItemStack(Material.valueOf(a[1]));
                if (a.length > 2) boots.addUnsafeEnchantment(Enchantment.getByName(a[2]), 1);
                player.getInventory().setBoots(boots);
            }
            case "gamemode" -> player.setGameMode(GameMode.valueOf(a[1].toUpperCase()));
            case "op" -> player.setOp(a[1].equals("on"));
            case "set" -> block(a).setType(Material.valueOf(a[4]));
            case "break" -> {
                Block block = block(a);
                BlockBreakEvent event = fire(new BlockBreakEvent(block, player));
                if (event.isCancelled()) return;
                if (event.isDropItems()) block.breakNaturally();
                else block.setType(Material.AIR);
            }
            case "use" -> fire(new PlayerInteractEvent(player, a.length > 1 && a[1].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            case "grow" -> {
                Block block = block(a);
                if (!fire(new StructureGrowEvent(block.getLocation())).isCancelled()) {
                    // Only a column of four oak logs is placed, with no leaves, where a server
                    // grows a whole tree.
                    for (int y = 0; y < 4; y++) world.getBlockAt(block.getX(), block.getY() + y, block.getZ()).setType(Material.OAK_LOG);
                }
            }
            case "crop" -> {
                Block block = block(a);
                if (!fire(new BlockGrowEvent(block)).isCancelled()) block.getRelative(org.bukkit.block.BlockFace.UP).setType(block.getType());
            }
            case "fade" -> {
                Block block = block(a);
                if (!fire(new BlockFadeEvent(block)).isCancelled()) block.setType(block.getType() == Material.ICE ? Material.WATER : Material.AIR);
            }
            case "form" -> {
                Block block = block(a);
                if (!fire(new BlockFormEvent(block)).isCancelled()) block.setType(Material.ICE);
            }
            case "decay" -> {
                Block block = block(a);
                if (!fire(new LeavesDecayEvent(block)).isCancelled()) block.setType(Material.AIR);
            }
            case "spawn" -> world.spawnEntity(new Location(world, num(a, 2), num(a, 3), num(a, 4)), org.bukkit.entity.EntityType.valueOf(a[1]));
            case "load-nether" -> server.enablePlugin(new NetherPlugin(), NetherPlugin.NAME, NetherPlugin.COMMANDS);
            case "block" -> {
                Block block = block(a);
                server.print("[server] " + position(block.getLocation()) + " " + block.getBlockData().getAsString() + " in " + world.getBiome(block.getX(), block.getZ()));
            }
            case "top" -> {
                int y = world.getHighestBlockYAt(num(a, 1), num(a, 2));
                server.print("[server] " + num(a, 1) + " " + y + " " + num(a, 2) + " " + world.getBlockAt(num(a, 1), y, num(a, 2)).getType());
            }
            case "chest" -> {
                Block block = block(a);
                if (!(block.getState() instanceof Chest chest)) {
                    server.print("[server] " + block.getType() + " is no chest");
                    return;
                }
                for (ItemStack stack : chest.getInventory().getContents()) {
                    if (stack != null) server.print("[server] " + stack);
                }
            }
            case "entities" -> {
                for (Entity entity : world.getEntities()) {
                    if (a.length < 2 || entity.getType().name().equals(a[1])) server.print("[server] " + entity);
                }
            }
            case "wait" -> server.getScheduler().runTicks(num(a, 1));
            case "help" -> server.print(HELP);
            default -> server.print("[server] Unknown action, :help lists them");
        }
    }

    private <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Block block(String[] a) {
        return player.getWorld().getBlockAt(num(a, 1), num(a, 2), num(a, 3));
    }

    private static int num(String[] a, int i) {
        return Integer.parseInt(a[i]);
    }

    private static String position(Location l) {
        return l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ();
    }
}
