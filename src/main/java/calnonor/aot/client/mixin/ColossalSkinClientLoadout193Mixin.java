package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.variant.ColossalSkins193;

/**
 * Client-only mixin. remap = false matches CalnoNorClientLoadouts members by their written names.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class ColossalSkinClientLoadout193Mixin {
    private static String colossalSkinSharedClientSlots(String titan) {
        return ColossalSkins193.loadout(titan);
    }
}
