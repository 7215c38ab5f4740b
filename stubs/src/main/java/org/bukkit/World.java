// Stand-in of the server API (not the real server): a world held in memory. A chunk is generated
// with the world's generator on first touch; reading or writing a block from outside the
// populators loads its chunk fully: its eight neighbours are generated and the populators run on
// it once, as on a server. Every method holds the world's lock, so async tasks may use it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class World {
    /**
     * These limits are fixed for every world here, the nether included, while Bukkit gives each
     * world its own height limits.
     */
    public static final int MIN_HEIGHT = -64;
    public static final int MAX_HEIGHT = 320;
    private static final BlockData[] DEFAULTS = new BlockData[Material.values().length];
    private static final BlockData AIR = Material.AIR.createBlockData();

    static {
        for (Material material : Material.values()) DEFAULTS[material.ordinal()] = material.createBlockData();
    }

    private final String name;
    private final long seed;
    private final ChunkGenerator generator;
    private final WorldBorder border = new WorldBorder();
    private final Map<Long, Column> columns = new HashMap<>();
    private final Set<Long> populated = new HashSet<>();
    private final Map<Long, Inventory> inventories = new HashMap<>();
    private final Map<Long, CreatureSpawner> spawners = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private List<BlockPopulator> populators;
    private int populating;

    public World(String name, long seed, ChunkGenerator generator) {
        this.name = name;
        this.seed = seed;
        this.generator = generator;
    }

    public String getName() { return name; }
    public long getSeed() { return seed; }
    public ChunkGenerator getGenerator() { return generator; }
    public WorldBorder getWorldBorder() { return border; }

    /** Asks the generator for its populators, once, before the first chunk. */
    public synchronized void init() {
        if (populators == null) {
            populators = generator == null ? new ArrayList<>() : generator.getDefaultPopulators(this);
        }
    }

    /**
     * The spawn is worked out again on every call here, from the generator's fixed spawn or else
     * one above the highest block at 0 0. Bukkit instead returns the spawn it stores for the
     * world.
     */
    public synchronized Location getSpawnLocation() {
        Location fixed = generator == null ? null : generator.getFixedSpawnLocation(this, new Random(seed));
        return fixed != null ? fixed : new Location(this, 0, getHighestBlockYAt(0, 0) + 1, 0);
    }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }

    public synchronized int getHighestBlockYAt(int x, int z) {
        for (int y = MAX_HEIGHT - 1; y > MIN_HEIGHT; y--) {
            if (getData(x, y, z).getMaterial() != Material.AIR) return y;
        }
        return MIN_HEIGHT;
    }

    public synchronized Biome getBiome(int x, int z) {
        return touch(x >> 4, z >> 4).biomes[(x & 15) * 16 + (z & 15)];
    }

    public synchronized BlockData getData(int x, int y, int z) {
        return touch(x >> 4, z >> 4).raw(x & 15, y, z & 15);
    }

    public synchronized void setData(int x, int y, int z, BlockData data) {
        touch(x >> 4, z >> 4).setBlock(x & 15, y, z & 15, data);
        if (data.getMaterial() != Material.CHEST) inventories.remove(key(x, y, z));
        if (data.getMaterial() != Material.SPAWNER) spawners.remove(key(x, y, z));
    }

    public synchronized Inventory getInventoryAt(int x, int y, int z) {
        return inventories.computeIfAbsent(key(x, y, z), k -> new Inventory(27));
    }

    public synchronized CreatureSpawner getSpawnerAt(int x, int y, int z) { return spawners.get(key(x, y, z)); }

    public synchronized void setSpawnerAt(int x, int y, int z, CreatureSpawner spawner) { spawners.put(key(x, y, z), spawner); }

    /** Generates the chunk and its neighbours and runs the populators on it once. */
    public synchronized void loadChunk(int cx, int cz) {
        init();
        if (populating > 0 || populated.contains(key(cx, 0, cz))) {
            column(cx, cz);
            return;
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) column(cx + dx, cz + dz);
        }
        populated.add(key(cx, 0, cz));
        populating++;
        try {
            for (BlockPopulator populator : populators) {
                populator.populate(this, new Random(seed ^ (cx * 341873128712L + cz * 132897987541L)), getChunkAt(cx, cz));
            }
        } finally {
            populating--;
        }
    }

    private Column touch(int cx, int cz) {
        loadChunk(cx, cz);
        return columns.get(key(cx, 0, cz));
    }

    private Column column(int cx, int cz) {
        Column column = columns.get(key(cx, 0, cz));
        if (column == null) {
            init();
            Random random = new Random(seed ^ (cx * 198491317L + cz * 776531419L));
            column = new Column();
            if (generator != null) {
                ChunkGenerator.ChunkData data = generator.generateChunkData(this, random, cx, cz, column);
                if (data instanceof Column generated) {
                    generated.biomes = column.biomes;
                    column = generated;
                }
            } else {
                // Without a generator, this stub makes a flat column of bedrock, stone up to y 62
                // and grass at 63. Bukkit would use the vanilla generator instead.
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        for (int y = MIN_HEIGHT; y < 63; y++) column.setBlock(x, y, z, y == MIN_HEIGHT ? Material.BEDROCK : Material.STONE);
                        column.setBlock(x, 63, z, Material.GRASS_BLOCK);
                    }
                }
            }
            columns.put(key(cx, 0, cz), column);
        }
        return column;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public synchronized List<Entity> getEntities() { return new ArrayList<>(entities); }

    public synchronized List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == this) players.add(player);
        }
        return players;
    }

    /** Spawns an entity unless an EntitySpawnEvent listener cancels it. */
    public synchronized Entity spawnEntity(Location location, EntityType type) {
        return add(type == EntityType.ENDER_SIGNAL ? new EnderSignal(location.clone()) : new Entity(type, location.clone()));
    }

    /** Spawns an entity of the class; the plug-in spawns ender eyes. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Entity> T spawn(Location location, Class<T> type) {
        // The class argument is ignored here, and an ender signal is always spawned, unlike
        // Bukkit, which spawns an entity of the given class.
        return (T) spawnEntity(location, EntityType.ENDER_SIGNAL);
    }

    public synchronized Item dropItem(Location location, ItemStack stack) {
        return (Item) add(new Item(location.clone(), stack));
    }

    private Entity add(Entity entity) {
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) entities.add(entity);
        return entity;
    }

    /** Chunk data and biome grid of one generated chunk. */
    public static class Column implements ChunkGenerator.ChunkData, ChunkGenerator.BiomeGrid {
        private final BlockData[] blocks = new BlockData[16 * 16 * (MAX_HEIGHT - MIN_HEIGHT)];
        private Biome[] biomes = new Biome[256];

        public Column() {
            java.util.Arrays.fill(biomes, Biome.PLAINS);
        }

        private static boolean inside(int x, int y, int z) {
            return x >= 0 && x < 16 && z >= 0 && z < 16 && y >= MIN_HEIGHT && y < MAX_HEIGHT;
        }

        public void setBlock(int x, int y, int z, Material material) {
            if (inside(x, y, z)) blocks[((y - MIN_HEIGHT) * 16 + z) * 16 + x] = DEFAULTS[material.ordinal()];
        }

        public void setBlock(int x, int y, int z, BlockData data) {
            if (inside(x, y, z)) blocks[((y - MIN_HEIGHT) * 16 + z) * 16 + x] = data.clone();
        }

        /** The stored data itself: callers must not change it. */
        BlockData raw(int x, int y, int z) {
            BlockData data = inside(x, y, z) ? blocks[((y - MIN_HEIGHT) * 16 + z) * 16 + x] : null;
            return data == null ? AIR : data;
        }

        public Material getType(int x, int y, int z) { return raw(x, y, z).getMaterial(); }

        public BlockData getBlockData(int x, int y, int z) { return raw(x, y, z).clone(); }

        public int getMaxHeight() { return MAX_HEIGHT; }

        public void setBiome(int x, int z, Biome biome) { biomes[(x & 15) * 16 + (z & 15)] = biome; }
        public Biome getBiome(int x, int z) { return biomes[(x & 15) * 16 + (z & 15)]; }
    }
}
