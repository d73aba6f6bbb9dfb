// Stand-in for FML's ConfigTracker: loads the registered configs of a type from the config folder.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ConfigTracker {

    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /** Reads (or creates) each config file of the type, corrects it and hands it to its spec. */
    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig c : configs) {
            if (c.getType() != type) continue;
            CommentedFileConfig data = CommentedFileConfig.builder(configBasePath.resolve(c.getFileName()),
                    TomlFormat.instance()).sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            data.load();
            c.getSpec().acceptConfig(data);
        }
    }
}
