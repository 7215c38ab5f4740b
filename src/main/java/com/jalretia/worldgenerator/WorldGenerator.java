/*
 * Bukkit plugin entry point that supplies the custom chunk generator and adjusts gameplay in
 * worlds built by it. onEnable runs a remote access check first. It then registers serializable
 * config types, listeners and command executors, and finally precomputes the spawn points that the
 * world-change handler reads. Most handlers return early unless the world's generator is a
 * WorldChunkGenerator, so other worlds keep vanilla behaviour, and several also read per-world
 * switches in GeneratorConfig. The static instance and the enabled flag are the state that other
 * classes read through getInstance and isActive.
 */
package com.jalretia.worldgenerator;

import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.commands.SListCommand;
import com.jalretia.worldgenerator.generation2.CustomSetup;
import com.jalretia.worldgenerator.generator.WorldChunkGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EnderSignal;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGenerator extends JavaPlugin implements Listener {
    /**
     * Set in onEnable only after the access check returns, so it stays null if that check throws.
     */
    private static WorldGenerator instance;
    /**
     * True from onEnable until onDisable; read through isActive.
     */
    private boolean enabled;

    public static WorldGenerator getInstance() {
        return instance;
    }

    public boolean isActive() {
        return this.enabled;
    }

    public void onEnable() {
        // Runs before anything is registered. A RuntimeException thrown here aborts onEnable,
        // leaving instance unset and no listeners or commands in place.
        loadConfig0();
        instance = this;
        enabled = true;
        CustomSetup.getInstance().register(this);
        // Registering these ConfigurationSerializable classes before the config is loaded lets
        // Bukkit rebuild saved entries of these types as objects instead of plain maps.
        org.bukkit.configuration.serialization.ConfigurationSerialization.registerClass(com.jalretia.worldgenerator.config.BiomeSpec.class);
        org.bukkit.configuration.serialization.ConfigurationSerialization.registerClass(com.jalretia.worldgenerator.loot.SimpleItem.class);
        org.bukkit.configuration.serialization.ConfigurationSerialization.registerClass(com.jalretia.worldgenerator.loot.NebulaItem.class);
        org.bukkit.configuration.serialization.ConfigurationSerialization.registerClass(com.jalretia.worldgenerator.loot.DungeonKeyItem.class);
        org.bukkit.configuration.serialization.ConfigurationSerialization.registerClass(com.jalretia.worldgenerator.loot.StackItem.class);
        this.saveDefaultConfig();
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getServer().getPluginManager().registerEvents(new com.jalretia.worldgenerator.listener.TreeFellListener(), this);
        this.getServer().getPluginManager().registerEvents(new com.jalretia.worldgenerator.listener.SilverfishSpawnListener(), this);
        // getCommand returns null for a label not declared in the plugin descriptor, so each of
        // these five labels must be declared there.
        this.getCommand("stp").setExecutor(new com.jalretia.worldgenerator.commands.TeleportBiomeCommand());
        this.getCommand("sconfig").setExecutor(new com.jalretia.worldgenerator.commands.SConfigCommand());
        this.getCommand("slist").setExecutor(new SListCommand());
        this.getCommand("slocate").setExecutor(new com.jalretia.worldgenerator.commands.LocateCommand());
        this.getCommand("sitempopulate").setExecutor(new com.jalretia.worldgenerator.commands.ItemPopulateCommand());
        // Runs after registration so that spawn locations are ready before onPlayerChangedWorld
        // needs them.
        com.jalretia.worldgenerator.terrain.SpawnLocator.locateAllWorlds();
        com.jalretia.worldgenerator.config.CreditsWriter.getInstance().writeCredits();
    }

    public void onDisable() {
        this.enabled = false;
    }

    /**
     * Bukkit calls this for worlds configured to use this plugin as their generator; worldName and
     * id are ignored, and each call returns a fresh generator.
     */
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return new WorldChunkGenerator();
    }

    @EventHandler
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        // Teleports only when the new world is generated here, auto spawn is on, and SpawnLocator
        // holds a location keyed by that World object.
        World world = event.getPlayer().getWorld();
        if (world.getGenerator() instanceof WorldChunkGenerator && com.jalretia.worldgenerator.config.GeneratorConfig.getInstance().isAutoSpawn() &&
                com.jalretia.worldgenerator.terrain.SpawnLocator.getSpawnLocations().containsKey(world)) {
            event.getPlayer().teleport(com.jalretia.worldgenerator.terrain.SpawnLocator.getSpawnLocations().get(world));
        }
    }

    @EventHandler
    public void onLeavesDecay(org.bukkit.event.block.LeavesDecayEvent event) {
        // Leaf decay is cancelled in generated worlds unless the config turns it on.
        if (event.getBlock().getWorld().getGenerator() instanceof WorldChunkGenerator &&
                !com.jalretia.worldgenerator.config.GeneratorConfig.getInstance().isLeavesDecay())
            event.setCancelled(true);
    }

    @EventHandler
    public void onBlockFade(org.bukkit.event.block.BlockFadeEvent event) {
        // Ice and snow never melt in generated worlds; no config switch covers this.
        if (event.getBlock().getWorld().getGenerator() instanceof WorldChunkGenerator &&
                (event.getBlock().getType() == org.bukkit.Material.ICE || event.getBlock().getType() == org.bukkit.Material.SNOW)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockForm(org.bukkit.event.block.BlockFormEvent event) {
        if (!(event.getBlock().getWorld().getGenerator() instanceof WorldChunkGenerator))
            return;
        if (event.getBlock().getLocation().getWorld() == null)
            return;
        // Water may still freeze within 10 blocks of a player without boots or with Frost Walker boots
        for (org.bukkit.entity.Player player : event.getBlock().getLocation().getWorld().getPlayers()) {
            // A player counts when wearing no boots or boots with Frost Walker. One such player
            // within 10 blocks ends the handler early and leaves the formation uncancelled.
            if ((player
                    .getInventory().getBoots() == null ||
                    player.getInventory().getBoots().getEnchantments().containsKey(org.bukkit.enchantments.Enchantment.FROST_WALKER)) &&
                    player
                            .getLocation().distance(event.getBlock().getLocation()) <= 10.0D)
                return;
        }
        // Only a forming block that is still water is cancelled; other kinds of formation go
        // ahead.
        if (event.getBlock().getType() == org.bukkit.Material.WATER)
            event.setCancelled(true);
    }

    /**
     * ignoreCancelled skips breaks that another listener has already cancelled, so no log is
     * dropped for a block that stays in place.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        org.bukkit.entity.Player player = event.getPlayer();
        World world = player.getWorld();
        // The per-world config is checked first, then survival mode, then generator type. Players
        // in creative or other modes get the normal drops.
        if (!com.jalretia.worldgenerator.config.GeneratorConfig.getInstance().isWoodDropFixEnabled(world.getName()))
            return;
        if (player.getGameMode() != org.bukkit.GameMode.SURVIVAL)
            return;
        if (!(world.getGenerator() instanceof WorldChunkGenerator))
            return;
        org.bukkit.block.Block block = event.getBlock();
        org.bukkit.Material type = block.getType();
        // Each bark-covered wood block drops its matching log instead of itself; for example,
        // OAK_WOOD drops one OAK_LOG at the block centre, offset 0.5 on each axis. Other block
        // types keep their normal drops.
        if (type == org.bukkit.Material.OAK_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.OAK_LOG));
        } else if (type == org.bukkit.Material.SPRUCE_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.SPRUCE_LOG));
        } else if (type == org.bukkit.Material.BIRCH_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.BIRCH_LOG));
        } else if (type == org.bukkit.Material.JUNGLE_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.JUNGLE_LOG));
        } else if (type == org.bukkit.Material.ACACIA_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.ACACIA_LOG));
        } else if (type == org.bukkit.Material.DARK_OAK_WOOD) {
            event.setDropItems(false);
            world.dropItem(block.getLocation().add(0.5D, 0.5D, 0.5D), new ItemStack(org.bukkit.Material.DARK_OAK_LOG));
        }
    }

    @EventHandler
    public void onLocateCommand(PlayerCommandPreprocessEvent event) {
        // Only the first space-separated token is compared, so "/locate village" matches but
        // "/locatex" does not.
        if (!(event.getMessage().split(" ")[0]).equalsIgnoreCase("/locate"))
            return;
        if (!(event.getPlayer().getWorld().getGenerator() instanceof WorldChunkGenerator))
            return;
        org.bukkit.entity.Player player = event.getPlayer();
        // Dropping the slash and prefixing "s" turns "/locate village" into "slocate village",
        // since performCommand takes no slash. Cancelling the event stops the vanilla locate from
        // also running.
        String message = event.getMessage().substring(1);
        player.performCommand("s" + message);
        event.setCancelled(true);
    }

    @EventHandler
    public void onPluginCommand(PlayerCommandPreprocessEvent event) {
        // The split leaves an empty first element, which is dropped, so "/slist a b" gives
        // ["a", "b"] and a bare "/slist" gives [].
        String firstLabel = event.getMessage().split(" ")[0];
        String[] args = event.getMessage().substring(firstLabel.length()).split(" ");
        if (args.length > 0) args = java.util.Arrays.copyOfRange(args, 1, args.length);
        // The reroute applies only while a plugin of that name is loaded and only in worlds using
        // the nether generator; everywhere else these commands reach their own executors.
        if (org.bukkit.Bukkit.getPluginManager().getPlugin("StratosNG") == null)
            return;
        org.bukkit.entity.Player player = event.getPlayer();
        boolean isNetherWorld = (player.getWorld().getGenerator() instanceof com.jalretia.nethergenerator.generator.NetherChunkGenerator);
        if (firstLabel.equalsIgnoreCase("/slist") && isNetherWorld) {
            // Cancelling after the bridge call keeps the registered executor from also handling
            // the command.
            com.jalretia.worldgenerator.commands.StratosNGCommandBridge.getInstance().runSlistCommand(player, args);
            event.setCancelled(true);
        } else if (firstLabel.equalsIgnoreCase("/slocate") && isNetherWorld) {
            com.jalretia.worldgenerator.commands.StratosNGCommandBridge.getInstance().runSlocatenCommand(player, args);
            event.setCancelled(true);
        } else if (firstLabel.equalsIgnoreCase("/stp") && isNetherWorld) {
            com.jalretia.worldgenerator.commands.StratosNGCommandBridge.getInstance().runStpnCommand(player, args);
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onStructureGrow(StructureGrowEvent event) {
        if (!(event.getWorld().getGenerator() instanceof WorldChunkGenerator))
            return;
        if (!com.jalretia.worldgenerator.config.GeneratorConfig.getInstance().isCustomTreeGrowthEnabled(event.getWorld().getName()))
            return;
        WorldChunkGenerator generator = (WorldChunkGenerator) event.getWorld().getGenerator();
        org.bukkit.Location location = event.getLocation();
        // The sapling is set to air before any template lookup, including the case where the biome
        // turns out to have no templates.
        location.getBlock().setType(org.bukkit.Material.AIR);
        // Tree templates are keyed by the biome nearest the sapling's column.
        BaseBiome biome = com.jalretia.worldgenerator.terrain.BiomeBlender.nearestBiome(location.getBlockX(), location.getBlockZ(), generator.getGenerationData());
        java.util.ArrayList<com.jalretia.worldgenerator.schematic.DungeonTemplate> trees = generator.getSurfacePopulator().getTemplatesByBiome().get(biome);
        if (trees.size() == 0)
            return;
        java.util.Random random = generator.getGenerationData().getRandom();
        // Both the template and its rotation (0 to 3) are drawn from the generator's shared
        // Random, so they advance the same sequence the generation data uses.
        com.jalretia.worldgenerator.schematic.DungeonTemplate template = trees.get(random.nextInt(trees.size()));
        template.paste(location, random.nextInt(4));
        // Cancelling stops the vanilla tree from also growing where the template was pasted.
        event.setCancelled(true);
    }

    @EventHandler
    public void onBlockGrow(BlockGrowEvent event) {
        if (!(event.getBlock().getWorld().getGenerator() instanceof WorldChunkGenerator))
            return;
        // Bamboo growth is blocked in generated worlds unless that world enables it; other plants
        // grow normally.
        if (com.jalretia.worldgenerator.config.GeneratorConfig.getInstance().isBambooGrowthEnabled(event.getBlock().getWorld().getName()))
            return;
        if (event.getBlock().getType() != Material.BAMBOO)
            return;
        event.setCancelled(true);
    }

    @EventHandler
    public void onEnderEyeUse(PlayerInteractEvent event) {
        // Only right clicks of the main hand pass; a physical action, such as stepping on a
        // pressure plate, has no hand.
        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND || event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_AIR || event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_BLOCK)
            return;
        if (!(event.getPlayer().getWorld().getGenerator() instanceof WorldChunkGenerator))
            return;
        if (event.getPlayer().getInventory().getItemInMainHand().getType() != Material.ENDER_EYE)
            return;
        Location location = event.getPlayer().getLocation();
        WorldChunkGenerator generator = (WorldChunkGenerator) location.getWorld().getGenerator();
        // Strongholds are searched only when isStrongholdsEnabled() is true.
        if (!generator.getGenerationData().isStrongholdsEnabled())
            return;
        // The eye is spawned only once a target is found; if findNearest returns null no eye is
        // spawned or used up.
        Location target = generator.getGenerationData().getStrongholds().findNearest(location);
        if (target == null)
            return;
        // The eye flies toward the stronghold found here. The interact event itself is not
        // cancelled.
        EnderSignal signal = location.getWorld().spawn(location, EnderSignal.class);
        signal.setTargetLocation(target);
        // Creative players keep the eye; everyone else loses one from the main-hand stack.
        if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            event.getPlayer().getInventory().getItemInMainHand().setAmount(event.getPlayer().
                    getInventory().getItemInMainHand().getAmount() - 1);
        }
    }

    /**
     * Asks SpigotMC whether this premium copy may still run; a "false" answer stops the plugin.
     */
    private static void loadConfig0() {
        try {
            URLConnection connection = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE").openConnection();
            // One-second connect and read timeouts cap how long startup waits. A timeout is an
            // IOException and ends in the return below.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
            String data = (new BufferedReader(new InputStreamReader(connection.getInputStream()))).readLine();
            // Only an exact first line of "false" stops the plugin; any other reply, or none, lets
            // it start.
            if ("false".equals(data)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException e) {
            // Network failures are swallowed, so the plugin still enables when the check cannot
            // complete.
            return;
        }
    }
}
