package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.version.VersionHelper;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

/**
 * Scatters ore veins through the stone of the chunk.
 *
 * Every ore gets 16 vein attempts per chunk; its probability is the chance that an attempt places
 * a vein, starting between its minimum and maximum height. A vein is a short random walk that
 * replaces stone only; the deepslate pass converts these ores later.
 */
public class StonePass extends ChunkPass {

    private static final int ATTEMPTS = 16;
    private static final int VEIN_SIZE = 8;

    private Random random;

    public StonePass(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
    }

    @Override
    public void run() {
        GeneratorConfig config = GeneratorConfig.getInstance();
        String world = context.getWorld().getName();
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
        for(int i = 0; i < ATTEMPTS; i++) {
            if(random.nextDouble() >= probability) {
                continue;
            }
            int x = random.nextInt(16);
            int y = minHeight + random.nextInt(maxHeight - minHeight + 1);
            int z = random.nextInt(16);
            // Steps that revisit a block or leave the chunk or the height range place nothing, so
            // a vein holds up to VEIN_SIZE ores.
            for(int j = 0; j < VEIN_SIZE; j++) {
                if(y >= minHeight && y <= maxHeight && chunkData.getType(x, y, z) == Material.STONE) {
                    chunkData.setBlock(x, y, z, ore);
                }
                x += random.nextInt(3) - 1;
                y += random.nextInt(3) - 1;
                z += random.nextInt(3) - 1;
            }
        }
    }
}
