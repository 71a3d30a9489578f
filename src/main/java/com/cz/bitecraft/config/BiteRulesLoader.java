/*
 * Holds the active BiteRules in one static field, which starts as defaultRules() and is replaced
 * by init(). init() reads a JSON file in the Forge config directory, first creating it from a
 * bundled resource of the same name or from serialized defaults. get() returns whatever init last
 * stored.
 */
package com.cz.bitecraft.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public class BiteRulesLoader {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "bitecraft_food_bites.json";
    private static BiteRules rules = BiteRules.defaultRules();

    public static void init() {
        Path cfgDir = FMLPaths.CONFIGDIR.get();
        Path cfgFile = cfgDir.resolve(FILE_NAME);
        try {
            if (!Files.exists(cfgFile)) {
                // копируем дефолт из ресурсов
                try (InputStream in = BiteRulesLoader.class.getClassLoader().getResourceAsStream(FILE_NAME)) {
                    // The bundled file is copied byte for byte; serialized defaults are written
                    // only when that resource is absent.
                    if (in != null) Files.write(cfgFile, in.readAllBytes());
                    else Files.writeString(cfgFile, GSON.toJson(BiteRules.defaultRules()), StandardCharsets.UTF_8);
                }
            }
            String json = Files.readString(cfgFile, StandardCharsets.UTF_8);
            BiteRules parsed = GSON.fromJson(json, BiteRules.class);
            // Gson returns null for empty JSON, so an empty file falls back to defaults.
            rules = parsed != null ? parsed : BiteRules.defaultRules();
        } catch (Exception e) {
            // Any failure, including malformed JSON or an I/O error, leaves the defaults in place.
            System.err.println("[BiteCraft] Failed to load config, using defaults: " + e.getMessage());
            rules = BiteRules.defaultRules();
        }
    }

    public static BiteRules get() { return rules; }
}
