/*
 * Extends the titan selection wheel by swapping the screen's static titan list and icon map for
 * the versions the red dragon bridge builds from them.
 */
package calnonor.aot.client.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.dragon.RedDragonWheelBridge;

@Mixin(value=CalnoNorTitanScreen.class,remap=false)
public abstract class RedDragonWheelMixin{
@Shadow @Mutable @Final private static List<String> ALL_TITANS;
@Shadow @Mutable @Final private static Map<String,class_2960> ICONS;
@Inject(method="<clinit>",at=@At("TAIL"),require=1)
private static void dragonWheel(CallbackInfo c){ALL_TITANS=RedDragonWheelBridge.wheelTitans(ALL_TITANS);ICONS=RedDragonWheelBridge.wheelIcons(ICONS);}
}
