/*
 * Draws a nine-slot ability bar for the titan the local player is riding, plus a charge gauge
 * while the cosmic attack fury is active. register must run once at client start; it copies the
 * nine ability key bindings into KEYS and hooks render into every HUD frame. Each frame, render
 * finds the slot's skill through CalnoNorClientLoadouts and its remaining cooldown through
 * RamPresentation. It then draws the slot frame, the icon, a cooldown shade, the key label and a
 * seconds countdown. Nothing is drawn when another HUD takes over, when the player is not riding,
 * or when the vehicle maps to no titan.
 */
package calnonor.aot.client.skill;

import daot.DannysAotClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.ram.RamPresentation;
import calnonor.aot.royalcompat.RoyalInputs;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Environment(EnvType.CLIENT)
public final class CalnoNorCustomAbilityHud {
    private static final class_2960 SLOT_UNSELECTED = class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_unselected.png");
    private static final class_2960 SLOT_SELECTED = class_2960.method_60655("dannys-aot", "textures/gui/abilities_slot_selected.png");
    private static final class_2960 CART_SLOT_UNSELECTED = class_2960.method_60655("re-legal-aot", "textures/gui/cart_slot_unselected.png");
    private static final class_2960 CART_SLOT_SELECTED = class_2960.method_60655("re-legal-aot", "textures/gui/cart_slot_selected.png");
    /**
     * Slot i shows KEYS[i] as its label; a null entry just leaves that label off.
     */
    private static final class_304[] KEYS = new class_304[9];
    private static boolean registered;

    private CalnoNorCustomAbilityHud() {}

    /**
     * The guard keeps repeat calls from adding a second HUD callback, which would draw the bar
     * twice per frame.
     */
    public static void register() {
        if (registered) return;
        registered = true;
        KEYS[0] = DannysAotClient.SHIFTER_ABILITY_1_KEY;
        KEYS[1] = DannysAotClient.SHIFTER_ABILITY_2_KEY;
        KEYS[2] = DannysAotClient.SHIFTER_ABILITY_3_KEY;
        KEYS[3] = DannysAotClient.SHIFTER_ABILITY_4_KEY;
        KEYS[4] = DannysAotClient.SHIFTER_ABILITY_5_KEY;
        KEYS[5] = DannysAotClient.SHIFTER_ABILITY_6_KEY;
        KEYS[6] = DannysAotClient.SHIFTER_ABILITY_7_KEY;
        KEYS[7] = DannysAotClient.SHIFTER_ABILITY_8_KEY;
        KEYS[8] = DannysAotClient.SHIFTER_ABILITY_9_KEY;
        HudRenderCallback.EVENT.register((g, t) -> render(g));
    }

