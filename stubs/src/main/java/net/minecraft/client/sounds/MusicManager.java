// Stand-in for Minecraft 1.20.1's MusicManager: no background music plays.
package net.minecraft.client.sounds;

public class MusicManager {
    public void m_120186_() {
    }
}
