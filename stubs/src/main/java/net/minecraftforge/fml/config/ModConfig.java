// Stand-in for FML's ModConfig: a config file registered by a mod, tracked until it is loaded.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

/**
 * Unlike FML's ModConfig, this stub keeps no loaded data and has no getConfigData.
 */
public class ModConfig {

    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
        ConfigTracker.INSTANCE.trackConfig(this);
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public String getFileName() {
        return fileName;
    }
}
