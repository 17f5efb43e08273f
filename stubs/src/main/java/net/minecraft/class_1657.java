// Stand-in for Minecraft's PlayerEntity (class_1657): a player with a name and an abilities block.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_1937 world, GameProfile profile) {
        super(null, world);
        this.profile = profile;
        this.field_6021 = profile.getId();
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    @Override public String method_5820() { return profile.getName(); }
    @Override public float method_17681() { return 0.6F; }
    @Override public float method_17682() { return 1.8F; }
    @Override public float method_5751() { return 1.62F; }
    public void method_7353(class_2561 message, boolean overlay) {}

    public static class_5132.class_5133 method_26956() {
        return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1).method_26867(class_5134.field_23723);
    }

    private final class_1661 inventory = new class_1661(this);

    public class_1661 method_31548() { return inventory; }

    private final class_1656 abilities = new class_1656();
    public final class_1723 field_7498 = new class_1723(inventory, true, this);
    public class_1703 field_7512 = field_7498;

    public class_1656 method_31549() { return abilities; }
    public boolean method_7337() { return abilities.field_7477; }

    /** Equipment lives in the inventory: the selected hotbar slot, slot 40 for the offhand, 36..39 for armor. */
    private int inventorySlot(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6171 -> 40;
            default -> 36 + slot.method_5927();
        };
    }
    @Override public class_1799 method_6118(class_1304 slot) { return inventory.method_5438(inventorySlot(slot)); }
    @Override public void method_5673(class_1304 slot, class_1799 stack) { inventory.method_5447(inventorySlot(slot), stack); }

    /** Throws the stack out in front of the player as an item entity; returns it, or null for an empty stack. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        item.method_6982(40);
        item.method_18799(method_5720().method_1021(0.3));
        if (method_37908() != null) method_37908().method_8649(item);
        return item;
    }

    /** A dead player stays in the world until it respawns. */
    @Override protected void method_6108() { field_6213++; }
    /** Creative players take no damage, except from sources that bypass invulnerability. */
    @Override public boolean method_5679(class_1282 source) { return super.method_5679(source) || method_7337() && (source == null || !source.method_48789(class_8103.field_42249)); }
}
