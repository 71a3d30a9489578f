// Stand-in of the host (Minecraft): a translatable text.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }

    /**
     * The text a player sees: the key's entry in assets/(namespace)/lang/en_us.json, the namespace
     * being the key's second part, with the arguments filled in; the key itself when there is none.
     */
    public String getString() {
        String[] parts = key.split("\\.");
        // Always en_us here; Minecraft uses the chosen language.
        String lang = "assets/" + (parts.length > 1 ? parts[1] : "minecraft") + "/lang/en_us.json";
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream(lang)) {
            if (in == null) return key;
            Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
            Object text = entries.get(key);
            return text == null ? key : String.format(text.toString(), args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
