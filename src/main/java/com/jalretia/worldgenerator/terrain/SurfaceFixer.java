package com.jalretia.worldgenerator.terrain;

import com.jalretia.worldgenerator.generation.GenerationContext;
import com.jalretia.worldgenerator.config.GeneratorConfig;

import org.bukkit.Material;
import org.bukkit.generator.ChunkGenerator;

/**
 * Container for surface-level helper methods that are applied to a {@link org.bukkit.generator.ChunkGenerator.ChunkData}
 * block buffer during chunk generation: ridge noise, fluid clearance checks,
 * height adjustment, water/lava fill, ice placement and stone fill.
 *
 * @see org.bukkit.generator.ChunkGenerator.ChunkData
 * @see org.bukkit.Material
 */
public class SurfaceFixer {

    public static class RidgeMask {

        /**
         * Computes the ridge height at the given position from two noise samples
         * (frequencies {@code 0.15} and {@code 0.45}, the second weighted by {@code 0.2}).
         *
         * @param x       world X coordinate in voxel space
         * @param z       world Z coordinate in voxel space
         * @param seed    offset added to both sampled coordinates
         * @param context generation context carrying the rivers flag
         * @return ridge contribution added to the terrain surface height, {@code 0} below the threshold
         */
        public static int computeRidge(int x, int z, int seed, GenerationContext context) {
            // With rivers disabled, no ridge is added anywhere.
            if (!context.isRiversEnabled()) return 0;

            double frequency = 0.15d;
            // Coordinates are divided by 33 and then scaled by the frequency. The seed is added
            // to both axes as an offset.
            double noiseHeightValue = NoiseUtil.sample2D((x / 33d) * frequency + seed, (z / 33d) * frequency + seed, 4);

            double detailFrequency = .45D;
            double noiseMountainVal = NoiseUtil.sample2D((x / 33d) * detailFrequency + seed, (z / 33d) * detailFrequency + seed, 4);
            noiseMountainVal *= .2D;
            noiseHeightValue += noiseMountainVal;
            // Dividing by 1 + 0.2, the sum of the two weights, rescales the mix to the range of a
            // single sample.
            noiseHeightValue /= 1d + .2d;
            // 1 - |n| peaks where the noise crosses zero, which gives sharp crests. The value
            // never exceeds 1, so y never exceeds 255.
            noiseHeightValue = 1 - Math.abs(noiseHeightValue);
            noiseHeightValue *= 255;

            int y = (int) noiseHeightValue;


            // Only the top band forms a ridge. The expression equals y - 247: y = 251 gives 4 and
            // y = 255 gives 8, so ridges add 4 to 8 blocks.
            if (y > 250) {
                return (255 - 250) - (255 - y) + 3;
            }

            return 0;
        }


    }

    public static class FluidClearance {

        public static final float FULL_RATIO = 1f;


