/*
 * Applies buffs from the controlling player to a ShifterTitan body. Each sync pass sets or clears
 * a movement attribute modifier and mirrors the player's regeneration effect onto the body. The
 * REGEN map keeps enough of the body's earlier effect to restore it when the mirror ends. The
 * mixins call sync on ticks and after riders leave, and they call regeneration and acceptHealing
 * around each heal.
 */
package calnonor.aot.familytitan1988;

import daot.ShifterTitan;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_5134;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.familytitan1987.FamilyTitanSkills1987;
import calnonor.aot.familytitan1988.mixin.FamilyRecoveryPolicy1988Accessor;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.settings.FamilySkillBuffs213;

public final class FamilyTitanBuffs1988 {
    /**
     * This id finds the one movement modifier this class owns, so it can be replaced or removed
     * without touching other modifiers.
     */
    public static final class_2960 MOVEMENT=class_2960.method_60655("re-legal-aot","family_titan_active_movement");
    // Regeneration mirrored from the controlling player onto the titan body
    private static final WeakHashMap<class_1309,Mirror> REGEN=new WeakHashMap<>();
    /**
     * source and installed are compared by identity. endsAtAge and beganAtAge are in the body's
     * age ticks, and previous holds a copy of the body's own effect from before the mirror, or
     * null.
     */
    private record Mirror(UUID owner,class_1293 source,class_1293 installed,int amplifier,int endsAtAge,class_1293 previous,int beganAtAge){}
    private FamilyTitanBuffs1988(){}
    /**
     * Returns the riding player only when the titan is not dismounting, method_5805 holds, and
     * that player's FamilyTitanSkills1987 body is this same entity. Otherwise it returns null.
     */
    private static class_1657 controller(class_1309 entity){ if(!(entity instanceof ShifterTitan titan)||titan.isDismounting()||!entity.method_5805())return null; return entity.method_31483() instanceof class_1657 player&&FamilyTitanSkills1987.body(player)==entity?player:null; }
    public static void sync(class_1309 entity){
        // Runs only for titans and only where the world's method_8608 is false.
        if(!(entity instanceof ShifterTitan)||entity.method_37908().method_8608())return;
        class_1657 owner=controller(entity); double multiplier=owner!=null&&CalnoNorHumanSkillState.effectActive(owner,"founder_roar_ally")?FamilySkillBuffs213.multiplier("founder_roar_ally",1.15):1.0;
        class_1324 attribute=entity.method_5996(class_5134.field_23719);
        if(attribute!=null){ class_1322 modifier=attribute.method_6199(MOVEMENT);
            // A tolerance of 1e-7 treats a multiplier of 1.0 as no buff. The modifier is replaced
            // only when its amount changes, so it is not re-added on every tick. For example, 1.15
            // gives an amount of 0.15.
            if(Math.abs(multiplier-1.0)<0.0000001){ if(modifier!=null)attribute.method_6200(MOVEMENT); }
            else if(modifier==null||Math.abs(modifier.comp_2449()-(multiplier-1.0))>0.0000001){ attribute.method_6200(MOVEMENT); attribute.method_26835(new class_1322(MOVEMENT,multiplier-1.0,class_1322.class_1323.field_6331)); }
        }
        // Only a FRITZ-family owner with absolute_order active supplies an effect to mirror.
        class_1293 sourceRegen=owner!=null&&CalnoNorFamilySystem.family(owner)==CalnoNorFamilySystem.Family.FRITZ&&CalnoNorHumanSkillState.effectActive(owner,"absolute_order")?owner.method_6112(class_1294.field_5924):null;
        if(sourceRegen!=null&&(sourceRegen.method_5591()||sourceRegen.method_5578()<1||sourceRegen.method_5584()<=0))sourceRegen=null;
        Mirror mirror=REGEN.get(entity);
        // If the same source instance and owner are still in place, the mirror is left as it is.
        if(mirror!=null&&sourceRegen==mirror.source()&&owner!=null&&mirror.owner().equals(owner.method_5667()))return;
        // Any old mirror is removed before a new one is built, so a body never has two mirrors at
        // once.
        removeMirror(entity,mirror); if(sourceRegen==null)return;
        class_1293 previous=entity.method_6112(class_1294.field_5924), snapshot=previous==null?null:new class_1293(previous); class_1293 installed=null;
        // The copy is installed only if it is stronger, or equal in strength and longer. installed
        // is read back from the body afterwards, and stays null when nothing is installed.
        if(previous==null||previous.method_5578()<sourceRegen.method_5578()||previous.method_5578()==sourceRegen.method_5578()&&previous.method_5584()<sourceRegen.method_5584()){ entity.method_6092(new class_1293(sourceRegen)); installed=entity.method_6112(class_1294.field_5924); }
        // owner is non-null here, because sourceRegen is only set when an owner exists. For
        // example, at age 400 with duration 200, endsAtAge is 600.
        REGEN.put(entity,new Mirror(owner.method_5667(),sourceRegen,installed,sourceRegen.method_5578(),entity.field_6012+sourceRegen.method_5584(),snapshot,entity.field_6012));
    }
    private static void removeMirror(class_1309 entity,Mirror mirror){ if(mirror==null)return; REGEN.remove(entity); class_1293 current=entity.method_6112(class_1294.field_5924);
        // The effect is removed only if it is still the installed instance and its duration is
        // within 2 ticks of the expected remaining time. The earlier effect is restored with its
        // elapsed time subtracted: a duration of 300 begun at 400 has 200 left at age 500, and it
        // is dropped if 0 or less remains.
        if(mirror.installed()!=null&&current==mirror.installed()&&current.method_5578()==mirror.amplifier()&&current.method_5584()<=Math.max(0,mirror.endsAtAge()-entity.field_6012)+2){ entity.method_6016(class_1294.field_5924); if(mirror.previous()!=null){ int remaining=mirror.previous().method_5584()-(entity.field_6012-mirror.beganAtAge()); if(remaining>0)entity.method_6092(new class_1293(class_1294.field_5924,remaining,mirror.previous().method_5578(),mirror.previous().method_5591(),mirror.previous().method_5581(),mirror.previous().method_5592()));}}}
    /**
     * The modifier scales this speed only for the titan's own controller. For example, 0.2 with an
     * amount of 0.15 gives 0.23.
     */
    public static float controlledSpeed(class_1309 entity,class_1657 owner,float value){ if(value<=0||!(entity instanceof ShifterTitan)||controller(entity)!=owner)return value; class_1324 attribute=entity.method_5996(class_5134.field_23719); class_1322 modifier=attribute==null?null:attribute.method_6199(MOVEMENT); return modifier==null?value:(float)(value*(1+modifier.comp_2449())); }
    /**
     * Scales healing by the ratio of body to owner method_6063. For example, 200 over 20 turns 1
     * into 10. The divisor is at least 1, and a blocked titan heals 0.
     */
    public static float regeneration(class_1309 entity,float baseline){ if(entity.method_37908().method_8608())return baseline; Mirror mirror=REGEN.get(entity); class_1657 owner=controller(entity); class_1293 current=entity.method_6112(class_1294.field_5924); if(owner==null||mirror==null||current==null||current!=mirror.installed()||current.method_5578()!=mirror.amplifier()||!mirror.owner().equals(owner.method_5667())||!CalnoNorHumanSkillState.effectActive(owner,"absolute_order"))return baseline; if(FamilyRecoveryPolicy1988Accessor.blocked(entity))return 0f; return baseline*entity.method_6063()/Math.max(1f,owner.method_6063()); }
    /**
     * Runs the same ownership checks as regeneration, then reports the raised method_6032 value to
     * CalnoNorTitanHealthGuard only if it actually rose.
     */
    public static void acceptHealing(class_1309 entity,float before){ Mirror mirror=REGEN.get(entity); class_1657 owner=controller(entity); if(owner==null||mirror==null||mirror.installed()==null||entity.method_6112(class_1294.field_5924)!=mirror.installed()||mirror.installed().method_5578()!=mirror.amplifier()||!mirror.owner().equals(owner.method_5667())||FamilyRecoveryPolicy1988Accessor.blocked(entity)||!CalnoNorHumanSkillState.effectActive(owner,"absolute_order"))return; if(entity.method_6032()>before)CalnoNorTitanHealthGuard.allowScriptedRecovery(entity,entity.method_6032()); }
}
