// Stand-in for the loader API's tooltip event, written from what the mod calls.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ItemTooltipCallback {
    Event EVENT = new Event();

    /** Called while a stack's tooltip is built; the two context values are the game's. */
    void getTooltip(class_1799 stack, Object context, Object type, List<class_2561> lines);

    final class Event {
        private final List<ItemTooltipCallback> listeners = new CopyOnWriteArrayList<>();

        public void register(ItemTooltipCallback listener) { listeners.add(listener); }

        /** Hands the tooltip to each listener in turn, in the order they registered. */
        public ItemTooltipCallback invoker() {
            return (stack, context, type, lines) -> {
                for (ItemTooltipCallback l : listeners) l.getTooltip(stack, context, type, lines);
            };
        }
    }
}