        /**
         * Checks whether the block at {@code (x, y, z)} and the blocks one, two and three steps
         * away along each axis are neither water nor lava.
         *
         * @param x     local X index
         * @param y     candidate surface Y index
         * @param z     local Z index
         * @param chunk buffer to query block types from
         * @return {@code true} if none of the sampled blocks is water or lava
         */
        public static boolean isOpenAir(int x, int y, int z, ChunkGenerator.ChunkData chunk) {
            // Checks 19 blocks: the centre plus the blocks 1, 2 and 3 steps away along each of the
            // six axis directions. Diagonals are not checked, and the first water or lava block
            // found returns false.
            if(!(chunk.getType(x, y, z) == Material.WATER || chunk.getType(x, y, z) == Material.LAVA)){
                if(!(chunk.getType(x+1, y, z) == Material.WATER || chunk.getType(x+1, y, z) == Material.LAVA)){
                    if(!(chunk.getType(x-1, y, z) == Material.WATER || chunk.getType(x-1, y, z) == Material.LAVA)){
                        if(!(chunk.getType(x, y, z+1) == Material.WATER || chunk.getType(x, y, z+1) == Material.LAVA)){
                            if(!(chunk.getType(x, y, z-1) == Material.WATER || chunk.getType(x, y, z-1) == Material.LAVA)){
                                if(!(chunk.getType(x, y+1, z) == Material.WATER || chunk.getType(x, y+1, z) == Material.LAVA)){
                                    if(!(chunk.getType(x, y-1, z) == Material.WATER || chunk.getType(x, y-1, z) == Material.LAVA)){
                                        if(!(chunk.getType(x+2, y, z) == Material.WATER || chunk.getType(x+2, y, z) == Material.LAVA)){
                                            if(!(chunk.getType(x-2, y, z) == Material.WATER || chunk.getType(x-2, y, z) == Material.LAVA)){
                                                if(!(chunk.getType(x, y, z+2) == Material.WATER || chunk.getType(x, y, z+2) == Material.LAVA)){
                                                    if(!(chunk.getType(x, y, z-2) == Material.WATER || chunk.getType(x, y, z-2) == Material.LAVA)){
                                                        if(!(chunk.getType(x, y+2, z) == Material.WATER || chunk.getType(x, y+2, z) == Material.LAVA)){
                                                            if(!(chunk.getType(x, y-2, z) == Material.WATER || chunk.getType(x, y-2, z) == Material.LAVA)){
                                                                if(!(chunk.getType(x+3, y, z) == Material.WATER || chunk.getType(x+3, y, z) == Material.LAVA)){
                                                                    if(!(chunk.getType(x-3, y, z) == Material.WATER || chunk.getType(x-3, y, z) == Material.LAVA)){
                                                                        if(!(chunk.getType(x, y, z+3) == Material.WATER || chunk.getType(x, y, z+3) == Material.LAVA)){
                                                                            if(!(chunk.getType(x, y, z-3) == Material.WATER || chunk.getType(x, y, z-3) == Material.LAVA)){
                                                                                if(!(chunk.getType(x, y+3, z) == Material.WATER || chunk.getType(x, y+3, z) == Material.LAVA)){
                                                                                    if(!(chunk.getType(x, y-3, z) == Material.WATER || chunk.getType(x, y-3, z) == Material.LAVA)){
                                                                                        return true;
                                                                                    }else return false;
                                                                                }else return false;
                                                                            }else return false;
                                                                        }else return false;
                                                                    }else return false;
                                                                }else return false;
                                                            }else return false;
                                                        }else return false;
                                                    }else return false;
                                                }else return false;
                                            }else return false;
                                        }else return false;
                                    }else return false;
                                }else return false;
                            }else return false;
                        }else return false;
                    }else return false;
                }else return false;
            }else return false;
        }

        /**
         * Runs {@link #isClearRing(int, int, int, int, GenerationContext)} at the given position and
         * at offsets of two blocks along +x, -x, -z, +z and +y.
         *
         * @param x            world X coordinate
         * @param y            world Y coordinate
         * @param z            world Z coordinate
         * @param seed         offset added to X and Z when sampling the noise
         * @param context  generation context carrying biome flags
         * @return {@code true} if caves are off, the position is above the limit, or every sample is clear
         */
        public static boolean isClearArea(int x, int y, int z, int seed, GenerationContext context) {
            // With caves disabled, or above the cave max height, every position counts as clear.
            if (!context.isCaveEnabled()) return true;
            if(y > context.getCaveMaxHeight()) return true;

            // Checks stop at the first ring that fails. At most 6 rings of 4 samples each, 24
            // noise samples in total.
            return isClearRing(x, y, z, seed, context) &&
                    isClearRing(x+2, y, z, seed, context) &&
                    isClearRing(x-2, y, z, seed, context) &&
                    isClearRing(x, y, z-2, seed, context) &&
                    isClearRing(x, y, z+2, seed, context) &&
                    isClearRing(x, y+2, z, seed, context);
        }

        /**
         * Helper method for {@link #isClearArea(int, int, int, int, GenerationContext)}: samples the
         * noise at the position and the three blocks below it.
         *
         * @param x            world X coordinate
         * @param y            world Y coordinate
         * @param z            world Z coordinate
         * @param seed         offset added to X and Z when sampling the noise
         * @param context  generation context carrying biome flags
         * @return {@code true} if no sample exceeds the context's cave threshold
         */
        public static boolean isClearRing(int x, int y, int z, int seed, GenerationContext context){

            // These checks repeat those in isClearArea, so this method gives the same result when
            // called on its own.
            if (!context.isCaveEnabled()) return true;
            if(y > context.getCaveMaxHeight()) return true;

            // Samples y, y-1, y-2 and y-3. Any sample strictly above the cave threshold makes the
            // position not clear.
            for(int yi = 0; yi < 4; yi++){
                double val = NoiseUtil.sample3D(x+seed, y-yi, z+seed, 1f);
                if(val > context.getCaveThreshold()) return false;
            }
            return true;
        }
    }

    /**
     * Maps a raw surface height to the cached, config-adjusted world Y value.
     *
     * @param y raw surface height
     * @return height shifted by the offset between {@link #SEA_LEVEL} and the configured {@linkplain #configuredSeaLevel}
     */
    public static int adjustHeight(int y) {
        // Example: with SEA_LEVEL 94 and a configured level of 64, the result is y - 30, so 100
        // maps to 70. A configured level above 94 raises heights.
        return (y - (SEA_LEVEL - configuredSeaLevel));
    }

