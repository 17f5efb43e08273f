/*
 * Mirrors the server's combat stance and offers a picker screen to change it. The Sync receiver
 * stores the stance, falling back to the default for any id not in
 * CalnoNorCombatStanceSystem.STANCES, and opens Picker over the current screen when the payload
 * asks. The ODM multiplier getters pass the stored stance to CalnoNorCombatStanceSystem. Picking
 * only sends a Select request and returns to the previous screen; current changes when the next
 * Sync arrives.
 */
package calnonor.aot.client.stance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.network.CalnoNorCombatStancePayloads;
import calnonor.aot.stance.CalnoNorCombatStanceSystem;

/**
 * Client mirror of the combat stance, and the stance picker the server opens on request.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientCombatStance {
    private static String current = CalnoNorCombatStanceSystem.DEFAULT;

    private CalnoNorClientCombatStance() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.Sync.TYPE, (payload, context) -> {
            // Checking against STANCES keeps unknown ids from the server out of current.
            current = CalnoNorCombatStanceSystem.STANCES.contains(payload.stance()) ? payload.stance() : CalnoNorCombatStanceSystem.DEFAULT;
            // The screen open at sync time becomes the parent that the picker returns to.
            if (payload.open()) context.client().method_1507(new Picker(context.client().field_1755));
        });
    }

    /** "offensive", "defensive" or "mobility"; never null. */
    public static String current() {
        return current;
    }

    public static double odmPerformanceMultiplier() {
        return CalnoNorCombatStanceSystem.odmPerformanceMultiplier(current);
    }

    public static double odmHookRangeMultiplier() {
        return CalnoNorCombatStanceSystem.odmHookRangeMultiplier(current);
    }

    public static double odmGasConsumptionMultiplier() {
        return CalnoNorCombatStanceSystem.odmGasConsumptionMultiplier(current);
    }

    /** Three stance cards side by side; a click picks one and goes back to the screen before. */
    public static final class Picker extends class_437 {
        private final class_437 parent;

        public Picker(class_437 parent) {
            super(class_2561.method_43471("screen.calnonor.stance.title"));
            this.parent = parent;
        }

        private int left(int index) {
            // Card i starts at centre - 165 + 110 * i, so three 100-wide cards with 10-pixel gaps
            // span 330 pixels centred on the screen. For example, width 400 puts the cards at 35,
            // 145 and 255.
            return this.field_22789 / 2 - 165 + index * 110;
        }

        public void method_25394(class_332 g, int mx, int my, float pt) {
            // -1728053248 is 0x99000000, a translucent black backdrop over the whole screen.
            g.method_25294(0, 0, this.field_22789, this.field_22790, -1728053248);
            int top = this.field_22790 / 2 - 40;
            g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top - 20, 0xFFF2E6C8);
            for (int i = 0; i < CalnoNorCombatStanceSystem.STANCES.size(); i++) {
                String stance = CalnoNorCombatStanceSystem.STANCES.get(i);
                // The hover test matches the drawn card, 100 by 80 from left(i) and top, with the
                // right and bottom edges excluded.
                boolean hovered = mx >= left(i) && mx < left(i) + 100 && my >= top && my < top + 80;
                // The current stance wins over hover, so the active card keeps its highlight even
                // under the cursor.
                g.method_25294(left(i), top, left(i) + 100, top + 80, stance.equals(current) ? 0xC0506A3A : hovered ? 0xC0403828 : 0xA0201A14);
                g.method_27534(this.field_22793, class_2561.method_43471("stance.calnonor." + stance), left(i) + 50, top + 34, 0xFFF2E6C8);
            }
        }

        public boolean method_25402(double mx, double my, int button) {
            // top is computed the same way as in rendering, so clicks land on the cards as drawn.
            int top = this.field_22790 / 2 - 40;
            for (int i = 0; i < CalnoNorCombatStanceSystem.STANCES.size(); i++) {
                // Only the left button picks. The first matching card sends the request and
                // consumes the click; other clicks go to the superclass.
                if (button == 0 && mx >= left(i) && mx < left(i) + 100 && my >= top && my < top + 80) {
                    ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.Select(CalnoNorCombatStanceSystem.STANCES.get(i)));
                    // Returns to the parent without waiting for the server; the picked stance
                    // shows in current only after the next Sync.
                    this.field_22787.method_1507(this.parent);
                    return true;
                }
            }
            return super.method_25402(mx, my, button);
        }

        public void method_25419() {
            // Closing returns to the parent screen rather than leaving no screen open.
            this.field_22787.method_1507(this.parent);
        }

        public boolean method_25421() {
            return false;
        }
    }
}
