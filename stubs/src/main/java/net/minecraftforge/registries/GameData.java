// Stand-in for Forge's GameData: posts the RegisterEvents on every mod bus, registry by registry,
// in the game's order (blocks before items and block entities, Forge's own registries last).
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

public class GameData {

    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.f_256840_, Registries.f_256747_, Registries.f_256939_, Registries.f_256913_,
            Registries.f_256922_, Registries.f_256983_, Registries.f_256786_, Registries.f_256938_,
            ForgeRegistries.Keys.FEATURES, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    public static void postRegisterEvents() {
        for (ResourceKey<? extends Registry<?>> key : ORDER) {
            for (ModContainer mod : ModList.get().getMods()) {
                mod.getEventBus().post(new RegisterEvent(key));
            }
        }
    }
}
