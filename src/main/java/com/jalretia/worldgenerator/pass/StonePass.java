package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

/**
 * Scatters ores through the stone of the chunk.
 *
 * An ore's probability is the chance of each block between its minimum and maximum height, so
 * 0.001 over a range of 16 blocks gives about 4 ores per chunk. Only stone is replaced; the
 * deepslate pass converts these ores later.
 */
public class StonePass extends ChunkPass {

    private Random random;

    public StonePass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext generator, Random random) {
        super(chunkX, chunkZ, seed, chunkData, generator);
        this.random = random;
    }

    @Override
    public void run() {
        GeneratorConfig config = GeneratorConfig.getInstance();
        String world = generator.getWorld().getName();
        if(!config.isOreEnabled(world)) {
            return;
        }

        placeOre(Material.DIAMOND_ORE, config.getDiamondProbability(world), config.getDiamondMinHeight(world), config.getDiamondMaxHeight(world));
        placeOre(Material.IRON_ORE, config.getIronProbability(world), config.getIronMinHeight(world), config.getIronMaxHeight(world));
        placeOre(Material.COAL_ORE, config.getCoalProbability(world), config.getCoalMinHeight(world), config.getCoalMaxHeight(world));
        placeOre(Material.LAPIS_ORE, config.getLapisLazuliProbability(world), config.getLapisLazuliMinHeight(world), config.getLapisLazuliMaxHeight(world));
        placeOre(Material.GOLD_ORE, config.getGoldProbability(world), config.getGoldMinHeight(world), config.getGoldMaxHeight(world));
        placeOre(Material.EMERALD_ORE, config.getEmeraldProbability(world), config.getEmeraldMinHeight(world), config.getEmeraldMaxHeight(world));
        placeOre(Material.REDSTONE_ORE, config.getRedstoneProbability(world), config.getRedstoneMinHeight(world), config.getRedstoneMaxHeight(world));
        // Copper ore exists from 1.17 on.
        if(VersionHelper.isMinorAbove16()) {
            placeOre(Material.COPPER_ORE, config.getCopperProbability(world), config.getCopperMinHeight(world), config.getCopperMaxHeight(world));
        }
    }

    private void placeOre(Material ore, double probability, int minHeight, int maxHeight) {
        int range = maxHeight - minHeight + 1;
        // Draws the expected number of ores at random spots instead of rolling every block. The
        // fraction is rounded up by chance, so rare ores still appear in some chunks.
        int count = (int) (probability * 16 * 16 * range + random.nextDouble());
        for(int i = 0; i < count; i++) {
            int x = random.nextInt(16);
            int y = minHeight + random.nextInt(range);
            int z = random.nextInt(16);
            if(chunkData.getType(x, y, z) == Material.STONE) {
                chunkData.setBlock(x, y, z, ore);
            }
        }
    }
}
