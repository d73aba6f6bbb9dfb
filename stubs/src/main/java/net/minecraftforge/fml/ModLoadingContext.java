// Stand-in for FML's ModLoadingContext: the mod being loaded, for configs and extension points.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModContainer active = new ModContainer("minecraft", "1.20.1");

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Set by the loader around a mod's construction. */
    public void setActiveContainer(ModContainer container) {
        active = container;
    }

    public ModContainer getActiveContainer() {
        return active;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        active.registerExtensionPoint(point, extension);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        new ModConfig(type, spec, active, fileName);
    }
}
