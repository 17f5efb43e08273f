package calnonor.aot.client.humanskills;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;

/**
 * The skill bar of human skill mode: nine boxes over the hotbar, each with its key and the skill in
 * that slot. The hotbar keys are the slot keys while the mode is on.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillHud {
    private CalnoNorHumanSkillHud() {}

    public static void register() {
        HudRenderCallback.EVENT.register((g, tickCounter) -> render(g));
    }

    /** The binding that uses the slot: the hotbar key of the same number. */
    public static class_304 key(int slot) {
        return class_310.method_1551().field_1690.field_1852[slot];
    }

    /** The skill id shown for the slot; FamilyHud1987Mixin hides non-titan skills while riding a titan. */
    private static String slot(int index) {
        return CalnoNorClientHumanSkills.getSlot(index);
    }

    public static void render(class_332 g) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !CalnoNorHumanSkillMode.active()) return;
        int width = g.method_51421(), height = g.method_51443();
        int left = width / 2 - 9 * 42 / 2, top = height - 74;
        g.method_25300(client.field_1772, "HUMAN SKILLS", width / 2, top - 12, 0xFFE8D9B0);
        for (int i = 0; i < 9; i++) {
            int x = left + i * 42;
            String id = slot(i);
            CalnoNorHumanSkillCatalog.Skill skill = CalnoNorHumanSkillCatalog.skill(id);
            boolean active = CalnoNorClientHumanSkills.isEffectActive(id);
            g.method_25294(x, top, x + 40, top + 30, active ? 0xC0506A3A : 0xA0201A14);
            g.method_51433(client.field_1772, key(i).method_16007().getString(), x + 2, top + 2, 0xFFB8A878, false);
            g.method_51433(client.field_1772, skill == null ? "-" : skill.name(), x + 2, top + 16, skill == null ? 0xFF6F6658 : 0xFFF2E6C8, false);
        }
    }
}
