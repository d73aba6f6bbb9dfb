// Stand-in for FML's ModContainer: one loaded mod with its info, its own event bus and extensions.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Unlike FML's abstract ModContainer, which is built from a discovered IModInfo, this stub is
 * concrete and makes an info holding only the given id and version.
 */
public class ModContainer {

    private final IModInfo info;
    private final IEventBus eventBus = new EventBus();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public ModContainer(String modId, String version) {
        ArtifactVersion v = new DefaultArtifactVersion(version);
        this.info = new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public ArtifactVersion getVersion() {
                return v;
            }
        };
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    /** The mod bus (FMLModContainer#getEventBus). */
    public IEventBus getEventBus() {
        return eventBus;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable((Supplier<T>) extensions.get(point)).map(Supplier::get);
    }
}
