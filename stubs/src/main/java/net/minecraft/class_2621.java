// Stand-in for Minecraft's LootableContainerBlockEntity (class_2621): a container that fills from a loot table when first opened.
package net.minecraft;

public abstract class class_2621 extends class_2586 {
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state) { super(type, pos, state); }

    public void method_11285(class_5321<class_52> lootTable) { this.lootTable = lootTable; }
    public void method_54866(long seed) { this.lootTableSeed = seed; }
}
