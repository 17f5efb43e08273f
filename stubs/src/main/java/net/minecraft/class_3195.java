// Stand-in for Minecraft's Structure (class_3195): a world-generation structure; only named as a registry's type.
package net.minecraft;

public abstract class class_3195 {}
