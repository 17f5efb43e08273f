/*
 * Helpers for a player-piloted founder entity. valid decides whether the pilot may still act
 * through the founder, enemy and ally sort living entities, and targets and damage build on both
 * checks. ground and aimedGround find a surface point below a position or along the founder's aim.
 * Each of the two returns null when the area it needs is not loaded or the trace reports no
 * surface.
 */
package calnonor.aot.skill;

import daot.GrabbingTitan;
import daot.ShifterTitan;

import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.family.Suppression;
import calnonor.aot.founders.FounderBodyPart;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderRig;
import calnonor.aot.founders.FounderSummon;
import calnonor.aot.progression1980.ProgressionAccess1980;

public final class FounderCombat187 {
    private FounderCombat187(){}
    /**
     * Every condition must hold. The pilot null check comes first so the later calls never run on
     * null. The pilot and world comparisons use reference identity, not equals.
     */
    public static boolean valid(FounderEntity founder,class_3222 pilot){return pilot!=null&&founder.pilot()==pilot&&founder.operational()&&pilot.method_51469()==founder.method_37908()&&ProgressionAccess1980.founder(pilot,founder.profile().id())&&CalnoNorTitanEligibility.canHoldTitan(pilot)&&CalnoNorTitanSelection.getSelected(pilot).equals(founder.profile().id())&&!CosmicAbilitySystem.muted(pilot)&&!Suppression.active(pilot);}
    /**
     * The founder's own body parts never count as enemies, and neither do summons whose owner UUID
     * matches this pilot. Summons owned by anyone else still go on to CosmicAbilitySystem.enemy.
     */
    public static boolean enemy(FounderEntity founder,class_3222 pilot,class_1309 target){return target!=null&&!target.method_7325()&&!(target instanceof FounderBodyPart)&&!(target instanceof FounderSummon summon&&summon.ownerUUID().equals(pilot.method_5667()))&&CosmicAbilitySystem.enemy(pilot,founder,target);}
    /**
     * Because && binds tighter than ||, the pilot and the founder are allies before any other
     * test. Any other ally must be a player or ShifterTitan, never a FounderSummon, and must not
     * be judged an enemy.
     */
    public static boolean ally(FounderEntity founder,class_3222 pilot,class_1309 target){return target==pilot||target==founder||target!=null&&(target instanceof class_1657||target instanceof ShifterTitan)&&!(target instanceof FounderSummon)&&target.method_5805()&&!target.method_7325()&&!CosmicAbilitySystem.enemy(pilot,founder,target);}
    /**
     * The flag picks which predicate filters the box query. The result is cut to the first 32
     * matches in query order, and Stream.toList returns an unmodifiable list.
     */
    public static List<class_1309> targets(FounderEntity founder,class_3222 pilot,class_238 box,boolean ally){return founder.method_37908().method_8390(class_1309.class,box,h->ally?ally(founder,pilot,h):enemy(founder,pilot,h)).stream().limit(32).toList();}
    /**
     * Does nothing when the pilot is no longer valid or the target is not an enemy.
     */
    public static void damage(FounderEntity founder,class_3222 pilot,class_1309 target,float amount){if(valid(founder,pilot)&&enemy(founder,pilot,target))CosmicAbilitySystem.damage(pilot,founder,target,amount);}
    public static boolean loaded(class_1937 world,class_243 center){return world.method_22340(class_2338.method_49638(center));}
    public static boolean pure(class_1309 target){return target instanceof class_1308&&target instanceof GrabbingTitan&&!(target instanceof ShifterTitan);}
    /**
     * Gives a horizontal unit vector. Yaw 0 gives (0,0,1), and yaw 90 gives about (-1,0,0).
     */
    public static class_243 forward(float yaw){double radians=Math.toRadians(yaw);return new class_243(-Math.sin(radians),0,Math.cos(radians));}
    /**
     * Traces a 100-block vertical segment, from 30 above center to 70 below. A result of type
     * field_1333 yields null; otherwise it yields the hit position.
     */
    public static class_243 ground(class_1937 world,class_243 center){if(!loaded(world,center))return null;class_3965 hit=world.method_17742(new class_3959(center.method_1031(0,30,0),center.method_1031(0,-70,0),class_3959.class_3960.field_17558,class_3959.class_242.field_1348,class_3726.method_16194()));return hit.method_17783()==class_239.class_240.field_1333?null:hit.method_17784();}
    /**
     * Uses the rig's eye joint, but falls back to 0.8 of profile height when the joint lies within
     * 0.1 blocks of the entity position. The ray runs 80 blocks along the aim. Every 16-block cell
     * under its x/z bounds must be loaded; for example, x from -70 to 10 floors and shifts to
     * cells -5 through 0. If the ray hits nothing, the ground below its end is used.
     */
    public static class_243 aimedGround(FounderEntity founder){class_243 eye=FounderRig.joint(founder,"eye_hitbox",1);if(eye.method_1025(founder.method_19538())<0.01)eye=founder.method_19538().method_1031(0,founder.profile().height()*0.8,0);double yaw=Math.toRadians(founder.aimYaw()),pitch=Math.toRadians(founder.aimPitch());class_243 end=eye.method_1019(new class_243(-Math.sin(yaw)*Math.cos(pitch),-Math.sin(pitch),Math.cos(yaw)*Math.cos(pitch)).method_1021(80));int minX=(int)Math.floor(Math.min(eye.field_1352,end.field_1352))>>4,maxX=(int)Math.floor(Math.max(eye.field_1352,end.field_1352))>>4,minZ=(int)Math.floor(Math.min(eye.field_1350,end.field_1350))>>4,maxZ=(int)Math.floor(Math.max(eye.field_1350,end.field_1350))>>4;for(int x=minX;x<=maxX;x++)for(int z=minZ;z<=maxZ;z++)if(!loaded(founder.method_37908(),new class_243(x*16+8,eye.field_1351,z*16+8)))return null;class_3965 hit=founder.method_37908().method_17742(new class_3959(eye,end,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,founder));return hit.method_17783()==class_239.class_240.field_1333?ground(founder.method_37908(),end):hit.method_17784();}
}
