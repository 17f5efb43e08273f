// Stand-in for Minecraft's ServerPlayPacketListener (class_2792): the server side of the play connection.
package net.minecraft;

public interface class_2792 {}
