// Stand-in for Minecraft's ClientWorld (class_638): the client's view of the world. It sees the server world's entities,
// with the client player in place of the server player, and the game rules the server last synced.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_3218 mirrored;
    private final class_1928 rules = new class_1928();

    public class_638(class_3218 mirrored) {
        super(true);
        this.mirrored = mirrored;
    }

    @Override public MinecraftServer method_8503() { return null; }
    @Override public class_1928 method_8450() { return rules; }
    @Override public long method_8510() { return mirrored.method_8510(); }
    @Override public class_269 method_8428() { return mirrored.method_8428(); }
    /** The client sees the server world's blocks. */
    @Override public class_2680 method_8320(class_2338 pos) { return mirrored.method_8320(pos); }

    /** The entities the client sees: its own players, then the server's non-player entities. */
    @Override public List<class_1297> entities() {
        List<class_1297> out = new ArrayList<>(entities);
        for (class_1297 entity : mirrored.entities()) if (!(entity instanceof class_3222)) out.add(entity);
        return out;
    }

    public Iterable<class_1297> method_18112() { return entities(); }

    @Override public class_1297 method_8469(int id) {
        for (class_1297 entity : entities()) if (entity.method_5628() == id) return entity;
        return null;
    }

    @Override public void tick() { for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773(); }

    @Override public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities()) if (entity instanceof class_742 player) players.add(player);
        return players;
    }
}
