// Stand-in for the Royal Attire (los_gear) mod's ThunderSpearBagBlockEntity: a placed thunder spear bag and the spears stored in it.
package cn.blockforge.royalattire.block;

import cn.blockforge.royalattire.RoyalAttire;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class ThunderSpearBagBlockEntity extends net.minecraft.class_2586 {
    public static final int CAPACITY = 9;
    private int storedSpears;

    public ThunderSpearBagBlockEntity(class_2338 pos, class_2680 state) {
        super(RoyalAttire.THUNDER_SPEAR_BAG_BLOCK_ENTITY, pos, state);
    }

    public int getStoredSpears() { return storedSpears; }

    public void setStoredSpears(int spears) {
        storedSpears = Math.max(0, Math.min(CAPACITY, spears));
        method_5431();
    }

    @Override protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10569("StoredSpears", storedSpears);
    }

    @Override protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        storedSpears = Math.max(0, Math.min(CAPACITY, nbt.method_10550("StoredSpears")));
    }

    @Override public class_2596<class_2602> method_38235() { return class_2622.method_38585(this); }

    @Override public class_2487 method_16887(class_7225.class_7874 registries) { return method_38243(registries); }
}
