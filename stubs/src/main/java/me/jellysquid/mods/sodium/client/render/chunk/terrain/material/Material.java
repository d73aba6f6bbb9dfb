// Stand-in for Embeddium's Material.
package me.jellysquid.mods.sodium.client.render.chunk.terrain.material;

public class Material {
}
