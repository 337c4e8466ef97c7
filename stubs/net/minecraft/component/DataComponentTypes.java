// Stand-in for the game's item component types, written from what the mod looks up by name, with the
// enchantments component behind them; the repair cost is a plain Integer.
package net.minecraft.component;

import java.util.Map;
import java.util.function.BiConsumer;

public final class DataComponentTypes {
    public static final DataComponentType<Enchantments> ENCHANTMENTS = new DataComponentType<>();
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>();

    private DataComponentTypes() {}

    /** A stack's enchantments: ids with their levels, handed out in the map's order. */
    public record Enchantments(Map<String, Integer> levels) {
        public void forEach(BiConsumer<Entry, Integer> action) {
            levels.forEach((id, level) -> action.accept(new Entry(id), level));
        }
    }

    /** An enchantment's registry entry, which is its own key: registryKey().getValue() is the id. */
    public record Entry(String id) {
        public Entry registryKey() { return this; }

        public String getValue() { return id; }
    }
}
