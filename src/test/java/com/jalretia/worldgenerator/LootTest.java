/*
 * Loads two loot entries from YAML text, where each ==: SItem key makes Bukkit's serialization
 * build an object that is then used as a LootEntry. It checks that generateStack and rollChance
 * follow the material, amount range, enchantment, display name and probability given.
 */
package com.jalretia.worldgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;

import com.jalretia.worldgenerator.loot.LootEntry;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootTest {

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void chestItemsOfTheConfigGiveTheirStacks() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new StringReader(String.join("\n",
                "chest_items:",
                "- ==: SItem",
                "  material: IRON_SWORD",
                "  amount_min: 2",
                "  amount_max: 3",
                "  probability: 1",
                "  enchants: [DAMAGE_ALL:4]",
                "  name: Blade",
                "- ==: SItem",
                "  material: BREAD",
                "  amount_min: 1",
                "  amount_max: 1",
                "  probability: 0.0")));
        @SuppressWarnings("unchecked")
        List<LootEntry> items = (List<LootEntry>) config.getList("chest_items");

        // amount_min 2 and amount_max 3 bound the stack size inclusively; DAMAGE_ALL:4 must come
        // out as enchantment level 4.
        ItemStack sword = items.get(0).generateStack();
        assertEquals(Material.IRON_SWORD, sword.getType());
        assertTrue(sword.getAmount() >= 2 && sword.getAmount() <= 3);
        assertEquals(4, sword.getEnchantments().get(Enchantment.DAMAGE_ALL));
        assertEquals("Blade", sword.getItemMeta().getDisplayName());
        // Probability 1 must pass rollChance.
        assertTrue(items.get(0).rollChance());
        // A probability of 0 never drops.
        assertTrue(!items.get(1).rollChance());
    }
}
