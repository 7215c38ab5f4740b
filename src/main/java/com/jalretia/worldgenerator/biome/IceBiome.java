/*
 * Generates icy terrain column by column, always layering snow from the blended height down. The
 * surface is snow over snow for underwater columns, which are also capped with ice at sea level.
 * Land columns get either a snow surface or an ice surface from a 70/30 roll. A ridge from
 * RidgeMask carves a channel capped with ice, and every column is tagged with the biome returned
 * by VersionHelper.getSnowyBiome().
 */
package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.IceSurface;
import com.jalretia.worldgenerator.surface.SurfaceLayer;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.version.VersionHelper;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.terrain.SurfaceFixer.RidgeMask;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.generator.ChunkGenerator;

/**
 * Chunk-based Ice Biome.
 */
public class IceBiome extends BaseBiome {

    public IceBiome(double temperature, double humidity, int seed, GenerationContext context, double scale) {
        super(temperature, humidity, "Ice", seed, context, scale);
        // Keeps one IceSurface in populator, which getPopulator returns unchanged.
        this.populator = new IceSurface();
    }

    @Override
    public double getHeight(int x, int z) {
        double base = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 0.2f);
        double terrain = NoiseUtil.octaveNoise(x + seed, z + seed, 4, 2.0f) * 0.05d;
        double normalized = (base + terrain) / 1.05d;
        // Unlike the rounding used elsewhere, this cast truncates toward zero. Normalized 0.5
        // gives 127.5, which becomes 127, and adjustHeight(0) is then added.
        return (int) (normalized * 255) + SurfaceFixer.adjustHeight(0);
    }

    @Override
    public void generateColumn(ChunkGenerator.ChunkData chunk, int worldX, int worldZ, int x, int z, Random random, ChunkGenerator.BiomeGrid grid) {
        int height = BiomeBlender.blendedValue(worldX, worldZ, context);

        if (height < SurfaceFixer.configuredSeaLevel) {
            // Frozen ocean
            chunk.setBlock(x, height, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 1, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 2, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 3, z, Material.SNOW_BLOCK);
            SurfaceFixer.placeIce(x, SurfaceFixer.configuredSeaLevel, z, chunk);
        } else if (random.nextDouble() > 0.30) {
            // Snow
            chunk.setBlock(x, height, z, Material.SNOW_BLOCK);
            // Land columns reach this branch when the roll exceeds 0.30, about 70% of the time.
            // The other 30% get an ice surface over the same three snow layers.
            chunk.setBlock(x, height - 1, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 2, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 3, z, Material.SNOW_BLOCK);
        } else {
            // Icy area
            chunk.setBlock(x, height, z, Material.ICE);
            chunk.setBlock(x, height - 1, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 2, z, Material.SNOW_BLOCK);
            chunk.setBlock(x, height - 3, z, Material.SNOW_BLOCK);
        }

        // The ridge is computed for ocean columns too. There height is below configuredSeaLevel,
        // so the carving loop never runs, and placeIce is called again at configuredSeaLevel.
        int riverDepth = RidgeMask.computeRidge(worldX, worldZ, seed, context);

        if (riverDepth != 0) {
            for (int y = height; y > height - riverDepth && y >= SurfaceFixer.configuredSeaLevel; y--) {
                chunk.setBlock(x, y, z, Material.AIR);
            }
            // Caps the channel two blocks below the old surface, or at configuredSeaLevel if that
            // is higher.
            SurfaceFixer.placeIce(x, Math.max(height - 2, SurfaceFixer.configuredSeaLevel), z, chunk);
        }

        grid.setBiome(x, z, VersionHelper.getSnowyBiome());
        // Stone starts at height-4 because every branch fills height through height-3 with snow or
        // ice and lays no stone layer of its own.
        SurfaceFixer.fillStone(x, height - 4, z, chunk);
    }

    @Override
    public ArrayList<EntityType> getSpawnEntities() {
        ArrayList<EntityType> entities = new ArrayList<>();
        // The spawn list holds only polar bears.
        entities.add(EntityType.POLAR_BEAR);
        return entities;
    }

    @Override
    public BiomeCategory getCategory() {
        return BiomeCategory.NONE;
    }

    @Override
    public SurfaceLayer getPopulator() {
        return this.populator;
    }
}
