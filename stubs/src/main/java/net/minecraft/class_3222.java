// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's player, with its server, connection and permission level.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public boolean method_5687(int level) { return permissionLevel >= level; }
    public class_2168 method_5671() { return new class_2168(field_13995, method_51469(), this, permissionLevel, field_13995.feedback()); }

    /** Messages to the player are what the game would show: the host prints them. */
    @Override public void method_7353(class_2561 message, boolean overlay) { field_13995.feedback().accept((overlay ? "[action bar] " : "[chat] ") + message.getString()); }
    public void method_43496(class_2561 message) { method_7353(message, false); }

    @Override public void method_5652(class_2487 nbt) { super.method_5652(nbt); }
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); }
    /** Takes over the old player's state after respawn; all of it when restoreAll (returning from the End), else just the inventory's selection. */
    public void method_14203(class_3222 oldPlayer, boolean restoreAll) {
        if (restoreAll) {
            for (int i = 0; i < method_31548().method_5439(); i++) method_31548().method_5447(i, oldPlayer.method_31548().method_5438(i));
            method_6033(oldPlayer.method_6032());
        }
        method_31548().field_7545 = oldPlayer.method_31548().field_7545;
        method_5752().addAll(oldPlayer.method_5752());
    }
}
