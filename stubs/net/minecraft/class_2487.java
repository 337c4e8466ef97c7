// Stand-in for the game's NBT compound, written from what the mod calls: int values by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Integer> ints = new HashMap<>();

    public void putInt(String key, int value) { ints.put(key, value); }

    public boolean contains(String key) { return ints.containsKey(key); }

    public int getInt(String key) { return ints.getOrDefault(key, 0); }
}
