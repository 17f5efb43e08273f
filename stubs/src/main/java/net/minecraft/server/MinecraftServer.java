// Stand-in for Minecraft's MinecraftServer: the overworld and Paradis, the game rules, the players, the command dispatcher and the tick count.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.class_1928;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_1928 gameRules = new class_1928();
    private final class_3218 overworld = new class_3218(this);
    /** The titan mod's dimension dannys-aot:paradis, a second world ticked after the overworld. */
    private final class_3218 paradis = new class_3218(this, net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, net.minecraft.class_2960.method_60655("dannys-aot", "paradis")));
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final Consumer<String> feedback;
    private int ticks;
    private final Thread thread = Thread.currentThread();

    public MinecraftServer(Consumer<String> feedback) { this.feedback = feedback; }

    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld, paradis); }
    public class_1928 method_3767() { return gameRules; }
    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public int method_3780() { return ticks; }
    public void tickCount() { ticks++; }
    public boolean method_3806() { return true; }
    public void execute(Runnable task) { task.run(); }
    /** Whether the caller runs on the server's thread, the one that made it. */
    public boolean method_18854() { return Thread.currentThread() == thread; }
    public Consumer<String> feedback() { return feedback; }

    private final net.minecraft.class_3312 userCache = new net.minecraft.class_3312();

    /** The world's save folder: the system property host.world, by default run/world. */
    public java.nio.file.Path method_27050(net.minecraft.class_5218 path) {
        return java.nio.file.Path.of(System.getProperty("host.world", "run/world")).resolve(path.method_27423()).normalize();
    }

    public net.minecraft.class_3312 method_3793() { return userCache; }

    /** The world with that dimension key, or null (only the overworld and Paradis exist). */
    public class_3218 method_3847(net.minecraft.class_5321<net.minecraft.class_1937> key) {
        for (class_3218 world : method_3738()) if (world.method_27983().equals(key)) return world;
        return null;
    }
}
