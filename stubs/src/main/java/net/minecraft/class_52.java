// Stand-in for Minecraft's LootTable (class_52): only named as a registry's type.
package net.minecraft;

public class class_52 {}
