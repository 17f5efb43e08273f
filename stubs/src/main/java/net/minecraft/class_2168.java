// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, where, with what permission, and where its feedback goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;
    private final int level;
    private final Consumer<String> output;

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity, int level, Consumer<String> output) {
        this.server = server;
        this.world = world;
        this.entity = entity;
        this.level = level;
        this.output = output;
    }

    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return world; }
    public class_1297 method_9228() { return entity; }
    public class_243 method_9222() { return entity != null ? entity.method_19538() : class_243.field_1353; }
    public boolean method_9259(int required) { return level >= required; }
    public boolean method_43737() { return entity instanceof class_3222; }
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw REQUIRES_PLAYER.create();
    }

    /**
     * broadcastToOps is ignored and the text always reaches the output; the game's source skips
     * silent sources and may also tell operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.accept(feedback.get().getString()); }

    /**
     * Marks errors with a text prefix; the game shows them in red.
     */
    public void method_9213(class_2561 error) { output.accept("[error] " + error.getString()); }
}
