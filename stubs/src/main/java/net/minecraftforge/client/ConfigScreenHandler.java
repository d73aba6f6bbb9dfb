// Stand-in for Forge 47's ConfigScreenHandler: the config-screen extension point.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }

    /** The config screen a mod registered, as the mods list's Config button finds it. */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(IModInfo mod) {
        return ModList.get().getModContainerById(mod.getModId())
                .flatMap(c -> c.getCustomExtension(ConfigScreenFactory.class)).map(ConfigScreenFactory::screenFunction);
    }
}
