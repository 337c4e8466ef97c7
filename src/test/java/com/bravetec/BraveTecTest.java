/*
 * Tests the tooltip mod end to end: the host program starts the mod's entry points once for the
 * whole class and prints one diamond sword's tooltip, and each test then drives the registered
 * tooltip event or calls TooltipFormatter directly. Tests share the static game directory, the
 * captured start output and the client's single config object. That config is reset after each
 * test so that option changes made in one test do not leak into the next.
 */
package com.bravetec;

import static org.junit.jupiter.api.Assertions.*;

import com.bravetec.config.BraveTecConfig;
import com.bravetec.config.ConfigManager;
import com.bravetec.util.TooltipFormatter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.GameHost;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.component.DataComponentTypes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The host starts the client once here, so the tooltip event holds exactly one listener. */
class BraveTecTest {
    /**
     * Static so the one directory outlives every test; the config file written at start lives
     * under it.
     */
    @TempDir static Path gameDir;
    static String started;

    /**
     * Runs once before any test, so the tooltip listener is registered exactly once.
     */
    @BeforeAll
    static void start() throws Exception {
        // Must be set before the host starts, because the config directory is resolved as game.dir
        // plus "config" when the mod loads its options.
        System.setProperty("game.dir", gameDir.toString());
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Auto-flushing UTF-8 stream so every printed tooltip line, including the block characters
        // of the bar, lands in the buffer; the finally block restores the real stream even if
        // start-up throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            GameHost.main(new String[] {"Diamond Sword,1561,400,5,minecraft:sharpness=3,minecraft:knockback=2"});
        } finally {
            System.setOut(out);
        }
        started = buf.toString(StandardCharsets.UTF_8);
    }

    @AfterEach
    void resetOptions() {
        // The same object the listener reads, so flipping its fields here or in a test changes
        // later tooltips.
        BraveTecConfig c = BraveTecClient.getConfig();
        c.showDurability = c.showDurabilityBar = c.showNumericEnchantments = true;
    }

    /**
     * Builds literal lines, runs every registered listener on them with null context and type, and
     * returns the resulting strings.
     */
    static List<String> tooltip(class_1799 stack, String... lines) {
        List<class_2561> list = new ArrayList<>();
        for (String l : lines) list.add(class_2561.method_43470(l));
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, list);
        return list.stream().map(class_2561::getString).toList();
    }

    static class_124 numbersColour(class_1799 stack) {
        // The numbers are the first sibling of the durability line, so its style carries the
        // chosen colour.
        var line = (class_5250) TooltipFormatter.buildDurabilityLine(stack, new BraveTecConfig());
        return ((class_5250) line.getSiblings().get(0)).getStyle().color().formatting();
    }

    @Test
    void startPrintsTheModsLines() {
        // 1561 max minus 400 damage leaves 1161, which fills seven of the ten bar cells; blank
        // separator lines are filtered out.
        assertEquals(List.of("Diamond Sword", "Sharpness III (+5 dmg)", "Knockback II (+2 knockback)",
                "Durability: 1161 / 1561 [■■■■■■■□□□]", "Next Enchantment On Anvil: 5 XP"),
                started.lines().filter(l -> !l.isEmpty()).toList());
        assertTrue(Files.exists(gameDir.resolve("config/bravetec.json")));
    }

    @Test
    void optionsLoadWriteDefaultsKeepValuesAndReplaceMalformed() throws Exception {
        Path file = gameDir.resolve("config/bravetec.json");
        // With no file present, load must return defaults and write them back.
        Files.deleteIfExists(file);
        assertTrue(ConfigManager.load().showDurability);
        assertTrue(Files.readString(file).contains("\"showDurabilityBar\": true"));

        // A key the file leaves out, showNumericEnchantments, takes its default while the listed
        // keys keep their values.
        Files.writeString(file, "{\"showDurability\": false, \"theme\": \"dark\"}");
        BraveTecConfig kept = ConfigManager.load();
        assertFalse(kept.showDurability);
        assertEquals("dark", kept.theme);
        assertTrue(kept.showNumericEnchantments);

        // Unparseable content is replaced by a fresh defaults file.
        Files.writeString(file, "{not json");
        assertTrue(ConfigManager.load().showDurability);
        assertTrue(Files.readString(file).contains("\"showDurability\": true"));
    }

    @Test
    void durabilityColoursBarAndClamp() {
        // On a max of 10, damage 3 gives field_1060, damage 4 through 7 gives field_1054, and
        // damage 8 gives field_1061.
        assertEquals(class_124.field_1060, numbersColour(new class_1799(10, 3)));
        assertEquals(class_124.field_1054, numbersColour(new class_1799(10, 4)));
        assertEquals(class_124.field_1054, numbersColour(new class_1799(10, 7)));
        assertEquals(class_124.field_1061, numbersColour(new class_1799(10, 8)));
        assertEquals("Durability: 6 / 10 [■■■■■■□□□□]",
                TooltipFormatter.buildDurabilityLine(new class_1799(10, 4), new BraveTecConfig()).getString());
        // Damage 15 exceeds the max of 10, so the remaining value clamps to 0 and the bar stays
        // empty.
        assertEquals("Durability: 0 / 10 [□□□□□□□□□□]",
                TooltipFormatter.buildDurabilityLine(new class_1799(10, 15), new BraveTecConfig()).getString());
    }

    @Test
    void durabilityLineOnlyWhenDamageableAndOn() {
        // A max damage of 0 means the item is not damageable, so no durability line appears; with
        // no repair cost set, the anvil line still reads 1 XP.
        assertEquals(List.of("Stick", "Next Enchantment On Anvil: 1 XP"), tooltip(new class_1799(0, 0), "Stick"));
        BraveTecClient.getConfig().showDurabilityBar = false;
        assertEquals("Durability: 6 / 10", tooltip(new class_1799(10, 4)).get(0));
        BraveTecClient.getConfig().showDurability = false;
        assertEquals(List.of("Next Enchantment On Anvil: 1 XP"), tooltip(new class_1799(10, 4)));
    }

    @Test
    void enchantmentLinesGetTheirEffectOnce() {
        // A bare "Knockback" counts as level 1, a numeral in parentheses is read as the level, and
        // a line that already ends in an effect is left unchanged. Mending has no effect, so its
        // line gets nothing appended.
        assertEquals(List.of("Sharpness III (+5 dmg)", "Power (IV) (+40% arrow damage)", "Knockback (+1 knockback)",
                "Smite II (+5 dmg vs undead)", "Mending I", "Next Enchantment On Anvil: 1 XP"),
                tooltip(new class_1799(0, 0), "Sharpness III", "Power (IV)", "Knockback", "Smite II (+5 dmg vs undead)", "Mending I"));
        BraveTecClient.getConfig().showNumericEnchantments = false;
        assertEquals("Sharpness III", tooltip(new class_1799(0, 0), "Sharpness III").get(0));
    }

    @Test
    void anvilCostComponentFirstThenNbt() {
        class_1799 stack = new class_1799(0, 0);
        // NBT alone gives 3; once the component is also set, its 7 wins, and a stack with neither
        // gives null.
        stack.getNbt().putInt("RepairCost", 3);
        assertEquals(3, TooltipFormatter.tryGetRepairCost(stack));
        stack.set(DataComponentTypes.REPAIR_COST, 7);
        assertEquals(7, TooltipFormatter.tryGetRepairCost(stack));
        assertNull(TooltipFormatter.tryGetRepairCost(new class_1799(0, 0)));
    }

    @Test
    void enchantmentListingSkipsUnknownEffects() {
        class_1799 stack = new class_1799(0, 0);
        Map<String, Integer> levels = new LinkedHashMap<>();
        levels.put("minecraft:sharpness", 2);
        levels.put("minecraft:mending", 1);
        stack.set(DataComponentTypes.ENCHANTMENTS, new DataComponentTypes.Enchantments(levels));
        assertEquals(List.of(new TooltipFormatter.EnchantmentEntry("minecraft:sharpness", 2),
                new TooltipFormatter.EnchantmentEntry("minecraft:mending", 1)), TooltipFormatter.listEnchantments(stack));
        // Only sharpness is listed, because mending has no known effect.
        assertEquals(List.of(" - Sharpness (+3.5 dmg)"),
                TooltipFormatter.buildEnchantmentEffects(stack).stream().map(class_2561::getString).toList());
    }

    @Test
    void helpers() {
        assertEquals("XLIX", TooltipFormatter.roman(49));
        // Zero still renders as I, and sharpness levels 2, 3 and 5 map to +3.5, +5 and +8.
        assertEquals("I", TooltipFormatter.roman(0));
        assertEquals("Fire Protection", TooltipFormatter.displayNameFor("minecraft:fire_protection"));
        assertEquals("(+8 dmg)", TooltipFormatter.effectFor("minecraft:sharpness", 5));
        assertEquals("(+3.5 dmg)", TooltipFormatter.effectFor("minecraft:sharpness", 2));
        assertNull(TooltipFormatter.effectFor("minecraft:mending", 1));
    }
}