    private static void render(class_332 g) {
        if (RoyalInputs.replacesHud()) return;
        var mc = class_310.method_1551();
        // The titan comes from the vehicle, so the bar only appears while mounted.
        if (mc.field_1724 == null || mc.field_1724.method_5854() == null) return;
        var titan = CalnoNorClientLoadouts.titanFromVehicle(mc.field_1724.method_5854());
        if (titan.isBlank()) return;
        // The bar is 214 wide, from eight 24-pixel steps plus a final 22-pixel slot, and is
        // centred horizontally. It sits 4 pixels above the bottom edge, with a slot height of 22.
        int left = (g.method_51421() - 214) / 2, top = g.method_51443() - 22 - 4;
        if ("cosmic_attack".equals(titan) && CosmicAbilitySystem.clientFuryActive()) {
            int x = 12, y = g.method_51443() / 2 - 66, charge = CosmicAbilitySystem.clientCharge();
            g.method_25294(x, y, x + 24, y + 130, 0xD30B0716);
            g.method_25294(x + 3, y + 4, x + 21, y + 126, 0xFF2C1644);
            // Charge is clamped to 0..100 before scaling to the 118-pixel track, e.g. 50 gives 59
            // pixels and 150 gives the full 118.
            int fill = (int) (118f * Math.max(0, Math.min(100, charge)) / 100f);
            g.method_25294(x + 4, y + 125 - fill, x + 20, y + 125, charge >= 100 ? 0xFFE5B9FF : 0xFF9B51D9);
            g.method_25300(mc.field_1772, charge + "%", x + 12, y - 12, 0xFFDFC2FF);
            g.method_51433(mc.field_1772, "FURY", x + 26, y + 56, 0xFFE5C9FF, false);
        }
        for (int i = 0; i < 9; i++) {
            int x = left + i * 24;
            var skill = CalnoNorClientLoadouts.get(titan, i);
            // An empty slot counts as not cooling.
            int cooldown = skill.isBlank() ? 0
                    : RamPresentation.hudCooldown(mc.field_1724.method_5854(), titan, skill);
            boolean cooling = cooldown > 0;
            boolean activeAbility = "kilowog.energy_fist".equals(skill)
                    && KilowogEnergyFistAbility.isActive(mc.field_1724.method_5854());
            boolean cart = "cart".equals(titan);
            // Cart slots use their own textures and highlight only while cooling; other titans
            // also highlight while the energy fist is active.
            var slotTexture = cart
                    ? (cooling ? CART_SLOT_SELECTED : CART_SLOT_UNSELECTED)
                    : (cooling || activeAbility ? SLOT_SELECTED : SLOT_UNSELECTED);
            // The 48x46 slot texture is scaled down into the 22x22 slot.
            g.method_25293(slotTexture, x, top, 22, 22, 0, 0, 48, 46, 48, 46);
            // A green strip along the bottom of the slot marks an active energy fist.
            if (activeAbility) g.method_25294(x + 3, top + 22 - 3, x + 22 - 3, top + 22 - 1, 0xFF42F56C);
            if (!skill.isBlank()) {
                // A skill id missing from the catalog gets no icon or shade, but the frame, key
                // label and countdown still draw.
                CalnoNorSkillCatalog.find(skill).ifPresent(def -> {
                    g.method_25293(def.icon(), x + 3, top + 3, 16, 16, 0, 0, 32, 32, 32, 32);
                    if (cooling) {
                        int total = CalnoNorSkillCooldowns.totalTicks(titan, def.id());
                        // With no known total, the shade covers the whole icon. Otherwise it is
                        // the share of cooldown left, e.g. 30 of 60 ticks gives 0.5, so 8 of 16
                        // pixels.
                        float progress = total > 0 ? Math.min(1f, cooldown / (float) total) : 1f;
                        // At least one pixel stays shaded while cooling, and the shade is anchored
                        // to the icon's bottom edge.
                        int overlayH = Math.max(1, Math.min(16, Math.round(16f * progress)));
                        int overlayTop = top + 3 + (16 - overlayH);
                        g.method_25294(x + 3, overlayTop, x + 3 + 16, top + 3 + 16, 0x99000000);
                    }
                    RamPresentation.drawCooldown(g, x, top, titan, cooldown);
                });
            }
            if (KEYS[i] != null) {
                String key = KEYS[i].method_16007().getString().toUpperCase();
                g.method_25300(mc.field_1772, key, x + 11, top - 11, 0xCCCCCC);
            }
            if (cooling) {
                // Ticks are rounded up to whole seconds at 20 ticks each: 20 shows "1s", 21 shows
                // "2s".
                String text = ((cooldown + 19) / 20) + "s";
                // Saves the transform, moves the origin to the slot centre and 200 forward in
                // depth so the text sits over the icon, scales by 1.2, then restores the transform
                // after drawing.
                g.method_51448().method_22903();
                g.method_51448().method_46416(x + 11, top + 11, 200);
                g.method_51448().method_22905(1.2f, 1.2f, 1.0f);
                g.method_25300(mc.field_1772, text, 0, 0, 0xFFFFFF);
                g.method_51448().method_22909();
            }
        }
    }
}
