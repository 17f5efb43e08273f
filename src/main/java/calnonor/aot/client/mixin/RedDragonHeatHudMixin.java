/*
 * Draws a red dragon heat gauge on top of the custom ability HUD for whichever dragon the client
 * says should show its heat.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.dragon.RedDragonClient;
import calnonor.aot.client.skill.CalnoNorCustomAbilityHud;
import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value=CalnoNorCustomAbilityHud.class,remap=false)
public abstract class RedDragonHeatHudMixin{
/**
 * Runs after the HUD's own render. Skips when RedDragonClient.heatShown gives no dragon. The
 * fill is heat*27 px wide, so heat 3 gives 81 px.
 */
@Inject(method="render",at=@At("TAIL"),require=1)
private static void dragonHeat(class_332 g,CallbackInfo c){class_310 m=class_310.method_1551();RedDragonEntity d=RedDragonClient.heatShown(m);if(d==null)return;int x=g.method_51421()/2,y=g.method_51443()-53;g.method_25294(x-42,y,x+42,y+5,0xBB371A16);g.method_25294(x-41,y+1,x-41+d.heat()*27,y+4,0xFFFF8B39);g.method_25300(m.field_1772,class_2561.method_43469("hud.calnonor.red_dragon.heat",d.heat(),d.heat()*25).getString(),x,y-11,0xFFFFC274);}
}
