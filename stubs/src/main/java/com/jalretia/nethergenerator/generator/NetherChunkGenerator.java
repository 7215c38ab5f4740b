// Plain stand-in of the maker's nether generator (not the real one): a netherrack floor.
package com.jalretia.nethergenerator.generator;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

public class NetherChunkGenerator extends ChunkGenerator {

    @Override
    public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
        ChunkData data = createChunkData(world);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 32; y++) data.setBlock(x, y, z, y == 0 ? Material.BEDROCK : Material.NETHERRACK);
                biome.setBiome(x, z, Biome.NETHER_WASTES);
            }
        }
        return data;
    }
}
