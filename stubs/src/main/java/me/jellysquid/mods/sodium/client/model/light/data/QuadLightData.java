// Stand-in for Embeddium's QuadLightData.
package me.jellysquid.mods.sodium.client.model.light.data;

public class QuadLightData {
}
