/*
 * Maps human skill ids to pose clips and writes them into the per-player animation state that
 * ODMAnimationHandler keeps in its private playerStates map. find resolves a skill and action to a
 * Clip. play looks up or creates the state for the entity's UUID and fills its one-shot fields
 * through NativeState, and stop clears those fields only if the clip still playing is the one
 * being stopped. The class, field and constructor lookups happen once, when Api is first used.
 * owns, spin and pauseCharge answer whether a clip, or the local player's running clip, comes from
 * this set.
 */
package calnonor.aot.client.humanskills;

import daot.ODMAnimationHandler;
import daot.ShifterTitan;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

/** Client-side skill pose clips and their injection into the daot player animation state. */
public final class HumanSkillPoses {
    private HumanSkillPoses() {}
    /**
     * ticks is added to the current tick to give the clip's end tick; arms chooses between the
     * arms layer and a full-body restart.
     */
    public record Clip(class_2960 id, int ticks, boolean arms) {}
    /**
     * The id is built from the given name with a "human_" prefix, not from the map key, so keys
     * such as blind_slash_begin point at a differently named clip.
     */
    private static Clip clip(String name, int ticks, boolean arms) { return new Clip(class_2960.method_60655("re-legal-aot", "human_" + name), ticks, arms); }
    private static final Map<String, Clip> CLIPS = Map.ofEntries(
        Map.entry("hunting_instinct", clip("hunting_instinct", 24, true)), Map.entry("refined_maneuver", clip("refined_maneuver", 20, true)),
        Map.entry("war_command", clip("war_command", 24, true)), Map.entry("field_aid", clip("field_aid", 60, true)),
        Map.entry("reposition", clip("reposition", 12, false)), Map.entry("reposition_left", clip("reposition_left", 12, false)),
        Map.entry("covering_shot", clip("covering_shot", 20, true)), Map.entry("royal_decree", clip("royal_decree", 32, true)),
        Map.entry("blind_slash_begin", clip("blind_approach", 18, false)), Map.entry("blind_slash", clip("blind_slash", 9, false)),
        Map.entry("rescue_line", clip("rescue_line", 20, true)), Map.entry("barrage_right", clip("barrage_right", 8, true)),
        Map.entry("barrage_left", clip("barrage_left", 8, true)), Map.entry("nape_cut_begin", clip("nape_approach", 12, false)), Map.entry("nape_cut", clip("nape_cut", 10, false)),
        Map.entry("tendon_cut_begin", clip("tendon_approach", 9, false)), Map.entry("tendon_cut", clip("tendon_cut", 9, false)),
        Map.entry("extermination_spin", clip("extermination_spin", 12, false)), Map.entry("multi_nape_cut", clip("multi_nape_cut", 14, false)), Map.entry("escape", clip("escape", 14, false)),
        Map.entry("lightning_dash_begin", clip("lightning_dash", 12, false)), Map.entry("ackerman_spin", clip("ackerman_spin", 12, false)),
        Map.entry("absolute_order", clip("absolute_order", 18, true)), Map.entry("founder_roar", clip("founder_roar", 20, false)), Map.entry("ackerman_awakening", clip("ackerman_awakening", 20, false)), Map.entry("hatred_of_titans", clip("hatred_of_titans", 20, false)));
    /**
     * Lets owns tell this class's clips apart from any other animation the handler may be running.
     */
    private static final Set<class_2960> OWNED = CLIPS.values().stream().map(Clip::id).collect(Collectors.toUnmodifiableSet());
    /**
     * Compared against the id path, so these names must match the prefixed names built by clip.
     */
    private static final Set<String> SPINS = Set.of("human_escape", "human_extermination_spin", "human_multi_nape_cut", "human_ackerman_spin");
    /**
     * Two skills pick a variant by action: reposition with action 1 uses reposition_left, and
     * thunder_spear_barrage uses barrage_left for 1 and barrage_right otherwise. Every other skill
     * is looked up by its own name, and unknown names give null. Example:
     * find("thunder_spear_barrage", 0) returns the 8-tick barrage_right clip.
     */
    public static Clip find(String skill, int action) { return CLIPS.get("reposition".equals(skill) && action == 1 ? "reposition_left" : "thunder_spear_barrage".equals(skill) ? action == 1 ? "barrage_left" : "barrage_right" : skill); }
    public static boolean owns(class_2960 id) { return id != null && OWNED.contains(id); }
    public static boolean spin(class_2960 id) { return owns(id) && SPINS.contains(id.method_12832()); }

