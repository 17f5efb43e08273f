/*
 * At the end of each Warhammer titan tick, keeps a metal titan tied to a live nape collider. The
 * work runs every 20 ticks, on the server side only, and not while the titan is transforming. It
 * first adopts a live nape of this titan found within 30 blocks of its box. Failing that, it
 * builds a new nape, sets its parent, positions it through MetalHitbox249.place and spawns it,
 * storing the nape in the titan's own napeEntity field.
 */
package calnonor.aot.mixin;

import daot.DannysAot;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanNapeEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.hitbox.MetalHitbox249;

@Mixin(targets = "daot.WarhammerTitanEntity", remap = false)
public abstract class WarhammerMetalNapeLifecycle254Mixin {
    /**
     * Shadowing writes to the titan's real field, so the titan's own code sees the nape chosen
     * here.
     */
    @Shadow(remap = false) private WarhammerTitanNapeEntity napeEntity;

    @Inject(method = "method_5773", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$restoreMissingMetalNape(CallbackInfo ci) {
        WarhammerTitanEntity t = (WarhammerTitanEntity) (Object) this;
        // This log line fires every 200 ticks on the server side, only for titans carrying the
        // calnonor_warhammer_metal_salsicha_titan tag, and it does not depend on the metal check
        // below.
        if (t.field_6012 % 200 == 0 && !t.method_37908().method_8608()
            && t.method_5752().contains("calnonor_warhammer_metal_salsicha_titan"))
            System.out.println("[CalnoNor 1.20.259] Warhammer Metal: NPC nape lifecycle hook active");
        class_1937 level = t.method_37908();
        // Example: at tick 40 a metal, non-transforming titan on the server continues, while at
        // tick 45 the method returns.
        if (level.method_8608() || !MetalHitbox249.isMetal(t) || t.isTransforming() || t.field_6012 % 20 != 0) return;
        if (napeEntity != null && napeEntity.method_5805() && !napeEntity.method_31481()) {}

        // Reuse a live nape of this titan nearby before spawning a new one
        for (class_1297 e : level.method_8335(t, t.method_5829().method_1014(30.0D))) {
            // The scan runs every 20th tick even when napeEntity is already set, and the first
            // matching live nape becomes the stored one.
            if (e instanceof WarhammerTitanNapeEntity n && n.getParentTitan() == t && n.method_5805()
                && !n.method_31481()) {
                napeEntity = n;
                return;
            }
        }

        WarhammerTitanNapeEntity nape = new WarhammerTitanNapeEntity(DannysAot.WARHAMMER_TITAN_NAPE, level);
        nape.setParentTitan(t);
        // The nape is positioned before it is spawned, so it enters the world at the metal hitbox
        // spot; the result of place is ignored here.
        MetalHitbox249.place(nape, t, false);
        // If spawning fails, the field keeps its old value and the next 20th tick tries again.
        if (level.method_8649(nape)) {
            napeEntity = nape;
            System.out.println("[CalnoNor 1.20.259] Warhammer Metal: created nape collider on server");
        }
    }
}
