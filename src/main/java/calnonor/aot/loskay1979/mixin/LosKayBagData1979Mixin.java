/*
 * Adds a skin id to the spear bag block entity and exposes it through BagSkinAccess1979. Setting
 * the skin checks it against OdmSkinCatalog, marks the entity changed and, on the server, sends a
 * block update to clients. The id is saved to and read from NBT under its own key. The update
 * packet and the initial chunk data carry that NBT, so clients learn the skin.
 */
package calnonor.aot.loskay1979.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.loskay1979.BagSkinAccess1979;
import calnonor.aot.odm.OdmSkinCatalog;

/**
 * Block-entity-owned bag source selection.
 */
@Pseudo
@Mixin(targets = "cn.blockforge.royalattire.block.ThunderSpearBagBlockEntity",
        remap = false)
public abstract class LosKayBagData1979Mixin extends class_2586
        implements BagSkinAccess1979 {
    /**
     * Empty means no skin; apart from that, only ids that OdmSkinCatalog knows are ever stored.
     */
    @Unique
    private String calnonor$bagTheme = "";

    protected LosKayBagData1979Mixin(class_2591<?> type, class_2338 pos,
                                     class_2680 state) {
        super((class_2591<?>) type, pos, state);
    }

    @Override
    public String calnonor$skin() {
        return calnonor$bagTheme;
    }

    @Override
    public void calnonor$skin(String skin) {
        // An id the catalog does not know is stored as empty instead of being kept.
        calnonor$bagTheme = OdmSkinCatalog.byId(skin) == null ? "" : skin;
        // Marking the entity changed makes sure the new value is saved.
        method_5431();
        class_1937 world = method_10997();
        // Only the server side sends the update; a client-side world skips it.
        if (world != null && !world.field_9236) {
            world.method_8413(method_11016(), method_11010(),
                    method_11010(), 3);
        }
    }

    @Inject(method = "method_11007", remap = false, at = @At("TAIL"),
            require = 1)
    private void calnonor$saveSkin(class_2487 tag,
                                  class_7225.class_7874 registries,
                                  CallbackInfo callback) {
        // Nothing is written when there is no skin, so a bag without one keeps its usual NBT.
        if (!calnonor$bagTheme.isEmpty()) {
            tag.method_10582("calnonor_odm_skin", calnonor$bagTheme);
        }
    }

    @Inject(method = "method_11014", remap = false, at = @At("TAIL"),
            require = 1)
    private void calnonor$readSkin(class_2487 tag,
                                  class_7225.class_7874 registries,
                                  CallbackInfo callback) {
        // The loaded value goes through the same catalog check as calnonor$skin, so a stale id is
        // dropped on load.
        String skin = tag.method_10558("calnonor_odm_skin");
        calnonor$bagTheme = OdmSkinCatalog.byId(skin) == null ? "" : skin;
    }

    /**
     * Builds the update packet from this entity, which is how clients receive the skin sent by
     * calnonor$skin.
     */
    @SuppressWarnings("unchecked")
    public class_2596<class_2602> method_38235() {
        return (class_2596<class_2602>)
                (Object) class_2622.method_38585(this);
    }

    /**
     * Returns the full saved NBT, including the skin key written by calnonor$saveSkin.
     */
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return method_38243(registries);
    }
}
