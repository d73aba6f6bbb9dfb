// Stand-in for FML's ModList: the loaded mods by id.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {

    private static ModList instance = new ModList(List.of());

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList(List<ModContainer> containers) {
        for (ModContainer c : containers) mods.put(c.getModId(), c);
    }

    /** Replaces the list of loaded mods, as FML does once mods are discovered. */
    public static ModList of(List<ModContainer> containers) {
        instance = new ModList(containers);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<ModContainer> getMods() {
        return List.copyOf(mods.values());
    }
}
