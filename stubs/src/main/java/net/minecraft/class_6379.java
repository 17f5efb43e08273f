// Stand-in for Minecraft's Selectable (class_6379): an element that narration and focus navigation can select.
package net.minecraft;

public interface class_6379 {
}
