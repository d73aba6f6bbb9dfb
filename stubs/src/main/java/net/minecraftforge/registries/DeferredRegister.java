// Stand-in for Forge's DeferredRegister: entries whose values are built when the RegisterEvent for
// their registry is posted on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {

    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {
    }

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after RegisterEvent");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        // Unlike Forge, which throws on a duplicate name, a repeated name is simply added again
        // here.
        entries.add(new Entry<>((RegistryObject<T>) ro, sup));
        return ro;
    }

    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (seenRegisterEvent || !event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Entry<T> e : entries) {
            Supplier<T> sup = e.supplier()::get;
            e.object().updateReference(event.register(registryKey, e.object().getId(), sup));
        }
    }
}
