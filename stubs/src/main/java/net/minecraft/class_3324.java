// Stand-in for Minecraft's PlayerManager (class_3324): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /**
     * A copy is returned here, while Minecraft's returns its live list.
     */
    public List<class_3222> method_14571() { return List.copyOf(players); }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) if (player.method_7334().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public int method_14574() { return players.size(); }

    public void add(class_3222 player) {
        players.add(player);
        player.field_13995.method_3793().add(player.method_7334());
    }

    public void remove(class_3222 player) { players.remove(player); }
}