    /**
     * Read once when the class initializes. Later config changes are not seen unless this field is
     * assigned again.
     */
    public static int configuredSeaLevel = GeneratorConfig.getInstance().getWorldHeight();

    /**
     * Reference height; {@link #adjustHeight(int)} shifts by its difference to {@link #configuredSeaLevel}.
     */
    public static final int SEA_LEVEL = 94;

    /**
     * Fills a single block column from {@code yStart} downward to Y=1 with water while the
     * blocks are air, placing obsidian instead where lava is next to the block.
     *
     * @param chunk  buffer receiving the fluid
     * @param xBlock local X coordinate
     * @param z      local Z coordinate
     * @param yStart highest Y value to start filling from (inclusive)
     * @return the Y of the first non-air block, or {@code 1} if the fill reached the bottom
     */
    public static int fillWaterColumn(int xBlock, int yStart, int z, ChunkGenerator.ChunkData chunk) {
        // Filling stops at the first non-air block. Y=0 is never written.
        for (int y = yStart; y > 0; y--) {
            if (chunk.getType(xBlock, y, z) == Material.AIR) {
                // Only the four horizontal neighbours are checked for lava, in the order +x, -x,
                // +z, -z. Lava above or below still yields water.
                if (chunk.getType(xBlock+1, y, z) == Material.LAVA){
                    chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
                }else if(chunk.getType(xBlock-1, y, z) == Material.LAVA){
                    chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
                }
                else if(chunk.getType(xBlock, y, z+1) == Material.LAVA){
                    chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
                }
                else if(chunk.getType(xBlock, y, z-1) == Material.LAVA){
                    chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
                }else{
                    chunk.setBlock(xBlock, y, z, Material.WATER);
                }
            } else {
                // Returns the Y of the first non-air block, which tells the caller where the fluid
                // rests.
                return y;
            }
        }
        // A value of 1 also means every block down to Y=1 was air, which cannot be told apart from
        // a solid block at Y=1.
        return 1;
    }

    /**
     * Fills a single block column from {@code yStart} downward to Y=1 with lava while the
     * blocks are air, placing obsidian instead where water is next to the block.
     *
     * @param chunk  buffer receiving the fluid
     * @param xBlock local X coordinate
     * @param z      local Z coordinate
     * @param yStart highest Y value to start filling from (inclusive)
     */
    public static void fillLavaColumn(int xBlock, int yStart, int z, ChunkGenerator.ChunkData chunk) {
        for (int y = yStart; y > 0; y--) {
            // Like the water fill, this stops at the first non-air block, but it does not report
            // where.
            if (chunk.getType(xBlock, y, z) != Material.AIR) break;
            // Only horizontal neighbours are checked for water. Water above or below still yields
            // lava.
            if (chunk.getType(xBlock+1, y, z) == Material.WATER){
                chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
            }else if(chunk.getType(xBlock-1, y, z) == Material.WATER){
                chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
            }
            else if(chunk.getType(xBlock, y, z+1) == Material.WATER){
                chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
            }
            else if(chunk.getType(xBlock, y, z-1) == Material.WATER){
                chunk.setBlock(xBlock, y, z, Material.OBSIDIAN);
            }else{
                chunk.setBlock(xBlock, y, z, Material.LAVA);
            }
        }
    }

    /**
     * Places a solid ice block at {@code y}, then backfills water downward from {@code y-1}
     * while air is encountered (up to the world bottom).
     *
     * @param chunk  buffer to modify
     * @param xBlock local X coordinate
     * @param z      local Z coordinate
     * @param y      Y position of the frozen surface
     */
    public static void placeIce(int xBlock, int y, int z, ChunkGenerator.ChunkData chunk) {
        // The ice overwrites whatever block is at y, even a solid one.
        chunk.setBlock(xBlock, y, z, Material.ICE);
        for (int j = y - 1; j > 0; j--) {
            // The water below only fills air, so existing blocks and caves that are already filled
            // are left untouched.
            if (chunk.getType(xBlock, j, z) != Material.AIR) break;
            chunk.setBlock(xBlock, j, z, Material.WATER);
        }
    }

    public static void fillStone(int x, int toY, int z, ChunkGenerator.ChunkData chunk) {
        // Every block from toY down to Y=1 becomes stone, whatever was there before. Y=0 is left
        // as it is.
        for (int y = toY; y > 0; y--) {
            chunk.setBlock(x, y, z, Material.STONE);
        }
    }
}
