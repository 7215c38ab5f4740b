// Stand-in of the server (not the real server): block data as a material and a property map,
// written and read in the minecraft:name[key=value,...] form.
package standin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.Bed;

public class BlockDataImpl implements BlockData {
    private static final Set<Material> TALL = Set.of(Material.TALL_GRASS, Material.LARGE_FERN, Material.SUNFLOWER,
            Material.TALL_SEAGRASS, Material.ROSE_BUSH, Material.LILAC, Material.OAK_DOOR, Material.SPRUCE_DOOR);
    private static final Set<Material> FACING = Set.of(Material.BIG_DRIPLEAF, Material.BIG_DRIPLEAF_STEM, Material.AMETHYST_CLUSTER);

    private final Material material;
    protected Map<String, String> properties = new LinkedHashMap<>();

    BlockDataImpl(Material material) {
        this.material = material;
    }

    /**
     * Only these tall plants, doors, beds and facing blocks get typed classes; on a server every
     * material gets its block's full data type.
     */
    public static BlockData of(Material material) {
        if (material.name().endsWith("_BED")) return new BedData(material);
        if (TALL.contains(material)) return new TallData(material);
        if (FACING.contains(material)) return new FacingData(material);
        return new BlockDataImpl(material);
    }

    /** Reads minecraft:name[key=value,...]; an unknown name throws IllegalArgumentException. */
    public static BlockData parse(String text) {
        String s = text.trim().toLowerCase(Locale.ROOT).replace("minecraft:", "");
        int bracket = s.indexOf('[');
        String name = bracket < 0 ? s : s.substring(0, bracket);
        BlockDataImpl data = (BlockDataImpl) of(Material.valueOf(name.toUpperCase(Locale.ROOT)));
        if (bracket >= 0) {
            // Keys and values are stored unchecked and a pair that does not split into key and
            // value is dropped; a server rejects such text with IllegalArgumentException.
            for (String pair : s.substring(bracket + 1, s.lastIndexOf(']')).split(",")) {
                String[] kv = pair.split("=");
                if (kv.length == 2) data.properties.put(kv[0].trim(), kv[1].trim());
            }
        }
        return data;
    }

    @Override
    public Material getMaterial() { return material; }

    @Override
    public String getAsString() {
        String name = "minecraft:" + material.name().toLowerCase(Locale.ROOT);
        // Only properties that were set or parsed are written, in that order; a server writes
        // every property of the block, defaults included.
        if (properties.isEmpty()) return name;
        StringBuilder b = new StringBuilder(name).append('[');
        properties.forEach((k, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(k).append('=').append(v));
        return b.append(']').toString();
    }

    @Override
    public BlockData clone() {
        BlockDataImpl copy = (BlockDataImpl) of(material);
        copy.properties = new LinkedHashMap<>(properties);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockDataImpl d && d.material == material && d.properties.equals(properties);
    }

    @Override
    public int hashCode() { return material.hashCode() * 31 + properties.hashCode(); }

    @Override
    public String toString() { return getAsString(); }

    static class TallData extends BlockDataImpl implements Bisected {
        TallData(Material material) { super(material); }

        public void setHalf(Half half) { properties.put("half", half == Half.TOP ? "upper" : "lower"); }
    }

    static class FacingData extends BlockDataImpl implements Directional, Waterlogged {
        FacingData(Material material) { super(material); }

        public void setFacing(BlockFace facing) { properties.put("facing", facing.name().toLowerCase(Locale.ROOT)); }

        public void setWaterlogged(boolean waterlogged) { properties.put("waterlogged", String.valueOf(waterlogged)); }
    }

    static class BedData extends BlockDataImpl implements Bed {
        BedData(Material material) { super(material); }

        public void setFacing(BlockFace facing) { properties.put("facing", facing.name().toLowerCase(Locale.ROOT)); }

        public void setPart(Part part) { properties.put("part", part.name().toLowerCase(Locale.ROOT)); }
    }
}
