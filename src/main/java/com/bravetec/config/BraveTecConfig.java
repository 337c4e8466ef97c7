/*
 * User settings that ConfigManager stores in bravetec.json; the initial values are the defaults,
 * which Gson keeps for keys absent from the file.
 */
package com.bravetec.config;

public class BraveTecConfig {
    public boolean showDurability = true;
    public boolean showNumericEnchantments = true;
    public String theme = "vanilla";
    public boolean showDurabilityBar = true;

    @Override
    public String toString() {
        return "BraveTecConfig{" +
                "showDurability=" + showDurability +
                ", showNumericEnchantments=" + showNumericEnchantments +
                ", theme='" + theme + '\'' +
                ", showDurabilityBar=" + showDurabilityBar +
                '}';
    }
}
