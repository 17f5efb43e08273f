// Stand-in for Minecraft's Scoreboard (class_269): the teams by name and the team each score holder (entity name) is on.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> holderTeams = new HashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); }

    /** Creates the team; a name already taken is an error, as in the game. */
    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        holderTeams.values().removeIf(t -> t == team);
    }

    /** Puts the holder on the team (leaving any other); false when it was already on it. */
    public boolean method_1172(String holder, class_268 team) {
        return holderTeams.put(holder, team) != team;
    }

    public class_268 method_1164(String holder) { return holderTeams.get(holder); }
}
