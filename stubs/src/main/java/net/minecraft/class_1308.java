// Stand-in for Minecraft's MobEntity (class_1308): a living entity with AI goals and a target.
package net.minecraft;

public class class_1308 extends class_1309 {
    private class_1309 target;
    private boolean aiDisabled;
    private boolean persistent;
    private final class_1408 navigation = new class_1408(this);

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public static class_5132.class_5133 method_26828() { return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722); }

    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_5987() { return aiDisabled; }
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public void method_5971() { persistent = true; }
    public class_1408 method_5942() { return navigation; }
    public boolean method_5974(double distanceSquared) { return true; }
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /**
     * This stub only delegates to method_5992; Minecraft's mob interaction first handles leashes
     * and spawn eggs.
     */
    @Override public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }

    /** One tick; a target that died or was removed is forgotten. */
    @Override public void method_5773() {
        super.method_5773();
        if (target != null && (!target.method_5805() || target.method_31481())) target = null;
    }

    @Override public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
        nbt.method_10556("NoAI", aiDisabled);
    }
    @Override public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
        aiDisabled = nbt.method_10577("NoAI");
    }
}
