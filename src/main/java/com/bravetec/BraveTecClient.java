/*
 * Registers a client tooltip callback that appends a durability line for damageable stacks, adds
 * estimated numeric effects to recognized enchantment lines, and always appends an anvil cost
 * line. The config is loaded once in onInitializeClient into a static field that the callback
 * reads on each call, so getConfig returns null until that method has run. Enchantment levels come
 * from the roman numeral at the end of each line, decoded by parseRoman.
 */
package com.bravetec;

import com.bravetec.config.BraveTecConfig;
import com.bravetec.config.ConfigManager;
import com.bravetec.util.TooltipFormatter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class BraveTecClient implements ClientModInitializer {
    /**
     * Set only by onInitializeClient and null before it runs.
     */
    private static BraveTecConfig CONFIG;

    public static BraveTecConfig getConfig() { return CONFIG; }

	@Override
	public void onInitializeClient() {
        // Load config
        CONFIG = ConfigManager.load();

        // The steps run in order: the durability line is added before the enchantment scan, so the
        // scan also visits it, while the anvil line is added last and is never scanned.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // 1) Durability
            if (CONFIG.showDurability && TooltipFormatter.isDamageable(stack)) {
                var durability = TooltipFormatter.buildDurabilityLine(stack, CONFIG);
                if (durability != null) lines.add(durability);
            }

            // 2) Enchantments numeric effects (appended to the matching enchantment line)
            if (CONFIG.showNumericEnchantments) {
                // Only these ids are looked for, and an id without a case in
                // TooltipFormatter.effectFor gets nothing appended.
                String[] ids = new String[] {
                        "minecraft:sharpness","minecraft:smite","minecraft:bane_of_arthropods",
                        "minecraft:efficiency","minecraft:power","minecraft:protection",
                        "minecraft:fire_protection","minecraft:blast_protection","minecraft:projectile_protection",
                        "minecraft:feather_falling","minecraft:depth_strider","minecraft:knockback"
                };
                for (int i = 0; i < lines.size(); i++) {
                    class_2561 t = lines.get(i);
                    String raw = t.getString();
                    if (raw == null || raw.isEmpty()) continue;
                    String s = raw.trim();
                    // If already augmented like "Name (+...)", skip
                    if (s.contains("(+")) continue;

                    // Identify enchant by known display names, then parse roman suffix
                    for (String id : ids) {
                        String display = TooltipFormatter.displayNameFor(id);
                        // Case-insensitive prefix test against the name derived from the id, e.g.
                        // minecraft:bane_of_arthropods gives "Bane Of Arthropods"; the first
                        // matching id wins and the inner loop stops.
                        if (s.toLowerCase(java.util.Locale.ROOT).startsWith(display.toLowerCase(java.util.Locale.ROOT))) {
                            int lvl = 1;
                            // The level is the last space-separated token with parentheses
                            // removed: "Sharpness V" gives V, which parseRoman turns into 5; no
                            // space or a non-numeral token keeps level 1.
                            int lastSpace = s.lastIndexOf(' ');
                            if (lastSpace > 0 && lastSpace < s.length() - 1) {
                                String token = s.substring(lastSpace + 1).replaceAll("[()]+", "");
                                int parsed = parseRoman(token);
                                if (parsed > 0) lvl = parsed;
                            }
                            String effect = TooltipFormatter.effectFor(id, lvl);
                            if (effect != null && !effect.isEmpty()) {
                                // The line is copied, extended with a space and the effect in
                                // class_124.field_1063, and put back at the same index, so tooltip
                                // order is kept.
                                class_2561 appended = lines.get(i).method_27661()
                                        .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1063))
                                        .method_10852(class_2561.method_43470(effect).method_27692(class_124.field_1063));
                                lines.set(i, appended);
                            }
                            break;
                        }
                    }
                }
            }

            // 3) Next enchantment on anvil
            Integer repairCost = TooltipFormatter.tryGetRepairCost(stack);
            // A missing cost counts as 0 and the shown value is at least 1: no cost shows "1 XP",
            // a stored cost of 3 shows "3 XP".
            int nextCost = Math.max(1, repairCost == null ? 0 : repairCost);
            lines.add(
                    class_2561.method_43470("Next Enchantment On Anvil: ")
                            .method_27692(class_124.field_1063)
                            .method_10852(class_2561.method_43470(nextCost + " XP").method_27692(class_124.field_1080))
            );
        });
        BraveTec.LOGGER.info("BraveTec client initialized with config: {}", CONFIG);
	}

    // Parses a roman numeral made of I, V, X and L; returns -1 if it is not one
    private static int parseRoman(String r) {
        if (r == null || r.isEmpty()) return -1;
        r = r.trim().toUpperCase(java.util.Locale.ROOT);
        int total = 0, prev = 0;
        for (int i = r.length() - 1; i >= 0; i--) {
            int val;
            switch (r.charAt(i)) {
                case 'I': val = 1; break;
                case 'V': val = 5; break;
                case 'X': val = 10; break;
                case 'L': val = 50; break;
                default: return -1;
            }
            if (val < prev) total -= val; else total += val;
            prev = val;
        }
        // Callers treat -1 as "no level" and keep their default of 1.
        return total > 0 ? total : -1;
    }
}
