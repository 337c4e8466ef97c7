/*
 * Builds tooltip content from a class_1799 stack: a colored durability line with an optional
 * ten-cell bar, estimated numeric effects for a fixed set of enchantment ids, readable names
 * derived from ids, and the anvil repair cost. Enchantments and repair cost are reached through
 * reflection by class, field and method name, trying several possible shapes in turn. Each lookup
 * catches its own failures and returns null or an empty list, so callers see absence rather than
 * an exception.
 */
package com.bravetec.util;

import com.bravetec.config.BraveTecConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class TooltipFormatter {
    private TooltipFormatter() {}

    // 1) Durability
    public static boolean isDamageable(class_1799 stack) {
        // Any throwable from stack.method_7963 is reported as false, so callers just skip the
        // durability line.
        try { return stack.method_7963(); } catch (Throwable t) { return false; }
    }

    public static class_2561 buildDurabilityLine(class_1799 stack, BraveTecConfig cfg) {
        try {
            if (!isDamageable(stack)) return null;
            int max = stack.method_7936();
            // A non-positive maximum yields no line, which also keeps the division below from
            // seeing zero.
            if (max <= 0) return null;
            int dmg = stack.method_7919();
            // remaining is clamped at 0 and pct is remaining/max; with max 250 and damage 100,
            // remaining is 150 and pct exactly 0.6, which is not above 0.6 and so takes the middle
            // color field_1054, while below 0.3 uses field_1061.
            int remaining = Math.max(0, max - dmg);
            double pct = (max == 0) ? 0.0 : (remaining * 1.0 / max);
            class_124 color = pct > 0.6 ? class_124.field_1060 : (pct >= 0.3 ? class_124.field_1054 : class_124.field_1061);

            class_5250 base = class_2561.method_43470("Durability: ").method_27692(class_124.field_1063)
                    .method_10852(class_2561.method_43470(remaining + " / " + max).method_27692(color));

            if (cfg.showDurabilityBar) {
                // The bar is a separate text whose style carries the same color, joined after a
                // space.
                String bar = smallProgressBar(pct, color);
                base = base.method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43470(bar).method_10862(class_2583.field_24360.method_27703(class_5251.method_27718(color)))));
            }
            return base;
        } catch (Throwable t) { return null; }
    }

    private static String smallProgressBar(double pct, class_124 color) {
        int steps = 10;
        // Filled cells are pct×10 rounded and clamped to 0..10: pct 0.6 gives 6 filled and 4
        // empty, "[■■■■■■□□□□]".
        int filled = (int)Math.round(pct * steps);
        filled = Math.max(0, Math.min(steps, filled));
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < steps; i++) sb.append(i < filled ? '■' : '□');
        sb.append(']');
        return sb.toString();
    }

    // 2) Enchantments numeric effects
    public static List<class_2561> buildEnchantmentEffects(class_1799 stack) {
        List<class_2561> out = new ArrayList<>();
        // Entries with no numeric estimate are skipped, so the result can be shorter than the
        // enchantment list; each kept line is " - ", the display name, then the effect.
        List<EnchEntry> entries = getEnchantmentsReflectively(stack);
        if (entries.isEmpty()) return out;
        for (EnchEntry e : entries) {
            String effect = estimateNumericEffectById(e.id, e.level);
            if (effect == null || effect.isEmpty()) continue;
            String display = toDisplayName(e.id);
            out.add(class_2561.method_43470(" - ").method_27692(class_124.field_1063)
                    .method_10852(class_2561.method_43470(display + " ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(effect).method_27692(class_124.field_1063)));
        }
        return out;
    }

    /**
     * Gives the same entries as the private EnchEntry list through the public record, in the order
     * the reflection lookup found them.
     */
    public static List<EnchantmentEntry> listEnchantments(class_1799 stack) {
        List<EnchantmentEntry> list = new ArrayList<>();
        for (EnchEntry e : getEnchantmentsReflectively(stack)) {
            list.add(new EnchantmentEntry(e.id, e.level));
        }
        return list;
    }

    /**
     * Public entry point used by the client's tooltip scan; it adds nothing to the private helper.
     */
    public static String effectFor(String id, int level) {
        return estimateNumericEffectById(id, level);
    }

    public static String displayNameFor(String id) {
        return toDisplayName(id);
    }

    // Formats a positive value as a roman numeral; non-positive values give "I"
    public static String roman(int value) {
        if (value <= 0) return "I";
        // Greedy conversion from the largest value down: 14 takes X, then IV, giving "XIV".
        final int[] vals = {50, 40, 10, 9, 5, 4, 1};
        final String[] nums = {"L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        int v = value;
        for (int i = 0; i < vals.length; i++) {
            while (v >= vals[i]) { v -= vals[i]; sb.append(nums[i]); }
        }
        return sb.toString();
    }

    // Numeric estimates for common enchants.
    private static String estimateNumericEffectById(String id, int lvl) {
        // Unlisted ids yield null, which the callers treat as no effect; each case scales with the
        // level, e.g. sharpness at level 3 gives 1.5×3+0.5 = 5.0, printed as "(+5 dmg)".
        if (id == null) return null;
        return switch (id) {
            case "minecraft:sharpness" -> {
                double dmg = 1.5 * lvl + 0.5;
                yield "(+" + trimDouble(dmg) + " dmg)";
            }
            case "minecraft:smite" -> {
                double dmg = 2.5 * lvl; // vs undead
                yield "(+" + trimDouble(dmg) + " dmg vs undead)";
            }
            case "minecraft:bane_of_arthropods" -> {
                double dmg = 2.5 * lvl; // vs arthropods
                yield "(+" + trimDouble(dmg) + " dmg vs arthropods)";
            }
            case "minecraft:efficiency" -> {
                int pct = lvl * 10;
                yield "(+" + pct + "% mining speed)";
            }
            case "minecraft:power" -> {
                int pct = lvl * 10;
                yield "(+" + pct + "% arrow damage)";
            }
            case "minecraft:protection" -> {
                int pct = lvl * 4;
                yield "(+" + pct + "% damage reduction)";
            }
            case "minecraft:fire_protection" -> {
                int pct = lvl * 8;
                yield "(+" + pct + "% fire damage reduction)";
            }
            case "minecraft:blast_protection" -> {
                int pct = lvl * 8;
                yield "(+" + pct + "% explosion damage reduction)";
            }
            case "minecraft:projectile_protection" -> {
                int pct = lvl * 8;
                yield "(+" + pct + "% projectile damage reduction)";
            }
            case "minecraft:feather_falling" -> {
                int pct = lvl * 12;
                yield "(+" + pct + "% fall damage reduction)";
            }
            case "minecraft:depth_strider" -> {
                // Level 3 gives 99; the cap only applies from level 4, where 132 becomes 100.
                int pct = Math.min(100, lvl * 33); // ~1/3 per level
                yield "(+" + pct + "% swim speed)";
            }
            case "minecraft:knockback" -> {
                yield "(+" + lvl + " knockback)";
            }
            default -> null;
        };
    }

    /**
     * Values within 1e-9 of a whole number print without decimals, others with one decimal in the
     * root locale, so the separator is always a dot: 5.0 gives "5", 2.5 gives "2.5".
     */
    private static String trimDouble(double v) {
        if (Math.abs(v - Math.rint(v)) < 1e-9) return Integer.toString((int)Math.rint(v));
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    // Returns an id for a registry entry like "minecraft:sharpness"
    private static String idFromRegistryEntry(Object regEntry) {
        try {
            // getMethod on the runtime class finds only public methods with exactly these names;
            // any failure returns null and callers drop the entry.
            Method registryKey = regEntry.getClass().getMethod("registryKey");
            Object key = registryKey.invoke(regEntry);
            Method getValue = key.getClass().getMethod("getValue");
            Object id = getValue.invoke(key);
            return String.valueOf(id);
        } catch (Throwable t) {
            return null;
        }
    }

    // ---- Anvil next repair cost (best-effort) ----
    public static Integer tryGetRepairCost(class_1799 stack) {
        // Prefer component DataComponentTypes.REPAIR_COST if present; fallback to NBT RepairCost
        Integer viaComp = tryGetRepairCostViaComponent(stack);
        // The NBT path runs only when the component lookup yields null, whether from absence or a
        // reflection failure.
        if (viaComp != null) return viaComp;
        return tryGetRepairCostViaNbt(stack);
    }

    /**
     * Resolves the REPAIR_COST constant by class name and passes it to the stack's get method; a
     * missing class, field or method ends in null through the outer catch.
     */
    private static Integer tryGetRepairCostViaComponent(class_1799 stack) {
        try {
            Class<?> dataComponentTypes = Class.forName("net.minecraft.component.DataComponentTypes");
            java.lang.reflect.Field f = dataComponentTypes.getField("REPAIR_COST");
            Object type = f.get(null);
            Method get = class_1799.class.getMethod("get", Class.forName("net.minecraft.component.DataComponentType"));
            Object comp = get.invoke(stack, type);
            if (comp == null) return null;
            // comp is the number itself, or a wrapper with a numeric value
            if (comp instanceof Number n) return n.intValue();
            // Names are tried in order and the first returning a Number wins; a missing method
            // moves on, but any other exception ends the whole lookup with null.
            for (String m : new String[]{"value", "cost", "getValue", "get"}) {
                try {
                    Method mm = comp.getClass().getMethod(m);
                    Object v = mm.invoke(comp);
                    if (v instanceof Number n) return n.intValue();
                } catch (NoSuchMethodException ignored) {}
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * getNbt may return a compound directly or an Optional holding one; anything else gives null.
     */
    private static Integer tryGetRepairCostViaNbt(class_1799 stack) {
        try {
            Method getNbt;
            try {
                getNbt = class_1799.class.getMethod("getNbt");
            } catch (NoSuchMethodException e) {
                return null;
            }
            Object nbtObj = getNbt.invoke(stack);
            class_2487 compound = null;
            if (nbtObj instanceof class_2487 c) compound = c;
            else if (nbtObj instanceof java.util.Optional<?> opt && opt.isPresent() && opt.get() instanceof class_2487 c2) compound = c2;
            if (compound == null) return null;
            // Try contains("RepairCost")
            boolean has;
            // contains(String) is tried first; if absent, the form that also checks the tag type
            // is used, and a failure there counts as not present.
            try {
                Method contains = class_2487.class.getMethod("contains", String.class);
                has = (Boolean) contains.invoke(compound, "RepairCost");
            } catch (NoSuchMethodException ex) {
                try {
                    Method containsOld = class_2487.class.getMethod("contains", String.class, byte.class);
                    final byte INT_TYPE = 3; // Number type for NBT (INT)
                    has = (Boolean) containsOld.invoke(compound, "RepairCost", INT_TYPE);
                } catch (Throwable t) { has = false; }
            }
            if (!has) return null;
            try {
                // getInt may return the Integer itself or an Optional of it; anything else gives
                // null.
                Method getInt = class_2487.class.getMethod("getInt", String.class);
                Object v = getInt.invoke(compound, "RepairCost");
                if (v instanceof Integer i) return i;
                if (v instanceof java.util.Optional<?> opt && opt.isPresent() && opt.get() instanceof Integer i) return i;
                return null;
            } catch (Throwable t) { return null; }
        } catch (Throwable t) {
            return null;
        }
    }

    // Enchantment id with its level
    public record EnchantmentEntry(String id, int level) {}

    /**
     * Internal form filled by getEnchantmentsReflectively and converted by listEnchantments.
     */
    private record EnchEntry(String id, int level) {}


    /**
     * Reads the stack's ENCHANTMENTS component by reflection, preferring a forEach(BiConsumer)
     * method and otherwise treating an accessor's result as a map; entries gathered before a
     * failure stay in the returned list.
     */
    private static List<EnchEntry> getEnchantmentsReflectively(class_1799 stack) {
        List<EnchEntry> list = new ArrayList<>();
        try {
            Class<?> dct = Class.forName("net.minecraft.component.DataComponentTypes");
            Object ENCHANTMENTS = dct.getField("ENCHANTMENTS").get(null);
            Method get = class_1799.class.getMethod("get", Class.forName("net.minecraft.component.DataComponentType"));
            Object comp = get.invoke(stack, ENCHANTMENTS);
            if (comp == null) return list;
            // Common shapes: a wrapper with forEach(BiConsumer<RegistryEntry, Integer>) or a map-like interface
            try {
                Method forEach = comp.getClass().getMethod("forEach", java.util.function.BiConsumer.class);
                // Entries whose id cannot be resolved are dropped; levels from this path are kept
                // as given.
                forEach.invoke(comp, (java.util.function.BiConsumer<Object, Integer>) (entry, level) -> {
                    String id = idFromRegistryEntry(entry);
                    if (id != null) list.add(new EnchEntry(id, level));
                });
                return list;
            } catch (NoSuchMethodException ignored) {}
            // Fallback: try to call something like .enchantments() -> Map<RegistryEntry, Integer>
            Object mapLike = null;
            // The first accessor that exists and returns non-null is used; a missing method just
            // moves to the next name.
            for (String m : new String[]{"enchantments", "getEnchantments", "asMap", "getAll"}) {
                try {
                    Method mm = comp.getClass().getMethod(m);
                    mapLike = mm.invoke(comp);
                    if (mapLike != null) break;
                } catch (NoSuchMethodException ignored) {}
            }
            if (mapLike != null) {
                try {
                    Method entrySet = mapLike.getClass().getMethod("entrySet");
                    Object set = entrySet.invoke(mapLike);
                    if (set instanceof Iterable<?> it) {
                        for (Object e : it) {
                            try {
                                Method getKey = e.getClass().getMethod("getKey");
                                Method getValue = e.getClass().getMethod("getValue");
                                Object key = getKey.invoke(e);
                                Object val = getValue.invoke(e);
                                // A non-numeric value becomes 0 and is then excluded by the lvl >
                                // 0 test; a failing entry is skipped alone without stopping the
                                // loop.
                                int lvl = val instanceof Number n ? n.intValue() : 0;
                                String id = idFromRegistryEntry(key);
                                if (id != null && lvl > 0) list.add(new EnchEntry(id, lvl));
                            } catch (Throwable ignored) {}
                        }
                    }
                } catch (Throwable ignored) {}
                return list;
            }
            return list;
        } catch (Throwable t) {
            // Any failure, such as the component classes being absent, returns what was collected
            // so far, often an empty list.
            return list;
        }
    }

    /**
     * Drops the namespace before ':' and capitalizes each '_' or '-' separated word:
     * "minecraft:fire_protection" gives "Fire Protection"; null gives an empty string.
     */
    private static String toDisplayName(String id) {
        if (id == null) return "";
        int idx = id.indexOf(':');
        String path = idx >= 0 ? id.substring(idx + 1) : id;
        String[] parts = path.split("[_-]");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].isEmpty()) continue;
            String p = parts[i];
            sb.append(Character.toUpperCase(p.charAt(0)));
            if (p.length() > 1) sb.append(p.substring(1));
            if (i < parts.length - 1) sb.append(' ');
        }
        return sb.toString();
    }
}
