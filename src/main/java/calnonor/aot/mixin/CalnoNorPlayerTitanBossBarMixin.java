/*
 * Keeps players out of the boss bar of the six listed titan types while
 * CalnoNorPlayerTitanBossBar.isPlayerControlled holds for that titan, then hands each tick's end
 * to CalnoNorPlayerTitanBossBar.tick. Both hooks use require = 0, so a class whose tick lacks the
 * target call still loads without error.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;
import net.minecraft.class_3213;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorPlayerTitanBossBar;

@Mixin({AttackTitanEntity.class, ArmoredTitanEntity.class, FemaleTitanEntity.class, WarhammerTitanEntity.class, BeastTitanEntity.class, ColossalTitanEntity.class})
public abstract class CalnoNorPlayerTitanBossBarMixin {
    @Redirect(method = "method_5773",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3213;method_14088(Lnet/minecraft/class_3222;)V"),
            require = 0)
    private void calnonor$skipAddingBossBarViewer(class_3213 bar, class_3222 viewer) {
        // The double cast through Object is needed because the mixin class is not itself a subtype
        // of the target entity.
        class_1309 self = (class_1309) (Object) this;
        if (!CalnoNorPlayerTitanBossBar.isPlayerControlled(self)) {
            // For titans that are not player controlled, the original add call runs unchanged.
            bar.method_14088(viewer);
        }
    }

    // Runs at the end of every method_5773 pass, so CalnoNorPlayerTitanBossBar.tick sees the bar
    // after the base logic has finished with it.
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$removePlayerTitanBossBar(CallbackInfo ci) {
        CalnoNorPlayerTitanBossBar.tick((class_1309) (Object) this);
    }
}
