// Stand-in for Minecraft's ComponentChanges (class_9326): how a stack's components differ from its item's defaults (set or removed).
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public final class class_9326 {
    /** Per changed type: the new value, or empty when the type was removed. */
    final Map<class_9331<?>, Optional<Object>> changes;

    class_9326(Map<class_9331<?>, Optional<Object>> changes) { this.changes = Map.copyOf(changes); }

    @Override public String toString() { return changes.toString(); }
}
