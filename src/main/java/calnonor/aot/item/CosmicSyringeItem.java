/*
 * Injects the player with a titan named by a string when they finish using the item, once the
 * server-side checks pass. Use starts in method_7836, which on the server can refuse early. When
 * the timed use ends, method_7861 grants the titan through CosmicProgress and takes one item from
 * the stack.
 */
package calnonor.aot.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.cosmic.CosmicProgress;

public final class CosmicSyringeItem extends class_1792 {

    private final String titan;

    public CosmicSyringeItem(String titan, class_1792.class_1793 settings) {
        super(settings);
        this.titan = titan;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 entity) {
        // The use lasts 20 ticks, so the grant in method_7861 runs about a second after use
        // starts.
        return 20;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // On the client the player is not a class_3222, so both checks are skipped there and use
        // starts at once; the server's answer decides the result.
        if (player instanceof class_3222 serverPlayer && !CosmicProgress.requireOriginal(serverPlayer, this.titan)) {
            return class_1271.method_22431(stack);
        }
        // Refusal when the player cannot hold a titan or already owns this one shows the
        // translated message with the overlay flag set, then fails the use so it never starts.
        if (player instanceof class_3222 serverPlayer
                && (!CalnoNorTitanEligibility.canHoldTitan(serverPlayer) || CosmicProgress.owns(serverPlayer, this.titan))) {
            serverPlayer.method_7353(class_2561.method_43471("message.calnonor.cosmic.unavailable"), true);
            return class_1271.method_22431(stack);
        }
        player.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 user) {
        // Eligibility and ownership are checked again because they can change during the 20-tick
        // use; the grant only runs on the server, and the && chain only calls grant after both
        // pass.
        if (!level.field_9236 && user instanceof class_3222 serverPlayer
                && CalnoNorTitanEligibility.canHoldTitan(serverPlayer)
                && !CosmicProgress.owns(serverPlayer, this.titan)
                && CosmicProgress.grant(serverPlayer, this.titan)
                && !serverPlayer.method_7337()) {
            // One item is used up only when grant returned true and the player is not in creative
            // mode.
            stack.method_7934(1);
        }
        return stack;
    }

}
