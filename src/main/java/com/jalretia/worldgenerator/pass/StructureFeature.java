/*
 * Places one village template per village chunk, choosing a centre or house list by the chunk's
 * biome category. The placement is dropped on a failed chance roll, low ground or a ridge. The
 * chosen template is built by VillageHouseBuilder one block above the blended surface, then placed
 * at the chunk's local centre with a random rotation.
 */
package com.jalretia.worldgenerator.pass;

import com.jalretia.worldgenerator.generation2.CustomBiome;
import com.jalretia.worldgenerator.schematic.DungeonTemplate;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;
import com.jalretia.worldgenerator.biome.BaseBiome;
import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.village.CaveSystem;
import com.jalretia.worldgenerator.village.VillageHouseBuilder;

import java.util.List;
import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

public class StructureFeature extends ChunkPass {
    private Random random;

    public StructureFeature(int chunkX, int chunkZ, int seed, ChunkGenerator.ChunkData chunkData, GenerationContext context, Random random) {
        super(chunkX, chunkZ, seed, chunkData, context);
        this.random = random;
    }

    @Override
    public void run() {
        if(CaveSystem.getInstance().isVillageChunk(chunkX, chunkZ, context)) {
            // Height is taken at the chunk's middle column, block (chunkX * 16 + 8, chunkZ * 16 +
            // 8).
            int baseHeight = BiomeBlender.blendedValue(chunkX * 16 + 8, chunkZ * 16 + 8, context);

            List<DungeonTemplate> templates;
            // Houses are placed with a 70% chance. Centres use 1.0, and
            // nextDouble() is always below 1.0, so they always pass.
            double ratio = 0.7;

            BiomeCategory category = CaveSystem.getInstance().getCategoryAt(chunkX, chunkZ, context);
            if(category == BiomeCategory.NONE) return;
            if(category == BiomeCategory.CUSTOM) {
                BaseBiome biome = CaveSystem.getInstance().getCenterBiome(chunkX, chunkZ, context);
                if(CaveSystem.getInstance().isVillageCenter(chunkX, chunkZ)) {
                    // The cast relies on getCenterBiome returning a CustomBiome whenever the
                    // category is CUSTOM.
                    templates = ((CustomBiome) biome).getVillageCenters();
                    ratio = 1.0;
                } else {
                    templates = ((CustomBiome) biome).getVillageHouses();
                }
            } else {
                if(CaveSystem.getInstance().isVillageCenter(chunkX, chunkZ)) {
                    templates = CaveSystem.getInstance().getCenters(category);
                    ratio = 1.0;
                } else {
                    templates = CaveSystem.getInstance().getHouses(category);
                }
            }

            // An empty list returns before any random draw, so the chance roll and template pick
            // are skipped.
            if(templates.size() == 0) return;

            if(random.nextDouble() > ratio) return;
            // The surface must be at least four above sea level: with a sea level of 62, a base
            // height of 65 is rejected and 66 passes.
            if(baseHeight < SurfaceFixer.configuredSeaLevel + 4) return;

            double noiseValue = SurfaceFixer.RidgeMask.computeRidge(chunkX * 16 + 8, chunkZ * 16 + 8, seed, context);

            if(noiseValue != 0) {
                return;
            }

            DungeonTemplate template = templates.get(random.nextInt(templates.size()));
            // Rotation is 0 to 3 and is passed unchanged to both the builder and place, so both
            // use the same orientation.
            int rot = random.nextInt(4);

            new VillageHouseBuilder(rot, template, chunkData, context, chunkX, baseHeight + 1, chunkZ).build();
            template.place(chunkData, rot, 8, baseHeight, 8);
        }
    }
}
