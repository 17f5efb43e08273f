/*
 * Rewrites the roll and pitch that the red dragon visuals renderer passes when it builds an
 * animated pose, so the drawn body follows the attitude computed from the dragon and the partial
 * tick of the intercepted render call.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import calnonor.aot.client.dragon.RedDragonVisuals;
import calnonor.aot.dragon.RedDragonAttitude;
import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.model.GeoModel;

@Mixin(value = RedDragonVisuals.class,remap=false)
public abstract class RedDragonFlightVisualsMixin {
/**
 * Argument indices 6 and 7 are the first two float parameters of the pose constructor; the third
 * float keeps the value the renderer chose.
 */
@ModifyArgs(method="render",at=@At(value="INVOKE",target="Lcalnonor/aot/client/dragon/RedDragonVisuals$AnimatedPose;<init>(Lsoftware/bernie/geckolib/model/GeoModel;Lorg/joml/Matrix4f;Ljava/lang/String;DLjava/lang/String;DFFF)V"))
private static void calnonor$matchFlightTrail(Args a,RedDragonEntity e,float p,GeoModel<RedDragonEntity>m,Matrix4f w,class_4587 s,class_4597 b){RedDragonAttitude.Pose p2=RedDragonAttitude.pose(e,p);a.set(6,p2.roll());a.set(7,p2.pitch());}
}
