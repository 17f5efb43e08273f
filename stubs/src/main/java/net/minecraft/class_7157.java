// Stand-in for Minecraft's CommandRegistryAccess (class_7157): handed to command registration; nothing is read from it here.
package net.minecraft;

public interface class_7157 {
}
