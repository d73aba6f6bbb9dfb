// Stand-in for Minecraft 1.20.1's SimpleSoundInstance: the sound's id and settings, never played.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
                               RandomSource random, boolean looping, int delay, SoundInstance.Attenuation attenuation,
                               double x, double y, double z, boolean relative) {
        // Only the location is kept, where the game keeps every setting.
        this.location = location;
    }

    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return m_119755_(sound, pitch, 0.25F);
    }

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER, volume, pitch, RandomSource.m_216327_(),
                false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public String toString() {
        // The game wraps this in SoundInstance[...].
        return location.toString();
    }
}
