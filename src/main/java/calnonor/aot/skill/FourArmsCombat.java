/*
 * Resolves one melee strike of a four-armed titan. strike places a fist from the pose data, then
 * builds a hit box: a cube around the fist for tactic 1, otherwise a box swept along the arm. It
 * collects enemies, redirects players seated on a shifter titan to that titan, and drops
 * duplicates by UUID. Each target that is in sight and loses health then gets knockback, and
 * impact effects play last.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

public final class FourArmsCombat{private FourArmsCombat(){}
 /**
  * A class_1657 whose method_5854 is a ShifterTitan and a class_1309 is replaced by that entity,
  * so the strike lands on it.
  */
 public static class_1309 canonical(class_1309 target){return target instanceof class_1657&&target.method_5854() instanceof ShifterTitan&&target.method_5854() instanceof class_1309 actor?actor:target;}
 private static boolean enemy(class_3222 owner,FourArmsTitanEntity feature,class_1309 target){return target!=null&&!target.method_7325()&&CosmicAbilitySystem.enemy(owner,feature,target);}
 /**
  * A segment shorter than about 0.03 counts as clear. Otherwise the line is clear when the trace
  * result is not field_1332, or when the hit is within a small squared-distance margin of the end.
  * For example, an end 10 away needs a hit at squared distance of at least 99.96.
  */
 private static boolean sight(class_3218 world,class_243 start,class_243 end){if(start.method_1025(end)<1.0E-3)return true;class_3965 hit=world.method_17742(new class_3959(start,end,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,class_3726.method_16194()));return hit.method_17783()!=class_239.class_240.field_1332||start.method_1025(hit.method_17784())>=start.method_1025(end)-0.04;}
 /**
  * field_6008 is zeroed before damage. Success means health fell by more than 0.001, so a blocked
  * hit returns false and strike skips knockback.
  */
 private static boolean hurt(FourArmsTitanEntity feature,class_1309 target,float amount){float before=target.method_6032();target.field_6008=0;CalnoNorTitanDamageBalancer.hurtExact(target,feature.method_48923().method_48812(feature),amount);return before-target.method_6032()>1.0E-3f;}
 /**
  * Only the first matching titan type stores pending knockback. After that, every target has its
  * velocity set and both flags raised.
  */
 private static void velocity(class_1309 target,class_243 velocity){if(target instanceof AttackTitanEntity entity)entity.setPendingKnockback(velocity);else if(target instanceof FemaleTitanEntity entity)entity.setPendingKnockback(velocity);else if(target instanceof ArmoredTitanEntity entity)entity.setPendingKnockback(velocity);else if(target instanceof ColossalTitanEntity entity)entity.setPendingKnockback(velocity);else if((Object)target instanceof TitanEntity entity)entity.applyKnockback(velocity);target.method_18799(velocity);target.field_6007=true;target.field_6037=true;}
 public static class_243 fist(FourArmsTitanEntity feature,int phase,int side,double age,float yaw,float pitch){return FourArmsPose.world(feature,FourArmsPose.fist(phase,side,age,pitch),yaw);}
 /**
  * The box spans the current fist and a trailing point, grown by 2.5 times scale. The trailing
  * point is the grabber if it is finite and within 8 times scale of the fist; otherwise it is the
  * fist one tick earlier.
  */
 private static class_238 armBox(FourArmsTitanEntity feature,int side,double age,float yaw,float pitch,class_243 grabber){double scale=FourArmsPose.scale(feature);class_243 first=fist(feature,2,side,age,yaw,pitch),previous=grabber!=null&&Double.isFinite(grabber.method_1022(first))&&grabber.method_1022(first)<=8*scale?grabber:fist(feature,2,side,age-1,yaw,pitch);return new class_238(previous,first).method_1014(2.5*scale);}
 /**
  * Same strike with no grabber, so the arm box trails from the previous tick's fist.
  */
 public static void strike(class_3218 world,class_3222 owner,FourArmsTitanEntity feature,int tactic,int side,float yaw,float pitch,double age){strike(world,owner,feature,tactic,side,yaw,pitch,age,null);}
 /**
  * Crush needs tactic 1 and a raw side of 3, so side 7 maps to arm 3 without crushing. The scan
  * stops after 192 candidates or 96 unique hits. Tactic 1 deals 60, or 140 on a crush, falling off
  * linearly to 0.55 at range, so 60 becomes 33. Other tactics deal 18 and push targets forward
  * 0.13, capped at 0.85 horizontally and 0.18 vertically. Effects play even when nothing is hit.
  */
 public static void strike(class_3218 world,class_3222 owner,FourArmsTitanEntity feature,int tactic,int side,float yaw,float pitch,double age,class_243 grabber){int actual=side%4;boolean crush=tactic==1&&side==3;double range=(crush?8.0:5.5)*FourArmsPose.scale(feature);class_243 first=fist(feature,tactic,actual,age,yaw,pitch);class_238 box=tactic==1?new class_238(first,first).method_1014(range):armBox(feature,actual,age,yaw,pitch,grabber);if(!CosmicFoundingTerrain.loaded(world,box))return;Map<UUID,class_1309>hits=new LinkedHashMap<>();int seen=0;for(class_1309 candidate:world.method_8390(class_1309.class,box,hit->enemy(owner,feature,hit))){if(seen++>=192)break;candidate=canonical(candidate);if(enemy(owner,feature,candidate))hits.putIfAbsent(candidate.method_5667(),candidate);if(hits.size()>=96)break;}class_243 front=new class_243(-Math.sin(Math.toRadians(yaw)),0,Math.cos(Math.toRadians(yaw)));for(class_1309 target:hits.values()){class_243 nearest=CosmicFoundingSkills.nearest(target.method_5829(),first);double distance=first.method_1022(nearest);if(tactic==1&&distance>range||tactic==2&&!target.method_5829().method_994(box)||!sight(world,first,nearest.method_1031(0,0.05,0)))continue;float scale=tactic==1?(float)(1-0.45*Math.min(1,distance/range)):1;if(!hurt(feature,target,(tactic==1?(crush?140:60):18)*scale))continue;if(tactic==1){class_243 direction=target.method_19538().method_1020(first);class_243 horizontal=new class_243(direction.field_1352,0,direction.field_1350);if(horizontal.method_1027()<0.01)horizontal=front;velocity(target,horizontal.method_1029().method_1021((crush?1.8:0.45)*scale).method_1031(0,(crush?0.65:0.12)*scale,0));}else{class_243 motion=target.method_18798().method_1019(front.method_1021(0.13)).method_1031(0,0.015,0);class_243 horizontal=new class_243(motion.field_1352,0,motion.field_1350);if(horizontal.method_1027()>0.85*0.85)horizontal=horizontal.method_1029().method_1021(0.85);velocity(target,new class_243(horizontal.field_1352,Math.min(0.18,motion.field_1351),horizontal.field_1350));}}FourArmsEffects.impact(world,first,tactic==1,crush,actual,front,feature);}
}
