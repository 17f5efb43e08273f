// Stand-in for Minecraft's World (class_1937): the entities in one world, its time and its side.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public final boolean field_9236;
    protected final List<class_1297> entities = new ArrayList<>();
    private long time;

    protected class_1937(boolean client) { this.field_9236 = client; }

    public boolean method_8608() { return field_9236; }
    public abstract MinecraftServer method_8503();
    public abstract class_1928 method_8450();
    public long method_8510() { return time; }
    public long method_8532() { return time; }

    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.contains(entity)) return false;
        entity.method_51502(this);
        entities.add(entity);
        if (this instanceof class_3218 world) net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, world);
        return true;
    }

    /** Called by the entity when it is removed. */
    void removeEntity(class_1297 entity) {
        if (entities.remove(entity) && this instanceof class_3218 world) net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, world);
    }

    public List<class_1297> entities() { return List.copyOf(entities); }

    // The scoreboard (teams); only the overworld exists, so it is the server's.
    private final class_269 scoreboard = new class_269();
    public class_269 method_8428() { return scoreboard; }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && filter.test(type.cast(entity))) out.add(type.cast(entity));
        }
        return out;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) { return method_8390(type, box, e -> !e.method_7325()); }

    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 entity : entities) if (entity != except && entity.method_5829().method_994(box) && filter.test(entity)) out.add(entity);
        return out;
    }

    /** One game tick: advances the time and ticks every entity present at its start. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) if (!entity.method_31481()) entity.method_5773();
    }

    // ---- Blocks: a sparse map of block states (everything not set is air) and the block entities placed in it.
    private final java.util.Map<class_2338, class_2680> blocks = new java.util.HashMap<>();
    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.HashMap<>();
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_2784 border = new class_2784();
    private class_5321<class_1937> registryKey = field_25179;

    public class_5321<class_1937> method_27983() { return registryKey; }
    /** Names this world (its dimension key). */
    protected void setRegistryKey(class_5321<class_1937> key) { this.registryKey = key; }

    @Override public int method_31607() { return -64; }
    @Override public int method_31600() { return 320; }
    private boolean outOfHeight(class_2338 pos) { return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600(); }

    /** Every chunk of this world exists (as air unless set). */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }
    public boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos.method_10062());
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10062()); }

    @Override public class_3610 method_8316(class_2338 pos) { return class_3610.EMPTY; }

    /** Sets a block; outside the height limits nothing changes. A changed block drops the block entity that stood there. */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (outOfHeight(pos)) return false;
        class_2338 key = pos.method_10062();
        class_2680 old = method_8320(key);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(key); else blocks.put(key, state);
        if (old.method_26204() != state.method_26204()) blockEntities.remove(key);
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3); }

    /** Places a block entity at its position (replacing one that was there). */
    public void method_8438(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** Tells listeners (renderers, clients) that a block changed; nothing listens here. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    /** The height one above the highest non-air block in the column, or the bottom of the world. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = method_31607();
        for (var entry : blocks.entrySet()) {
            class_2338 p = entry.getKey();
            if (p.method_10263() == x && p.method_10260() == z) top = Math.max(top, p.method_10264() + 1);
        }
        return top;
    }

    /** True when no block with a collision shape overlaps the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        int x0 = (int) Math.floor(box.field_1323), y0 = (int) Math.floor(box.field_1322), z0 = (int) Math.floor(box.field_1321);
        int x1 = (int) Math.ceil(box.field_1320), y1 = (int) Math.ceil(box.field_1325), z1 = (int) Math.ceil(box.field_1324);
        for (var entry : blocks.entrySet()) {
            class_2338 p = entry.getKey();
            if (p.method_10263() >= x0 && p.method_10263() < x1 && p.method_10264() >= y0 && p.method_10264() < y1 && p.method_10260() >= z0 && p.method_10260() < z1
                    && !entry.getValue().method_26220(this, p).method_1110()) return false;
        }
        return true;
    }

    public class_2784 method_8621() { return border; }

    /** Plays a sound for the players near the position; there is no audio here. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    /** Adds a client-side particle; nothing is drawn here. */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}

    /** Plays a sound made by an entity; there is no audio here. */
    public void method_60511(class_1297 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) { return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260()); }

    /** The players in this world. */
    public abstract List<? extends class_1657> method_18456();

    /** Walks the ray block by block and returns the first block that stops it, or a miss at the ray's end. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.method_17750(), to = context.method_17747();
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        int x = (int) Math.floor(from.field_1352), y = (int) Math.floor(from.field_1351), z = (int) Math.floor(from.field_1350);
        int ex = (int) Math.floor(to.field_1352), ey = (int) Math.floor(to.field_1351), ez = (int) Math.floor(to.field_1350);
        class_2338 pos = new class_2338(x, y, z);
        if (context.stops(method_8320(pos), this, pos)) return new class_3965(from, class_2350.field_11036, pos, true);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.field_1352 - x) : from.field_1352 - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.field_1351 - y) : from.field_1351 - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.field_1350 - z) : from.field_1350 - z);
        while (x != ex || y != ey || z != ez) {
            double t;
            class_2350 face;
            if (tx < ty && tx < tz) { x += sx; t = tx; tx += tdx; face = sx > 0 ? class_2350.field_11039 : class_2350.field_11034; }
            else if (ty < tz) { y += sy; t = ty; ty += tdy; face = sy > 0 ? class_2350.field_11033 : class_2350.field_11036; }
            else { z += sz; t = tz; tz += tdz; face = sz > 0 ? class_2350.field_11043 : class_2350.field_11035; }
            if (t > 1.0) break;
            pos = new class_2338(x, y, z);
            if (context.stops(method_8320(pos), this, pos)) return new class_3965(from.method_1031(dx * t, dy * t, dz * t), face, pos, false);
        }
        class_2350 away = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? class_2350.field_11033 : class_2350.field_11036) : (dz > 0 ? class_2350.field_11043 : class_2350.field_11035);
        return class_3965.method_17778(to, away, class_2338.method_49638(to));
    }

    /** How an explosion treats blocks (ExplosionSourceType); only NONE is used. */
    public enum class_7867 { field_40888 }

    /** Sets off an explosion of the given power at a point (it acts on the server only) and returns it. */
    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 type) {
        class_1927 explosion = new class_1927(this, entity, x, y, z, power);
        explosion.method_8348();
        return explosion;
    }
}
