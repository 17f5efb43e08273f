// Stand-in for Minecraft's Explosion (class_1927): an explosion at a point with a power; only named as a mixin target here.
package net.minecraft;

public class class_1927 {}
