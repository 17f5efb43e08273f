/*
 * Routes cosmic titan skill activations to per-titan handlers, keeps per-player cooldown deadlines
 * as absolute server ticks, and runs the built-in meteor shower and falling-meteor effects once
 * per server tick. Each activate call brackets its work with SkillStaminaPercent245.beginCosmic
 * and endCosmic. A successful activation records a cooldown and pushes a HUD sync. Server state
 * lives in static collections keyed by player UUID, which tick, disconnect and shutdown prune,
 * while separate client fields hold the last synced cooldown snapshot for display. Summon tags,
 * ally rules and a thread-local flag decide who cosmic damage may hit and let combat observers
 * tell cosmic hits apart.
 */
package calnonor.aot.skill;

import daot.ColossalTitanEntity;
import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.settings.CosmicSkillTuning240;
import calnonor.aot.settings.SkillStaminaPercent245;
import calnonor.aot.team.TeamCombat;

public final class CosmicAbilitySystem {
    /**
     * Maps player UUID to skill id to the server tick at which that skill's cooldown ends; a
     * player's whole entry is dropped on disconnect.
     */
    private static final Map<UUID, Map<String,Long>> COOLDOWNS = new HashMap<>();
    /**
     * Holds at most one stellar_command shower per caster UUID, so a new activation replaces the
     * previous shower.
     */
    private static final Map<UUID, MeteorRain> METEOR_SHOWERS = new HashMap<>();
    /**
     * Falling meteors advanced in tick; each is removed once it lands, passes its expiry tick or
     * loses its caster.
     */
    private static final List<Meteor> METEORS = new ArrayList<>();
    private static final int MAX_METEORS_GLOBAL = 40;
    /**
     * Prefix of the entity tag whose remainder summonOwner parses as the summoner's UUID.
     */
    private static final String SUMMON_OWNER_TAG = "calnonor_cosmic_summoner:";
    private static final String SUMMON_TAG = "calnonor_cosmic_star_rage";
    /**
     * Client-side copy of the remaining cooldown ticks per skill, valid as of clientSnapshot.
     */
    private static final Map<String,Integer> CLIENT_SKILLS = new HashMap<>();
    /**
     * World time at which CLIENT_SKILLS was received; clientRemaining subtracts the time elapsed
     * since then.
     */
    private static long clientSnapshot;
    private static int clientFury;
    private static boolean clientFuryActive;

    /**
     * Shower state: the titan body UUID it is bound to, its world, the tick it stops at, the next
     * tick a meteor may spawn, and a budget of 60 successful spawns.
     */
    private static final class MeteorRain { final UUID body; final net.minecraft.class_3218 world; final long until; long next; int remaining = 60; MeteorRain(UUID body,net.minecraft.class_3218 world,long until,long now){this.body=body;this.world=world;this.until=until;next=now;} }

    private static final class Meteor {
        /**
         * surface is the height near which the meteor detonates; y drops as it falls, and expires
         * bounds its lifetime even if it never lands.
         */
        final UUID owner; final UUID body; final net.minecraft.class_3218 world; final List<net.minecraft.class_8113.class_8115> visual; final double x,z,surface; double y; final long expires;
        Meteor(UUID o,UUID b,net.minecraft.class_3218 w,List<net.minecraft.class_8113.class_8115> v,double x,double y,double z,double s,long e){owner=o;body=b;world=w;visual=v;this.x=x;this.y=y;this.z=z;surface=s;expires=e;}
        /**
         * Removes each visual entity not already removed, so a second call does nothing.
         */
        void discard(){for(var e:visual) if(!e.method_31481()) e.method_31472();}
    }

    private CosmicAbilitySystem(){}

