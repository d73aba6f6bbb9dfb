// Stand-in for Minecraft 1.20.1's EquipmentSlot: only what this mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
