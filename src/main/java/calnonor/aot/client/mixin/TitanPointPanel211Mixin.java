/*
 * Replaces the evolution section of the titan skills screen with an explanatory panel while titan
 * points are disabled on the client.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorBookUi;
import calnonor.aot.client.gui.CalnoNorTitanSkillsScreen;
import calnonor.aot.client.rules.RuleBookStyle211;
import calnonor.aot.rules.TitanPointRule211;

@Mixin(value=CalnoNorTitanSkillsScreen.class,remap=false) public abstract class TitanPointPanel211Mixin extends class_437{
/**
 * Needed only to satisfy the screen base class constructor, which gets an empty title.
 */
private TitanPointPanel211Mixin(){super(class_2561.method_43470(""));}
/**
 * With the rule on, this returns at once so the normal evolution view draws. Otherwise it cancels
 * that view and draws a paper panel holding the points-off heading and the stat upgrade game
 * rule's description, both looked up by translation key.
 */
@Inject(method="renderEvolution",at=@At("HEAD"),cancellable=true,require=1) private void disabled(class_332 g,float pt,float mx,CallbackInfo c){if(TitanPointRule211.clientEnabled())return;c.cancel();CalnoNorBookUi.renderPaperPanel(g,900,315,760,485,false);RuleBookStyle211.text(g,field_22793,class_2561.method_43471("ui.calnonor.gamerules.points_off").getString(),1280,365,1.5F,680,0xFF2A2118,true);RuleBookStyle211.wrapped(g,field_22793,class_2561.method_43471("gamerule.calnonorTitanStatUpgrades.description").getString(),960,430,620,9,0xFF5A4835);}
}