    /**
     * Maps a skill id to the titan selection id that owns it, asking each family's skill registry
     * first and then the fixed ids; for example cosmic_female.stellar_shrapnel gives
     * cosmic_female, and an unknown id gives an empty string, which check compares with the
     * player's selection.
     */
    private static String ownedSkill(String id){
        return CosmicFoundingSkills.skill(id)?"cosmic_founding":CosmicFriedaSkills.skill(id)?"cosmic_freida":CosmicAttackSkills.skill(id)?"cosmic_attack":
                CosmicJawSkills.skill(id)?"cosmic_jaw":CosmicFemaleSkills.skill(id)?"cosmic_female":CosmicArmoredSkills.skill(id)?"cosmic_armored":
                        CosmicWarhammerSkills.skill(id)?"cosmic_warhammer":CosmicCartSkills.skill(id)?"cosmic_cart":
                                "cosmic_beast.supernova_throw".equals(id)?"cosmic_beast":
                                        "cosmic_colossal.orbital_singularity".equals(id)?"cosmic_colossal":
                switch(id){case "cosmic_female.stellar_shrapnel"->"cosmic_female";case"cosmic_colossal.cosmic_compression"->"cosmic_colossal";case"cosmic_armored.center_of_gravity"->"cosmic_armored";case"cosmic_warhammer.impact_spike"->"cosmic_warhammer";case"cosmic_beast.stellar_command"->"cosmic_beast";case"cosmic_attack.cosmic_fury"->"cosmic_attack";case"cosmic_jaw.cosmic_hunger"->"cosmic_jaw";case"cosmic_freida.star_whisper"->"cosmic_freida";case"cosmic_founding.star_rage"->"cosmic_founding";default->"";};
    }

    /**
     * A skill counts as cosmic only if DURATION lists it, which is also why total returns 0 for
     * anything else.
     */
    public static boolean isCosmicSkill(String id){return DURATION.containsKey(id);}
    public static int total(String id){return DURATION.getOrDefault(id,0);}

    public static void resetClientState(){CLIENT_SKILLS.clear();clientSnapshot=0L;clientFury=0;clientFuryActive=false;}
    /**
     * Parses semicolon-separated id=ticks pairs such as "a=120;b=40"; parts with no key before '='
     * or with a non-numeric value are skipped, and null or blank input leaves the map empty.
     */
    public static void setClientState(String encoded,int charge,boolean active,long worldTime){
        CLIENT_SKILLS.clear();if(encoded!=null&&!encoded.isBlank())for(String part:encoded.split(";")){int eq=part.indexOf('=');if(eq<1)continue;try{CLIENT_SKILLS.put(part.substring(0,eq),Integer.parseInt(part.substring(eq+1)));}catch(NumberFormatException ignored){}}
        clientSnapshot=worldTime;clientFury=charge;clientFuryActive=active;
    }
    public static int clientCharge(){return clientFury;}
    public static boolean clientFuryActive(){return clientFuryActive;}
    /**
     * Counts down locally from the snapshot: 100 ticks stored at time 1000 gives 70 at time 1030
     * and 0 from 1100 on; a clock earlier than the snapshot counts as no elapsed time.
     */
    public static int clientRemaining(String id,long now){return(int)Math.max(0L,CLIENT_SKILLS.getOrDefault(id,0)-Math.max(0L,now-clientSnapshot));}

    /**
     * Deadline minus the current server tick, clamped at 0, so a player or skill with no entry
     * reports 0.
     */
    public static int remaining(net.minecraft.class_3222 p,String skill){long now=p.method_51469().method_8503().method_3780();return(int)Math.max(0L,COOLDOWNS.getOrDefault(p.method_5667(),Map.of()).getOrDefault(skill,0L)-now);}
    /**
     * The base length goes through CosmicSkillTuning240 first, and the new deadline overwrites any
     * earlier one for the same skill.
     */
    private static void cooldown(net.minecraft.class_3222 p,String skill,int t){int adjusted=CosmicSkillTuning240.adjustedCooldown(p,skill,t);COOLDOWNS.computeIfAbsent(p.method_5667(),x->new HashMap<>()).put(skill,(long)p.method_51469().method_8503().method_3780()+adjusted);}
    /**
     * Requires a live player riding this titan in the same world, a selected titan matching the
     * skill's owner, and progression access to that owner.
     */
    private static boolean check(net.minecraft.class_3222 p,ShifterTitan t,String skill){return p!=null&&t!=null&&p.method_5854()==t&&p.method_5805()&&p.method_51469()==((net.minecraft.class_1297)t).method_37908()&&ownedSkill(skill).equals(CalnoNorTitanSelection.getSelected(p))&&calnonor.aot.progression1980.ProgressionAccess1980.cosmicId(p,ownedSkill(skill));}

    /**
     * Looks up the loadout slot holding the skill; a null player gets slot -1.
     */
    public static void activate(net.minecraft.class_3222 p,ShifterTitan t,String skill){activate(p,t,skill,p==null?-1:CalnoNorTitanLoadout.findSkillSlot(p,ownedSkill(skill),skill));}


