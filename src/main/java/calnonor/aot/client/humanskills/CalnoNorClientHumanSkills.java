package calnonor.aot.client.humanskills;

import daot.ShifterTitan;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/**
 * Client mirror of the human skills: the loadout, the unlocked skills and the active effects the
 * server sent, and the skill key presses of human skill mode.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientHumanSkills {
    private static final String[] SLOTS = new String[9];
    private static final Set<String> UNLOCKED = new LinkedHashSet<>();
    private static final Set<String> EFFECTS = new LinkedHashSet<>();

    static {
        Arrays.fill(SLOTS, "");
    }

    private CalnoNorClientHumanSkills() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Sync.TYPE, (payload, context) -> sync(payload));
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Fx.TYPE, (payload, context) -> {
            // The pose, cable and spear effects come first; plain blade moves go to the daot animations.
            if (!HumanSkillVisuals.play(context.client(), payload)) CalnoNorHumanSkillDannyFx.play(context.client(), payload);
        });
    }

    public static void sync(CalnoNorHumanSkillPayloads.Sync payload) {
        String[] slots = payload.slots().split(",", -1);
        for (int i = 0; i < SLOTS.length; i++) SLOTS[i] = i < slots.length ? slots[i] : "";
        UNLOCKED.clear();
        UNLOCKED.addAll(split(payload.unlocked()));
        EFFECTS.clear();
        EFFECTS.addAll(split(payload.effects()));
    }

    private static List<String> split(String joined) {
        return joined.isEmpty() ? List.of() : List.of(joined.split(","));
    }

    /** The skill id in the slot, "" when empty. */
    public static String getSlot(int index) {
        return index < 0 || index >= SLOTS.length ? "" : SLOTS[index];
    }

    public static Collection<String> unlocked() {
        return List.copyOf(UNLOCKED);
    }

    public static boolean isUnlocked(String skill) {
        return skill != null && UNLOCKED.contains(skill);
    }

    public static boolean isEffectActive(String effect) {
        return effect != null && EFFECTS.contains(effect);
    }

    /**
     * Each client tick: on foot, the mode key toggles human skill mode (a titan rider's key is
     * handled by FamilyTitanClient1987); in the mode, a fresh press of a slot key uses that slot.
     */
    public static void tick(class_310 client, class_304 modeKey) {
        if (client == null || client.field_1724 == null) return;
        if (modeKey != null && client.field_1755 == null && !(client.field_1724.method_5854() instanceof ShifterTitan)) {
            boolean pressed = modeKey.method_1436();
            while (modeKey.method_1436()) {
                // A burst of presses in one tick toggles once.
            }
            if (pressed) CalnoNorHumanSkillMode.toggle(client);
        }
        for (int slot = 0; slot < SLOTS.length; slot++) {
            if (CalnoNorHumanSkillMode.consumeRawSkillPress(client, slot, CalnoNorHumanSkillHud.key(slot))) {
                ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.UseSlot(slot));
            }
        }
    }
}
