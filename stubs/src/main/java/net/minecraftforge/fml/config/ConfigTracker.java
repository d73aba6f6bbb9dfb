// Stand-in for FML's ConfigTracker: loads the registered configs of a type from the config folder.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ConfigTracker {

    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();
    /** The loaded files (by identity: a config's hash follows its values), with the text each had when last read or written. */
    private final Map<CommentedFileConfig, ModConfig> loaded = new IdentityHashMap<>();
    private final Map<CommentedFileConfig, String> stamps = new IdentityHashMap<>();

    void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /** Reads (or creates) each config file of the type, corrects it and hands it to its spec. */
    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig c : configs) {
            if (c.getType() != type) continue;
            loaded.values().removeIf(old -> old.getSpec() == c.getSpec());
            CommentedFileConfig data = CommentedFileConfig.builder(configBasePath.resolve(c.getFileName()),
                    TomlFormat.instance()).sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            data.load();
            loaded.put(data, c);
            c.getSpec().acceptConfig(data);
        }
    }

    /** The spec saved the file: its text now is what the game wrote, not an edit. */
    public void written(FileConfig data) {
        if (loaded.containsKey(data)) stamps.put((CommentedFileConfig) data, stamp((CommentedFileConfig) data));
    }

    /** As Forge's file watcher: a loaded file edited since it was last read or written is read again. */
    public void reloadEdited() {
        loaded.forEach((data, c) -> {
            if (stamp(data).equals(stamps.get(data))) return;
            data.load();
            c.getSpec().acceptConfig(data);
        });
    }

    private static String stamp(CommentedFileConfig data) {
        try {
            return Files.readString(data.getNioPath());
        } catch (IOException e) {
            return "";
        }
    }
}
