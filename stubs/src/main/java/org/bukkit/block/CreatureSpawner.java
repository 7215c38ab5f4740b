// Stand-in of the server API (not the real server): a spawner snapshot; update() stores its settings.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType = EntityType.PIG;
    private int spawnCount = 4;
    private int maxNearbyEntities = 6;

    CreatureSpawner(Block block) {
        super(block);
        CreatureSpawner stored = block.getWorld().getSpawnerAt(block.getX(), block.getY(), block.getZ());
        if (stored != null) {
            spawnedType = stored.spawnedType;
            spawnCount = stored.spawnCount;
            maxNearbyEntities = stored.maxNearbyEntities;
        }
    }

    public void setSpawnedType(EntityType type) { this.spawnedType = type; }
    public void setSpawnCount(int count) { this.spawnCount = count; }
    public void setMaxNearbyEntities(int max) { this.maxNearbyEntities = max; }

    @Override
    public boolean update() {
        if (block.getType() != org.bukkit.Material.SPAWNER) return false;
        block.getWorld().setSpawnerAt(block.getX(), block.getY(), block.getZ(), this);
        return true;
    }
}
