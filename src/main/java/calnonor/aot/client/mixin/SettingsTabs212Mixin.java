/*
 * Adds settings tabs to the rule book screen: they are drawn after each frame of the book, and a
 * left click on them opens the balance screen instead of reaching the book.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.rules.RuleBookScreen211;
import calnonor.aot.client.settings.BalanceClient212;
import calnonor.aot.client.settings.SettingsTabs212;

@Mixin(value=RuleBookScreen211.class,remap=false) public abstract class SettingsTabs212Mixin extends class_437{
/**
 * Exists only so the mixin can extend the screen base type that the target inherits from.
 */
protected SettingsTabs212Mixin(class_2561 t){super(t);}
@Inject(method="method_25394",at=@At("TAIL")) private void tabs212(class_332 g,int mx,int my,float pt,CallbackInfo c){SettingsTabs212.render(g,field_22793,field_22789,field_22790,false);}
/**
 * Only button 0 counts. When the tab hit test passes, the balance screen opens with this rule book
 * passed along, and the click is reported as handled, which cancels the book's own click handling.
 */
@Inject(method="method_25402",at=@At("HEAD"),cancellable=true) private void open212(double mx,double my,int b,CallbackInfoReturnable<Boolean> cir){if(b==0&&SettingsTabs212.hit(mx,my,field_22789,field_22790,true)){BalanceClient212.open(field_22787,(RuleBookScreen211)(Object)this);cir.setReturnValue(true);}}
}
