// Stand-in for Minecraft 1.20.1's ModelManager: no models are baked.
package net.minecraft.client.resources.model;

public class ModelManager {
}
