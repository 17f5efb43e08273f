/*
 * Client-only hook that passes every value returned by CalnoNorClientLoadouts.normalize through
 * ColossalSkins193.loadout. If BlackFounderClientLoadout208Mixin also applies, the two mappings
 * run one after the other on the same value.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.variant.ColossalSkins193;

/**
 * Client-only mixin. remap = false matches CalnoNorClientLoadouts members by their written names.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class ColossalSkinClientLoadout193Mixin {
    @ModifyReturnValue(method = "normalize", at = @At("RETURN"), require = 1)
    private static String colossalSkinSharedClientSlots(String titan) {
        return ColossalSkins193.loadout(titan);
    }
}
