// Stand-in of the server API (not the real server): the one player. Its messages are printed;
// moving it loads the chunks it can see, and changing worlds fires PlayerChangedWorldEvent.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    public static final int VIEW_DISTANCE = 2;

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op = true;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }

    /** Every permission the plug-in declares is given to operators only. */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }

    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    @Override
    public boolean teleport(Location target) {
        World from = getWorld();
        super.teleport(target);
        int cx = target.getBlockX() >> 4;
        int cz = target.getBlockZ() >> 4;
        for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
            for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) target.getWorld().loadChunk(cx + dx, cz + dz);
        }
        if (from != target.getWorld()) Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this));
        return true;
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        /** Prints the text of the components and the command a click runs. */
        public void sendMessage(BaseComponent... components) {
            for (BaseComponent component : components) {
                ClickEvent click = component.getClickEvent();
                sendMessage(component.toPlainText() + (click == null ? "" : "  (click: " + click.getValue() + ")"));
            }
        }

        private void sendMessage(String message) { Player.this.sendMessage(message); }
    }
}
