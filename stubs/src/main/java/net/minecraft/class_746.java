// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player. The host copies the server player's state into it each tick.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) { super(world, profile); }

    /** Shown on the client: the host prints it. */
    @Override public void method_7353(class_2561 message, boolean overlay) { System.out.println((overlay ? "[client action bar] " : "[client chat] ") + message.getString()); }
}
