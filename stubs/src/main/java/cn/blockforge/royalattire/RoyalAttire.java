// Stand-in for the Royal Attire (los_gear) mod's RoyalAttire: its items and bag block, the per-stack data helpers, and the bag pick-up on use.
package cn.blockforge.royalattire;

import cn.blockforge.royalattire.block.ThunderSpearBagBlock;
import cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity;
import cn.blockforge.royalattire.item.OdmGearItem;
import cn.blockforge.royalattire.item.ThunderSpearBagItem;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class RoyalAttire implements ModInitializer {
    public static final String MOD_ID = "los_gear";
    public static final int QUAD_CAPACITY = 4;
    public static final class_1792 ROYAL_TRENCH_COAT = new class_1792(new class_1792.class_1793().method_7889(1));
    public static final ThunderSpearBagBlock THUNDER_SPEAR_BAG = new ThunderSpearBagBlock(class_4970.class_2251.method_9637());
    public static final ThunderSpearBagItem THUNDER_SPEAR_BAG_ITEM = new ThunderSpearBagItem(THUNDER_SPEAR_BAG, new class_1792.class_1793().method_7889(1));
    public static final class_2591<ThunderSpearBagBlockEntity> THUNDER_SPEAR_BAG_BLOCK_ENTITY = new class_2591<>();

    @Override public void onInitialize() {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "royal_trench_coat"), ROYAL_TRENCH_COAT);
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(MOD_ID, "thunder_spear_bag"), THUNDER_SPEAR_BAG);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "thunder_spear_bag"), THUNDER_SPEAR_BAG_ITEM);
        UseBlockCallback.EVENT.register(RoyalAttire::lambda$onInitialize$29);
    }

    /** Sneak-using a placed bag with an empty hand picks it up as an item that keeps its spears. */
    private static class_1269 lambda$onInitialize$29(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        if (!player.method_5715() || !player.method_5998(hand).method_7960()
                || !(world.method_8321(pos) instanceof ThunderSpearBagBlockEntity entity)) return class_1269.field_5811;
        class_1799 stack = new class_1799(THUNDER_SPEAR_BAG_ITEM);
        setStoredSpears(stack, entity.getStoredSpears());
        world.method_8650(pos, false);
        player.method_6122(hand, stack);
        return class_1269.field_5812;
    }

    private static class_2487 data(class_1799 stack) {
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    private static void put(class_1799 stack, java.util.function.Consumer<class_2487> edit) {
        class_9279.method_57452(class_9334.field_49628, stack, edit);
    }

    public static boolean isHooded(class_1799 stack) { return data(stack).method_10577("Hooded"); }

    public static void setHooded(class_1799 stack, boolean hooded) { put(stack, nbt -> nbt.method_10556("Hooded", hooded)); }

    /** Spears loaded in a quad thunder spear mount. */
    public static int getQuadAmmo(class_1799 stack) { return data(stack).method_10550("QuadAmmo"); }

    public static void setQuadAmmo(class_1799 stack, int ammo) {
        int value = Math.max(0, Math.min(QUAD_CAPACITY, ammo));
        put(stack, nbt -> nbt.method_10569("QuadAmmo", value));
    }

    /** Spears in a loose quad thunder spear: its stored count, full when never written. */
    public static int quadAmmoOf(class_1799 stack) {
        class_2487 nbt = data(stack);
        return nbt.method_10545("QuadAmmo") ? nbt.method_10550("QuadAmmo") : QUAD_CAPACITY;
    }

    public static void clearQuadBase(class_1799 stack) { put(stack, nbt -> nbt.method_10551("QuadBase")); }

    public static int getStoredSpears(class_1799 stack) { return data(stack).method_10550("StoredSpears"); }

    public static void setStoredSpears(class_1799 stack, int spears) {
        int value = Math.max(0, Math.min(ThunderSpearBagBlockEntity.CAPACITY, spears));
        put(stack, nbt -> nbt.method_10569("StoredSpears", value));
    }

    /** The ODM gear in effect for a slot's stack: the stack itself when it is ODM gear, else none. */
    public static class_1799 odmGearFor(class_1657 player, class_1304 slot, class_1799 stack) {
        return stack != null && stack.method_7909() instanceof OdmGearItem ? stack : class_1799.field_8037;
    }
}
