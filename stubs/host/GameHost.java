// Stand-in for the host program (the game with its mod loader): starts the mod's entry points as
// named in fabric.mod.json, then builds and prints the tooltip of each item given on the command line.
// Item format: name,maxDamage,damage,repairCost[,id=level...]; an empty or zero max damage makes an
// item that isn't damageable, an empty cost sets none.
package host;

import com.bravetec.util.TooltipFormatter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.component.DataComponentTypes;

public final class GameHost {
    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        try (var in = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (var name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (var name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }

        for (String item : args) {
            String[] f = item.split(",", -1);
            class_1799 stack = new class_1799(Objects.requireNonNullElse(number(f, 1), 0), Objects.requireNonNullElse(number(f, 2), 0));
            Integer cost = number(f, 3);
            if (cost != null) stack.getNbt().putInt("RepairCost", cost);

            List<class_2561> lines = new ArrayList<>();
            lines.add(class_2561.method_43470(f[0]));
            Map<String, Integer> enchantments = new LinkedHashMap<>();
            for (int i = 4; i < f.length; i++) {
                String[] idLevel = f[i].trim().split("=");
                int level = Integer.parseInt(idLevel[1]);
                enchantments.put(idLevel[0], level);
                lines.add(class_2561.method_43470(TooltipFormatter.displayNameFor(idLevel[0]) + " " + TooltipFormatter.roman(level)));
            }
            if (!enchantments.isEmpty()) stack.set(DataComponentTypes.ENCHANTMENTS, new DataComponentTypes.Enchantments(enchantments));

            ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
            for (class_2561 line : lines) System.out.println(line.getString());
            System.out.println();
        }
    }

    /** Field i of an item as a number, or null when it is missing or empty. */
    private static Integer number(String[] f, int i) {
        return f.length > i && !f[i].isBlank() ? Integer.valueOf(f[i].trim()) : null;
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
