// Stand-in for Minecraft's Packet (class_2596): a network packet for a kind of listener.
package net.minecraft;

public interface class_2596<T> {}
