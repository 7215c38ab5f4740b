package com.jalretia.worldgenerator.biome;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.surface.TerracottaSurface;
import com.jalretia.worldgenerator.village.BiomeCategory;
import com.jalretia.worldgenerator.config.GeneratorConfig;
import com.jalretia.worldgenerator.terrain.BiomeBlender;
import com.jalretia.worldgenerator.terrain.NoiseUtil;
import com.jalretia.worldgenerator.terrain.SurfaceFixer;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.generator.ChunkGenerator;

/**
 * ── VolcanoBiomeGenerator ─────────────────────────────────────────────────────
 *
 * Volcano — a cone of coal block or black terracotta mixed with stone,
 * concrete powder, obsidian and magma. Terrain reaching y 220 is cut off
 * into a lava crater.
 */
public class VolcanoBiomeGenerator extends BaseBiome
{

    private Material surfaceMaterial;

    public VolcanoBiomeGenerator(double temperature, double humidity, int seed, GenerationContext context, double treeProbability) {
        super(temperature, humidity, "Volcano", seed, context, treeProbability);
        this.populator = new TerracottaSurface(context);

        // The surface material is chosen per world name from the configuration.
        this.surfaceMaterial = GeneratorConfig.getInstance().isCoalBlocksEnabled(this.context.getWorld().getName()) ? Material.COAL_BLOCK : Material.BLACK_TERRACOTTA;
    }

    /**
     * Volcanic cone: the noise value is shaped by {@link #volcanoCurve(double)},
     * mapped to 0–255 and raised by the adjusted base height of 100.
     *
     * @param x, z    world block coordinates
     * @return surface Y as an int
     */
    @Override
    public double getHeight(int x, int z)
    {
        // A negative noise value makes Math.pow in volcanoCurve return NaN, and Math.round(NaN) is
        // 0, so such columns sit at the base height.
        return (int) Math.round(volcanoCurve(NoiseUtil.octaveNoise(x + this.seed, z + this.seed, 4, .4f)) * 255) + SurfaceFixer.adjustHeight(100);
    }

    /**
     * Logistic curve turning the noise value into the cone's relative height;
     * it grows with the noise value.
     *
     * @param width noise value
     * @return cone factor
     */
    private double volcanoCurve(double width) {
        // The result is top - span / (1 + (width / mid)^slope). A width of 0 gives top - span ≈
        // 0.037 (about 9 blocks after * 255). A width of 1 gives about 1.0 (about 255 blocks). The
        // huge top and span cancel, so they must change together.
        double top = 358595.9;
        double span = 358595.86334882;
        double mid = 46.1789;
        double slope = 3.347259;
        return top + (-span / (1 + Math.pow(width / mid, slope)));
    }


    // ════════════════════════════════════════════════════════════════════════
    //  COLUMN GENERATION — Volcano biome
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public BiomeCategory getCategory()
    {
        // Volcano columns report no category.
        return BiomeCategory.NONE;
    }

    /**
     * Volcano column:
     * <p>
     * Below sea level: surface material and stone under water.
     * Below y 220: a random surface of stone, surface material, black concrete
     * powder, obsidian or magma, with rivers cut into it.
     * Otherwise: everything above y 214 is cleared and y 215–217 become lava.
     */
    @Override
    public void generateColumn(
            ChunkGenerator.ChunkData chunk,
            int worldX, int worldZ, int localX, int localZ,
            Random random,
            ChunkGenerator.BiomeGrid biome
    )
    {
        int surfaceHeight = BiomeBlender.blendedValue(worldX, worldZ, this.context);

        // ── Case 1: terrain is below sea level (underwater biome) ──
        if (surfaceHeight < SurfaceFixer.configuredSeaLevel) {
            // Flooded volcano columns still fall through to the BADLANDS tag and fillStone below.
            chunk.setBlock(localX, surfaceHeight, localZ, surfaceMaterial);
            chunk.setBlock(localX, surfaceHeight - 1, localZ, surfaceMaterial);
            chunk.setBlock(localX, surfaceHeight - 2, localZ, Material.STONE);
            chunk.setBlock(localX, surfaceHeight - 3, localZ, Material.STONE);
            chunk.setBlock(localX, surfaceHeight - 4, localZ, Material.STONE);
            SurfaceFixer.fillWaterColumn(localX, SurfaceFixer.configuredSeaLevel, localZ, chunk);

        }

        // ── Case 2: terrain is within the solid height band ──
        else if (surfaceHeight < 220) {

            // The surface mix is 25% stone, 35% surface material, 20% black concrete powder, 15%
            // obsidian, and 5% magma.
            double rand = random.nextDouble();
            if (rand < 0.25) {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.STONE);
            } else if (rand < 0.60) {
                chunk.setBlock(localX, surfaceHeight, localZ, surfaceMaterial);
            } else if (rand < 0.80) {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.BLACK_CONCRETE_POWDER);
            } else if (rand < 0.95) {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.OBSIDIAN);
            } else {
                chunk.setBlock(localX, surfaceHeight, localZ, Material.MAGMA_BLOCK);
            }

            chunk.setBlock(localX, surfaceHeight - 1, localZ, surfaceMaterial);
            chunk.setBlock(localX, surfaceHeight - 2, localZ, Material.STONE);
            chunk.setBlock(localX, surfaceHeight - 3, localZ, Material.STONE);
            chunk.setBlock(localX, surfaceHeight - 4, localZ, Material.STONE);

            int ridgeScore = SurfaceFixer.RidgeMask.computeRidge(worldX, worldZ, this.seed, this.context);

            // ── Is this column a river/ditch? ──
            int surfaceGroundCheck = (int) Math.round(volcanoCurve(NoiseUtil.octaveNoise(worldX + this.seed, worldZ + this.seed, 4, .4f)) * 255) + SurfaceFixer.adjustHeight(100);
            if (ridgeScore != 0 && surfaceGroundCheck < 220) {
                for (int i = surfaceHeight; i > surfaceHeight - ridgeScore; i--) {
                    if (i < SurfaceFixer.configuredSeaLevel) {
                        break;
                    }
                    chunk.setBlock(localX, i, localZ, Material.AIR);
                }
                // Volcano channels fill with lava, from surfaceHeight minus river depth but never
                // below sea level.
                SurfaceFixer.fillLavaColumn(localX, Math.max(surfaceHeight - this.context.getRiverDepth(), SurfaceFixer.configuredSeaLevel), localZ, chunk);
            }
        }
        // ── Case 3: surface at or above y 220 → lava crater ──
        else {

            // Clears from the surface down to 215 inclusive; lava then fills 215–217, leaving air
            // above. A surface of 230 clears 230 through 215.
            for (int i = surfaceHeight; i > 214; i--) {
                chunk.setBlock(localX, i, localZ, Material.AIR);
            }
            chunk.setBlock(localX, 215, localZ, Material.LAVA);
            chunk.setBlock(localX, 216, localZ, Material.LAVA);
            chunk.setBlock(localX, 217, localZ, Material.LAVA);
        }

        biome.setBiome(localX, localZ, Biome.BADLANDS);

        // In the crater case surfaceHeight - 5 is at least 215, so the min caps stone at 214,
        // directly under the lava.
        SurfaceFixer.fillStone(localX, Math.min(surfaceHeight - 5, 214), localZ, chunk);
    }

}
