/*
 * Places a single bee nest on a jungle-wood block in flower biomes and spawns three bees around
 * it. One random surface column per chunk is tried. The attempt stops at the first failed check:
 * height band, biome, a 15% chance, area clearance, ridge noise, then village or structure chunks.
 */
package com.jalretia.worldgenerator.populator;

import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.biome.FlowerBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.CaveSystem;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.BlockPopulator;

public class BeeNestPopulator extends BlockPopulator {

    private GenerationContext context;

    public BeeNestPopulator(GenerationContext context) {
        this.context = context;
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        int x = chunk.getX() * 16;
        int z = chunk.getZ() * 16;

        // The column is chosen with the populator's Random; for chunk (2, -1), placeX falls in
        // 32..47 and placeZ in -16..-1.
        int placeX = x + random.nextInt(16);
        int placeZ = z + random.nextInt(16);

        int height = world.getHighestBlockYAt(placeX, placeZ);
        if(height > 180) return;

        if(height < SurfaceFixer.configuredSeaLevel + 2) return;
        if(!(BiomeBlender.nearestBiome(placeX, placeZ, context) instanceof FlowerBiome)) return; // No flower biome
        // This roll uses the context's Random rather than the one passed to populate.
        if(context.getRandom().nextDouble() > 0.15) return; // chance

        Location location = new Location(world, placeX, height, placeZ);

        SurfaceFixer.FluidClearance test = null;

        if(!test.isClearArea(location.getBlockX(), location.getBlockY(), location.getBlockZ(), context.getSeed(), context)) {
            return;
        }

        double ridgeNoise = SurfaceFixer.RidgeMask.computeRidge(location.getBlockX(), location.getBlockZ(), context.getSeed(), context);
        if(ridgeNoise != 0) return; // No ridge blocks

        if(CaveSystem.getInstance().isVillageChunk(chunk.getX(), chunk.getZ(), context)) return; // Never place in village-chunks!!
        if(context.getLayerFactory().isStructureChunk(chunk.getX(), chunk.getZ())) return; // Never place where structures

        Location beesLocation = location.clone().add(0, 1, 0);

        // Wood goes one block above the highest block and the nest on top of it, two above. The
        // bees spawn three above the surface, one level above the nest, at fixed horizontal
        // offsets.
        beesLocation.clone().add(0, 0, 0).getBlock().setType(Material.JUNGLE_WOOD);
        beesLocation.clone().add(0, 1, 0).getBlock().setType(Material.BEE_NEST);

        // Spawn some bees!!
        location.getWorld().spawnEntity(location.clone().add(1, 3, 2), EntityType.BEE);
        location.getWorld().spawnEntity(location.clone().add(2, 3, -2), EntityType.BEE);
        location.getWorld().spawnEntity(location.clone().add(-1, 3, -2), EntityType.BEE);
    }
}
