// Stand-in for Minecraft 1.20.1's SoundManager: finds a sound event in its namespace's sounds.json and
// the event's sound files in the resources, as the game's sound loading does, and keeps what it was
// asked to play until stopped; no audio. An event with no sounds.json entry or no file plays nothing
// (the game logs it and stays silent). Minecraft's own sounds are taken as present.
package net.minecraft.client.sounds;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** Every sound that started playing, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final Map<String, JsonObject> soundsJson = new HashMap<>();

    /** Forgets the sounds.json files read, on a resource reload. */
    public void reload() {
        soundsJson.clear();
        playing.clear();
    }

    public void m_120367_(SoundInstance sound) {
        if (!known(sound.m_7904_())) return;
        playing.add(sound);
        played.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    private boolean known(ResourceLocation event) {
        if (event.m_135827_().equals("minecraft")) return true;
        var resources = Minecraft.m_91087_().m_91098_();
        JsonObject json = soundsJson.computeIfAbsent(event.m_135827_(), ns ->
                resources.m_213713_(new ResourceLocation(ns, "sounds.json")).map(r -> {
                    try (var in = new InputStreamReader(r.open(), StandardCharsets.UTF_8)) {
                        return JsonParser.parseReader(in).getAsJsonObject();
                    } catch (Exception e) {
                        System.err.println("Could not read " + ns + ":sounds.json: " + e);
                        return new JsonObject();
                    }
                }).orElseGet(JsonObject::new));
        JsonObject entry = json.getAsJsonObject(event.m_135815_());
        if (entry == null) {
            System.err.println("Unable to play unknown soundEvent: " + event);
            return false;
        }
        for (JsonElement s : entry.getAsJsonArray("sounds")) {
            String name = s.isJsonObject() ? s.getAsJsonObject().get("name").getAsString() : s.getAsString();
            ResourceLocation file = new ResourceLocation(name);
            if (resources.m_213713_(new ResourceLocation(file.m_135827_(), "sounds/" + file.m_135815_() + ".ogg")).isPresent()) {
                return true;
            }
        }
        System.err.println("No sound file for " + event + " (silent)");
        return false;
    }
}
