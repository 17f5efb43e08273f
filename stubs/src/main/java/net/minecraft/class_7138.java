// Stand-in for Minecraft's NoiseConfig (class_7138): the seeded noise a generator samples; only named here.
package net.minecraft;

public final class class_7138 {}
