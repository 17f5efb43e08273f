/*
 * Registers the operator-only command "/calnonor spawn falco", which spawns the human Falco
 * shifter at the calling player. The command hands off to spawn, which creates the entity from
 * FalcoEntities197.HUMAN, moves it to the player, flags it with natural(false), adds it to the
 * world and sends feedback.
 */
package calnonor.aot.falco;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class FalcoAdminSpawn222 {
    private FalcoAdminSpawn222() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only the final falco literal requires permission level 2, and the command's result is
        // the 1 or 0 that spawn returns.
        dispatcher.register(
            (LiteralArgumentBuilder<class_2168>) class_2170.method_9247("calnonor").then(
                class_2170.method_9247("spawn").then(
                    ((LiteralArgumentBuilder<class_2168>) class_2170.method_9247("falco")
                        .requires(source -> source.method_9259(2)))
                        .executes(context -> spawn(context.getSource()))
                )
            )
        );
    }

    public static int spawn(class_2168 source) throws CommandSyntaxException {
        // method_9207 throws when the source is not a player, so a console run fails before any
        // entity is created.
        class_3222 player = source.method_9207();
        class_3218 world = source.method_9225();
        FalcoShifter197 shifter = FalcoEntities197.HUMAN.method_5883(world);
        if (shifter == null) {
            return 0;
        }
        // The shifter copies the player's position and yaw, but its pitch is set to 0 so it faces
        // level.
        shifter.method_5808(
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            0.0f
        );
        shifter.natural(false);
        if (!world.method_8649(shifter)) {
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Falco Grice (Jaw shifter) spawned!"), true);
        return 1;
    }
}