    /** Reflective access to the fields of the daot per-player animation state object. */
    public static final class NativeState {
        private final Constructor<?> constructor; private final Field animation, until, bodyRestart, onArms, armsRestart, armsFade;
        /**
         * A missing constructor or field turns into an IllegalStateException here, so the handle
         * fails as soon as it is built.
         */
        public NativeState(Class<?> type) { try { constructor = type.getDeclaredConstructor(); constructor.setAccessible(true); animation = field(type,"oneshotAnim"); until = field(type,"oneshotEndTick"); bodyRestart = field(type,"oneshotForceRestart"); onArms = field(type,"oneshotOnArms"); armsRestart = field(type,"armsRestart"); armsFade = field(type,"armsFadeOutEndTick"); } catch (ReflectiveOperationException e) { throw new IllegalStateException("Danny's human animation state changed", e); } }
        private static Field field(Class<?> type, String name) throws ReflectiveOperationException { Field f = type.getDeclaredField(name); f.setAccessible(true); return f; }
        public Object create() { try { return constructor.newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); } }
        /**
         * Arms clips set the arms-restart flag, and full-body clips set the body-restart flag
         * instead; the arms fade end is reset to 0. Example: now 100 with field_aid gives an end
         * tick of 160.
         */
        public void play(Object state, Clip clip, long now) { try { animation.set(state, clip.id()); until.setLong(state, now + clip.ticks()); onArms.setBoolean(state, clip.arms()); bodyRestart.setBoolean(state, !clip.arms()); armsRestart.setBoolean(state, clip.arms()); armsFade.setLong(state, 0L); } catch (IllegalAccessException e) { throw new IllegalStateException(e); } }
        /**
         * Clears only when the running one-shot matches id, so stopping one skill does not cancel
         * a different clip started after it.
         */
        public void stop(Object state, class_2960 id) { try { if (id.equals(animation.get(state))) { animation.set(state, null); until.setLong(state,0L); onArms.setBoolean(state,false); bodyRestart.setBoolean(state,false); armsRestart.setBoolean(state,false); } } catch (IllegalAccessException e) { throw new IllegalStateException(e); } }
        /**
         * True only while a clip from this class is playing and its end tick lies after now; a
         * null state counts as inactive.
         */
        public boolean active(Object state, long now) { try { return state != null && owns((class_2960) animation.get(state)) && until.getLong(state) > now; } catch (IllegalAccessException e) { throw new IllegalStateException(e); } }
    }
    /**
     * Resolves the nested state class and the static playerStates field once; a failure shows up
     * as ExceptionInInitializerError on first use of Api.
     */
    private static final class Api { static final NativeState STATE; static final java.lang.reflect.Field STATES; static { try { STATE = new NativeState(Class.forName("daot.ODMAnimationHandler$PlayerAnimState", false, ODMAnimationHandler.class.getClassLoader())); STATES = ODMAnimationHandler.class.getDeclaredField("playerStates"); STATES.setAccessible(true); } catch (ReflectiveOperationException e) { throw new ExceptionInInitializerError(e); } } @SuppressWarnings("unchecked") static Map<UUID, Object> states() { try { return (Map<UUID, Object>) STATES.get(null); } catch (IllegalAccessException e) { throw new IllegalStateException(e); } } }
    /**
     * Returns true whenever the skill has a clip, even when nothing is written because the entity
     * is not a class_742, fails method_5805, or has a ShifterTitan from method_5854; otherwise a
     * state is created on demand for the entity's UUID and started at the world's current tick.
     */
    public static boolean play(class_1297 entity, String skill, int action) { Clip clip = find(skill, action); if (clip == null) return false; if (!(entity instanceof class_742) || !entity.method_5805() || entity.method_5854() instanceof ShifterTitan) return true; Object state = Api.states().computeIfAbsent(entity.method_5667(), ignored -> Api.STATE.create()); Api.STATE.play(state, clip, entity.method_37908().method_8510()); return true; }
    /**
     * Looks up with action 0, so stopping reposition targets the plain reposition clip, not
     * reposition_left; a player without a state is left untouched.
     */
    public static void stop(class_1297 entity, String skill) { Clip clip = find(skill, 0); if (entity == null || clip == null) return; Object state = Api.states().get(entity.method_5667()); if (state != null) Api.STATE.stop(state, clip.id()); }
    /**
     * Returns false when not charging; otherwise true if there is no client or local player, or if
     * the local player has no clip from this class still running.
     */
    public static boolean pauseCharge(boolean charging) { if (!charging) return false; class_310 mc = class_310.method_1551(); return mc == null || mc.field_1724 == null || !Api.STATE.active(Api.states().get(mc.field_1724.method_5667()), mc.field_1724.method_37908().method_8510()); }
}
