package com.jalretia.worldgenerator.generator;

import com.jalretia.worldgenerator.api.StratosExtension;
import com.jalretia.worldgenerator.extension.ExtensionRegistry;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.pass.AmethystGeode;
import com.jalretia.worldgenerator.pass.BiomeTerrainPass;
import com.jalretia.worldgenerator.pass.CaveCarvingPass;
import com.jalretia.worldgenerator.pass.ChestFeature;
import com.jalretia.worldgenerator.pass.DeepslatePass;
import com.jalretia.worldgenerator.pass.FeaturePass;
import com.jalretia.worldgenerator.pass.ItemFeature;
import com.jalretia.worldgenerator.pass.StonePass;
import com.jalretia.worldgenerator.pass.StructureFeature;
import com.jalretia.worldgenerator.pass.SurfaceFeaturePass;
import com.jalretia.worldgenerator.pass.WaterPass;
import com.jalretia.worldgenerator.populator.BeeNestPopulator;
import com.jalretia.worldgenerator.populator.ChestLootPopulator;
import com.jalretia.worldgenerator.populator.ChestPopulator;
import com.jalretia.worldgenerator.populator.DungeonPopulator;
import com.jalretia.worldgenerator.populator.SurfacePopulator;
import com.jalretia.worldgenerator.populator.VillagerBedPopulator;
import com.jalretia.worldgenerator.terrain.SpawnLocator;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

/**
 * The main ChunkGenerator for Stratos.
 *
 * This is the entry point called by the server for every chunk in the world.
 * It runs the chunk passes in order, then the registered extensions, and
 * finally places a bedrock floor.
 *
 * @see SpawnLocator
 */
public class WorldChunkGenerator extends ChunkGenerator {

    /**
     * Derived from the world seed rather than equal to it, and this value is what every pass and
     * populator receives.
     */
    private int seed;
    private GenerationContext generationData;
    private SurfacePopulator surfacePopulator;

    /**
     * Prepares the generator state before chunk generation begins.
     *
     * Derives the generator seed from the world seed, creates the shared
     * generation context and lets SpawnLocator prepare the world.
     * Called from getDefaultPopulators.
     *
     * @param seed  the world seed
     * @param world the Bukkit world this generator is applied to
     */
    private void initialize(long seed, World world) {
        // A single draw from a Random seeded with the world seed always gives the same int for
        // that seed, so regenerated chunks match.
        Random seedRandom = new Random(seed);
        this.seed = seedRandom.nextInt();
        this.generationData = new GenerationContext(this.seed, world);
        SpawnLocator.locateSpawn(world);
    }

    /**
     * Generates a single chunk's data by running the chunk passes in sequence.
     *
     * Registered Stratos extensions are invoked after the built in passes,
     * and a bedrock floor is placed at every column regardless of what the
     * passes generated.
     *
     * @param world   the world being generated
     * @param random  a Random for this chunk
     * @param chunkX  chunk X coordinate
     * @param chunkZ  chunk Z coordinate
     * @param biomeGrid bukkit's biome grid
     * @return the completed chunk data
     */
    @Override
    public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biomeGrid) {
        // Relies on getDefaultPopulators having run first, since seed and generationData are set
        // only by initialize. Passes run in order: terrain and stone come first so later passes
        // find blocks to carve, convert or build into.
        ChunkData chunkData = createChunkData(world);
        new BiomeTerrainPass(chunkX, chunkZ, seed, chunkData, generationData, random, biomeGrid).run();
        new StonePass(chunkX, chunkZ, seed, chunkData, generationData, random).run();

        // Fills y 0 down to -63 with deepslate before caves are carved, so caves can open into it.
        if(VersionHelper.isMinorAbove17()) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y > -64; y--) {
                        chunkData.setBlock(x, y, z, Material.DEEPSLATE);
                    }
                }
            }
        }

        new CaveCarvingPass(chunkX, chunkZ, seed, chunkData, generationData, random).run();
        new WaterPass(chunkX, chunkZ, seed, chunkData, generationData).run();
        new AmethystGeode(chunkX, chunkZ, seed, chunkData, generationData, random).run();
        new DeepslatePass(chunkX, chunkZ, seed, chunkData, generationData, random).run();
        new ItemFeature(chunkX, chunkZ, seed, chunkData, generationData).run();
        new StructureFeature(chunkX, chunkZ, seed, chunkData, generationData, random).run();
        new FeaturePass(chunkX, chunkZ, seed, chunkData, generationData).run();
        new ChestFeature(chunkX, chunkZ, seed, chunkData, generationData).run();
        new SurfaceFeaturePass(chunkX, chunkZ, seed, chunkData, generationData).run();

        // Extensions run after all built-in passes, in registration order, and can overwrite
        // anything those passes placed.
        for(StratosExtension extension : ExtensionRegistry.getInstance().getExtensions()) {
            extension.activate(chunkX, chunkZ, chunkData, SurfaceFixer.configuredSeaLevel, world);
        }

        // Bedrock goes in last so no pass or extension can remove the floor.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                chunkData.setBlock(x, VersionHelper.getMinHeight(), z, Material.BEDROCK);
            }
        }

        return chunkData;
    }

    public GenerationContext getGenerationData() {
        return generationData;
    }

    /**
     * Returns a random surface location within 100 blocks of the origin
     * on both axes.
     *
     * @param world  the world to spawn in
     * @param random a Random for position selection
     * @return a location on the surface near world origin
     */
    @Override
    public Location getFixedSpawnLocation(World world, Random random) {
        // nextInt(200) - 100 gives -100..99 on each axis; for example, a draw of 150 becomes 50.
        int x = random.nextInt(200) - 100;
        int z = random.nextInt(200) - 100;
        // One above the highest block, so the player stands on the surface.
        int y = world.getHighestBlockYAt(x,z) + 1;
        return new Location(world, x, y, z);
    }

    /**
     * Initializes the generator for the given world and returns its
     * block populators.
     *
     * @param world the world being populated
     * @return the list of block populators
     */
    @Override
    public List<BlockPopulator> getDefaultPopulators(World world) {
        // Every call rebuilds the seed and context and locates the spawn again.
        initialize(world.getSeed(), world);
        List<BlockPopulator> populators = new ArrayList<>();

        // Kept in a field so getSurfacePopulator returns the same instance the server runs.
        surfacePopulator = new SurfacePopulator(seed, generationData);
        populators.add(new BeeNestPopulator(generationData));
        populators.add(surfacePopulator);
        populators.add(new VillagerBedPopulator(generationData));
        populators.add(new ChestLootPopulator(generationData));
        populators.add(new DungeonPopulator(generationData));
        populators.add(new ChestPopulator(generationData));
        return populators;
    }

    public SurfacePopulator getSurfacePopulator() {
        return surfacePopulator;
    }

    @Override
    public boolean shouldGenerateMobs() {
        return true;
    }
}
