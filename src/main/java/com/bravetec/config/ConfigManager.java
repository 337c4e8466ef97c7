/*
 * Loads the settings from bravetec.json in the Fabric config directory and writes them back as
 * pretty-printed JSON. When the file is missing, empty (fromJson gives null) or unreadable, load
 * builds a default object and tries to save it, replacing the bad file with defaults. Read and
 * write failures are logged, not thrown.
 */
package com.bravetec.config;

import com.bravetec.BraveTec;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "bravetec.json";

    private ConfigManager() {}

    public static BraveTecConfig load() {
        Path config = FabricLoader.getInstance().getConfigDir();
        Path file = config.resolve(FILE_NAME);
        // save does not create directories, so load makes the directory first; a failure here is
        // ignored and later shows up as a logged save failure.
        if (Files.notExists(config)) {
            try { Files.createDirectories(config); } catch (IOException ignored) {}
        }
        if (Files.exists(file)) {
            try (BufferedReader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                BraveTecConfig cfg = GSON.fromJson(r, BraveTecConfig.class);
                if (cfg != null) return cfg;
            } catch (Exception e) {
                BraveTec.LOGGER.warn("Failed to read config, using defaults", e);
            }
        }
        BraveTecConfig cfg = new BraveTecConfig();
        save(cfg);
        return cfg;
    }

    public static void save(BraveTecConfig cfg) {
        Path config = FabricLoader.getInstance().getConfigDir();
        Path file = config.resolve(FILE_NAME);
        try (BufferedWriter w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            w.write(GSON.toJson(cfg));
        } catch (IOException e) {
            BraveTec.LOGGER.warn("Failed to save config", e);
        }
    }
}
