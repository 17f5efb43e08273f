// Stand-in for Minecraft's ParticleType (class_2396): a kind of particle.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    protected class_2396() {}
}
