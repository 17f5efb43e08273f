// Stand-in for Minecraft's ServerWorld (class_3218): the server's world; its game rules are the server's.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** A world of another dimension (the titan mod's Paradis). */
    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        this(server);
        setRegistryKey(key);
    }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public class_1928 method_8450() { return server.method_3767(); }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) if (entity instanceof class_3222 player) players.add(player);
        return players;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 entity : entities) if (entity.method_5667().equals(uuid)) return entity;
        return null;
    }

    public Iterable<class_1297> method_27909() { return entities(); }

    /** Sends particles to the players nearby; nothing is shown here, so no player receives any (returns 0). */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }

    /** The nearest structure of the tag within the radius (in chunks); this world generates no structures, so null. */
    public class_2338 method_8487(class_6862<class_3195> structures, class_2338 pos, int radius, boolean skipReferenced) { return null; }
}