    /**
     * Every return path calls endCosmic after the beginCosmic on entry, so any new branch must do
     * the same. Family skills are handed to their own ability class, which decides success, and
     * the cooldown and HUD sync happen only when it returns true.
     */
    public static void activate(net.minecraft.class_3222 p,ShifterTitan t,String skill,int slot){
        SkillStaminaPercent245.beginCosmic(p,skill);
        if(CosmicFoundingSkills.skill(skill)){
            if(CosmicFoundingAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicFoundingSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicFriedaSkills.skill(skill)){
            if(CosmicFriedaAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicFriedaSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicAttackSkills.skill(skill)){
            if(CosmicAttackAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicAttackSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicJawSkills.skill(skill)){
            if(CosmicJawAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicJawSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicFemaleSkills.skill(skill)){
            if(CosmicFemaleAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicFemaleSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicArmoredSkills.skill(skill)){
            if(CosmicArmoredAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicArmoredSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicWarhammerSkills.skill(skill)){
            if(CosmicWarhammerAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicWarhammerSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if(CosmicCartSkills.skill(skill)){
            if(CosmicCartAbilities.activate(p,t,skill,slot)){cooldown(p,skill,CosmicCartSkills.cooldown(skill));sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        // Supernova throw and orbital singularity also delegate, with fixed base cooldowns of 900
        // and 1800 ticks.
        if("cosmic_beast.supernova_throw".equals(skill)){
            if(CosmicSupernovaAbility.activate(p,t,slot)){cooldown(p,"cosmic_beast.supernova_throw",900);sync(p);}
            SkillStaminaPercent245.endCosmic(p);return;
        }
        if("cosmic_colossal.orbital_singularity".equals(skill)){
            // Orbital singularity starts only on a ColossalTitanEntity; any other titan just
            // closes the stamina bracket.
            if(t instanceof ColossalTitanEntity c&&CosmicOrbitalAbility.start(p,c,slot)){cooldown(p,skill,1800);sync(p);} SkillStaminaPercent245.endCosmic(p);return;
        }
        // The checks from here on apply only to skills that no delegate above has claimed.
        if(!check(p,t,skill)){SkillStaminaPercent245.endCosmic(p);return;}
        // A click while compression is charging finishes the charge, before the cooldown check and
        // without setting a new cooldown.
        if("cosmic_colossal.cosmic_compression".equals(skill)&&t instanceof ColossalTitanEntity c&&CosmicCompressionAbility.isCharging(c)){CosmicCompressionAbility.finishOnClick(p,c,slot);SkillStaminaPercent245.endCosmic(p);return;}
        // A skill still cooling down shows the translated message on the action bar and stops.
        if(remaining(p,skill)>0){p.method_7353(class_2561.method_43471("message.calnonor.titan.ability_cooldown"),true);SkillStaminaPercent245.endCosmic(p);return;}
        var world=p.method_51469();long now=world.method_8503().method_3780();UUID uid=p.method_5667();UUID eid=((net.minecraft.class_1297)t).method_5667();
        // Only compression, when start succeeds, and stellar_command leave the switch without
        // returning; every other id ends here with no cooldown.
        switch(skill){
            case "cosmic_female.stellar_shrapnel" -> {
                SkillStaminaPercent245.endCosmic(p);return;
            }
            case "cosmic_colossal.cosmic_compression" -> { if(!(t instanceof ColossalTitanEntity c&&CosmicCompressionAbility.start(p,c,slot))){SkillStaminaPercent245.endCosmic(p);return;} }
            case "cosmic_armored.center_of_gravity" -> { SkillStaminaPercent245.endCosmic(p);return; }
            case "cosmic_warhammer.impact_spike" -> { SkillStaminaPercent245.endCosmic(p);return; }
            // The shower lasts 5*56 = 280 ticks, and because next starts at now it may spawn on
            // the very next tick pass.
            case "cosmic_beast.stellar_command" -> { METEOR_SHOWERS.put(uid,new MeteorRain(eid,world,now+5*56L,now)); }
            case "cosmic_attack.cosmic_fury" -> { SkillStaminaPercent245.endCosmic(p);return; }
            case "cosmic_jaw.cosmic_hunger" -> { SkillStaminaPercent245.endCosmic(p);return; }
            case "cosmic_freida.star_whisper" -> { SkillStaminaPercent245.endCosmic(p);return; }
            case "cosmic_founding.star_rage" -> { SkillStaminaPercent245.endCosmic(p);return; }
            default -> { SkillStaminaPercent245.endCosmic(p);return; }
        }
        // Both surviving cases take their base cooldown from DURATION.
        cooldown(p,skill,DURATION.get(skill));sync(p);SkillStaminaPercent245.endCosmic(p);
    }

    /**
     * A successful choice puts star_rage on a 60*50 = 3000 tick base cooldown.
     */
    public static void chooseSummon(net.minecraft.class_3222 p,String encoded){if(CosmicFoundingAbilities.choose(p,encoded)){cooldown(p,"cosmic_founding.star_rage",60*50);sync(p);}}
    public static boolean muted(net.minecraft.class_1297 t){return CosmicFriedaDebuffs.muted(t);}
    /**
     * summonOwner returns the first owner tag that parses as a UUID, or null. friendlySummonHit
     * treats a victim as friendly if it is the owner, another summon or shifter of the same owner,
     * or a player who is a team or raid teammate of the online owner. A victim is also friendly if
     * it is a shifter whose online owning player shares such a team or raid. An offline owner, or
     * an attacker outside a server world, makes those teammate checks fail.
     */
    public static boolean isSummon(net.minecraft.class_1297 entity){return entity!=null&&entity.method_5752().contains(SUMMON_TAG);}public static UUID summonOwner(net.minecraft.class_1297 entity){if(!isSummon(entity))return null;for(String tag:entity.method_5752())if(tag.startsWith(SUMMON_OWNER_TAG))try{return UUID.fromString(tag.substring(SUMMON_OWNER_TAG.length()));}catch(IllegalArgumentException ignored){}return null;}public static boolean friendlySummonHit(net.minecraft.class_1297 attacker,net.minecraft.class_1309 victim){UUID owner=summonOwner(attacker);if(owner==null)return false;if(victim.method_5667().equals(owner)||owner.equals(summonOwner(victim)))return true;UUID victimOwner=calnonor.aot.balance.CalnoNorPlayerTitanOwner.shifterUuid(victim);if(owner.equals(victimOwner))return true;if(!(attacker.method_37908()instanceof net.minecraft.class_3218 world))return false;var ownerPlayer=world.method_8503().method_3760().method_14602(owner);if(ownerPlayer==null)return false;if(victim instanceof net.minecraft.class_1657 player&&(ownerPlayer.method_5722(player)||calnonor.aot.RaidManager.areRaidTeammates(owner,player.method_5667())))return true;var victimPlayer=victimOwner==null?null:world.method_8503().method_3760().method_14602(victimOwner);return victimPlayer!=null&&(ownerPlayer.method_5722(victimPlayer)||calnonor.aot.RaidManager.areRaidTeammates(owner,victimPlayer.method_5667()));}

    /**
     * Excludes the caster, its titan and anything riding it, dead or removed entities, summons,
     * and entities whose class simple name contains Nape or Eye, then defers to the ally rules.
     */
    static boolean enemy(net.minecraft.class_3222 s,net.minecraft.class_1297 t,net.minecraft.class_1309 e){if(e==null||!e.method_5805()||e.method_31481()||e==s||e==t||e.method_5854()==t)return false;if(isSummon(e)||e.getClass().getSimpleName().contains("Nape")||e.getClass().getSimpleName().contains("Eye"))return false;return!ownerFriendly(s,e);}
    /**
     * Friendly means protected by TeamCombat, the caster itself, a shifter or summon owned by the
     * caster, or a player sharing the caster's team or raid; that player is either the victim or
     * the online owner of its shifter.
     */
    private static boolean ownerFriendly(net.minecraft.class_3222 s,net.minecraft.class_1309 e){if(TeamCombat.protects(s,e))return true;if(e.method_5667().equals(s.method_5667()))return true;UUID x=CalnoNorPlayerTitanOwner.shifterUuid(e);if(s.method_5667().equals(x)||s.method_5667().equals(summonOwner(e)))return true;var p=e instanceof net.minecraft.class_3222 sp?sp:x==null?null:s.method_51469().method_8503().method_3760().method_14602(x);return p!=null&&(s.method_5722(p)||calnonor.aot.RaidManager.areRaidTeammates(s.method_5667(),p.method_5667()));}
    /**
     * Returns the online player only while it is alive, in world w and still riding a ShifterTitan
     * whose UUID is b; tick treats a null result as the end of a shower or meteor.
     */
    private static net.minecraft.class_3222 caster(net.minecraft.server.MinecraftServer s,UUID id,UUID b,net.minecraft.class_3218 w){var p=s.method_3760().method_14602(id);return p!=null&&p.method_5805()&&p.method_51469()==w&&p.method_5854()!=null&&p.method_5854().method_5667().equals(b)&&p.method_5854()instanceof ShifterTitan?p:null;}
    /**
     * COSMIC_HIT stays set for the duration of the hit and is restored in finally, so nested hits
     * keep the outer value; titans that are not class_1308 deal no damage.
     */
    static void damage(net.minecraft.class_3222 s,net.minecraft.class_1297 t,net.minecraft.class_1309 e,float raw){if(!enemy(s,t,e))return;boolean old=COSMIC_HIT.get();COSMIC_HIT.set(true);try{if(t instanceof net.minecraft.class_1308 shifter)calnonor.aot.balance.CalnoNorTitanDamageBalancer.hurtExact(e,shifter.method_48923().method_48812(shifter),raw);}finally{COSMIC_HIT.set(old);} }
    /**
     * Tells onCombat whether the damage being observed originated inside damage on this thread.
     */
    private static final ThreadLocal<Boolean> COSMIC_HIT=ThreadLocal.withInitial(()->false);
    /**
     * Returns whatever CosmicAttackAbilities.observe yields, passing along whether this hit came
     * from damage.
     */
    public static float onCombat(net.minecraft.class_1309 victim,net.minecraft.class_1297 source,net.minecraft.class_3222 owner,float dmg,boolean cosmicBody){
        return CosmicAttackAbilities.observe(victim,source,owner,dmg,COSMIC_HIT.get());
    }

    private static boolean spawnMeteor(net.minecraft.class_3222 s,net.minecraft.class_1297 t,long now){return CosmicMeteorAbility.spawn(s,t,now);}
    /**
     * Hits enemies within a horizontal radius, searching 7 blocks up and down. Damage falls from
     * full at the center to 30% at the edge through k=1-d/radius; for example, radius 7, damage
     * 105 and d=3.5 give k=0.5 and 68.25 damage. Knockback pushes 2.8k sideways and 1.4k up, and
     * is skipped directly over the center, where no direction exists.
     */
    private static void impact(net.minecraft.class_3222 s,net.minecraft.class_1297 t,net.minecraft.class_243 p,double radius,float damage){net.minecraft.class_3218 w=s.method_51469();w.method_14199(net.minecraft.class_2398.field_23190,p.field_1352,p.field_1351+.5,p.field_1350,60,radius*.6,1.1,radius*.6,.14);w.method_60511(null,p.field_1352,p.field_1351,p.field_1350,net.minecraft.class_3417.field_15152,net.minecraft.class_3419.field_15251,1.5F,.45F);for(net.minecraft.class_1309 e:w.method_8390(net.minecraft.class_1309.class,new net.minecraft.class_238(p,p).method_1009(radius,7,radius),x->enemy(s,t,x))){double d=Math.hypot(e.method_23317()-p.field_1352,e.method_23321()-p.field_1350);if(d>=radius)continue;double k=1-Math.min(1,d/radius);damage(s,t,e,(float)(damage*(.3+.7*k)));net.minecraft.class_243 n=e.method_19538().method_1020(p);n=new net.minecraft.class_243(n.field_1352,0,n.field_1350);if(n.method_1027()>.01)e.method_5762(n.method_1029().field_1352*2.8*k,1.4*k,n.method_1029().field_1350*2.8*k);} }

    /**
     * Runs once per server tick: delegated ticks first, then showers and meteors, then the
     * periodic HUD sync. Meteors drop 1.6 blocks on even ticks, move their first nine visuals in a
     * 3x3 grid, emit particles every 6 ticks, and detonate near the surface with radius 7 and
     * damage 105.
     */
    public static void tick(net.minecraft.server.MinecraftServer server){
        CosmicMeteorAbility.tick(server);CosmicOrbitalAbility.tick(server);
        long now=server.method_3780();
        CosmicCompressionAbility.tick(server);

        // A shower ends when its time runs out, its caster is gone or dismounted, or 60 meteors
        // have spawned. Attempts are spaced 4 ticks apart whether or not spawnMeteor succeeds, so
        // 280 ticks give up to 70 attempts, and only successes count toward the 60.
        METEOR_SHOWERS.entrySet().removeIf(en->{MeteorRain r=en.getValue();var s=caster(server,en.getKey(),r.body,r.world);if(now<r.until&&s!=null&&r.remaining>0){if(now>=r.next){if(spawnMeteor(s,s.method_5854(),now)){r.remaining--;}r.next=now+4;}return false;}return true;});
        // Meteors fall every other tick and explode on reaching the surface.
        if(!METEORS.isEmpty()){var it=METEORS.iterator();while(it.hasNext()){Meteor m=it.next();var s=caster(server,m.owner,m.body,m.world);if(s==null||now>m.expires){m.discard();it.remove();continue;}if((now&1L)!=0)continue;m.y-=1.6;int i=0;for(int dx=-1;dx<=1;dx++)for(int dz=-1;dz<=1;dz++)m.visual.get(i++).method_5814(m.x+dx,m.y,m.z+dz);if(now%6==0)m.world.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217,net.minecraft.class_2246.field_10540.method_9564()),m.x,m.y,m.z,5,1,.5,1,.12);if(m.y<=m.surface+1){impact(s,s.method_5854(),new net.minecraft.class_243(m.x,m.surface,m.z),7,105);m.discard();it.remove();}}}
        // Every 10 ticks, re-sends the HUD to each player who has a cosmic titan selected and is
        // riding a ShifterTitan, keeping cooldown displays current.
        if(now%10==0)for(var p:server.method_3760().method_14571())if(CalnoNorTitanSelection.getSelected(p).startsWith("cosmic_")&&p.method_5854()instanceof ShifterTitan)sync(p);
    }

    /**
     * The HUD sync receives DURATION, the full base cooldown table.
     */
    public static void sync(net.minecraft.class_3222 p){CosmicAttackAbilities.syncHUD(p,DURATION);}
    /**
     * The delegated disconnect calls run before the null check; then the player's shower,
     * cooldowns, compression and own meteors are dropped, and those meteors' visuals are
     * discarded.
     */
    public static void disconnect(net.minecraft.class_3222 p){CosmicMeteorAbility.disconnect(p);CosmicOrbitalAbility.disconnect(p);if(p==null)return;UUID id=p.method_5667();METEOR_SHOWERS.remove(id);COOLDOWNS.remove(id);CosmicCompressionAbility.cancel(id);METEORS.removeIf(m->{if(!m.owner.equals(id))return false;m.discard();return true;});}
    /**
     * Discards each meteor's visuals before clearing all three collections, after the delegated
     * abilities shut down.
     */
    public static void shutdown(){CosmicMeteorAbility.shutdown();CosmicOrbitalAbility.shutdown();CosmicCompressionAbility.shutdown();for(Meteor m:METEORS)m.discard();COOLDOWNS.clear();METEOR_SHOWERS.clear();METEORS.clear();}
    /**
     * Base cooldown lengths in ticks, before CosmicSkillTuning240 adjusts them; the same table
     * decides isCosmicSkill and total.
     */
    private static Map<String,Integer> DURATION;static{
        DURATION=Map.of("cosmic_female.stellar_shrapnel",800,"cosmic_colossal.cosmic_compression",2400,"cosmic_armored.center_of_gravity",900,
                "cosmic_warhammer.impact_spike",1000,"cosmic_beast.stellar_command",2000,"cosmic_attack.cosmic_fury",1300,
                "cosmic_jaw.cosmic_hunger",1000,"cosmic_freida.star_whisper",1200,"cosmic_founding.star_rage",3000);
        // Map.of is immutable, so the table is copied into a HashMap before orbital_singularity is
        // added.
        var mutable=new java.util.HashMap<>(DURATION);mutable.put("cosmic_colossal.orbital_singularity",1800);DURATION=mutable;
        // Each family's durations call receives the table built so far, and its result replaces
        // it, so later calls see the output of earlier ones.
        DURATION=CosmicSupernovaCycle.durations(DURATION);
        DURATION=CosmicCartSkills.durations(DURATION);
    DURATION=CosmicWarhammerSkills.durations(DURATION);
    DURATION=CosmicArmoredSkills.durations(DURATION);
    DURATION=CosmicFemaleSkills.durations(DURATION);
    DURATION=CosmicJawSkills.durations(DURATION);
    DURATION=CosmicAttackSkills.durations(DURATION);
    DURATION=CosmicFriedaSkills.durations(DURATION);
    DURATION=CosmicFoundingSkills.durations(DURATION);
    }
}
