/*
 * Tracks which bone lance each entity holds and where that entity's right hand was last drawn, and
 * sends aim packets for the player's vehicle. Render layers feed capture() with hand matrices, and
 * entity load and unload events keep the per-world lance index current. Each client tick rebuilds
 * the held map from that index, then decides whether to send a LanceAim321. HANDS, HELD, LANCES
 * and the unsupported counter are shared static state, wiped by resetWorld when the index reports
 * a world switch or the connection drops.
 */
package calnonor.aot.lance321.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3966;
import net.minecraft.class_4184;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.lance321.BoneLance321;
import calnonor.aot.lance321.LanceAim321;
import calnonor.aot.lance321.LanceMath321;
import calnonor.aot.lance321.LanceModule321;
import calnonor.aot.lance321.LanceRuntime321;
import calnonor.aot.perf330.AimRateGate330;
import calnonor.aot.perf330.WorldEntityIndex1975;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Client hand capture, held-lance tracking and aim sync. */
public final class LanceClient321 implements ClientModInitializer {
    /**
     * A copied hand matrix with its packed light and a System.nanoTime stamp, used by the 2 s
     * purge and the 250 ms freshness check.
     */
    private record Hand(Matrix4f matrix, int light, long time) {}
    /**
     * Keyed by entity id. Re-putting an existing key keeps its first insertion position, so the
     * 128-entry eviction in capture() drops the entity captured earliest, not the one least
     * recently updated.
     */
    private static final Map<Integer, Hand> HANDS = new LinkedHashMap<>();
    /**
     * Maps an owner entity id to the lance it holds and is rebuilt from LANCES on every tick.
     */
    private static final Map<Integer, BoneLance321> HELD = new HashMap<>();
    private static final WorldEntityIndex1975<BoneLance321> LANCES = new WorldEntityIndex1975<>();
    /**
     * Counts consecutive ticks on which the aim channel could not be sent, so the server warning
     * can be shown once.
     */
    private static int unsupported;

    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(LanceModule321.TYPE, LanceRenderer321::new);
        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only lances entering field_1687 are indexed. resetWorld runs first so that a lance
            // from a different world clears stale state before it is added.
            if (entity instanceof BoneLance321 lance && class_310.method_1551().field_1687 == world) {
                resetWorld(world);
                LANCES.load(world, lance.method_5628(), lance);
            }
        });
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (entity instanceof BoneLance321 lance) {
                LANCES.unload(world, lance.method_5628(), lance);
                // HELD is keyed by owner rather than lance, so every entry pointing at this exact
                // instance is dropped.
                HELD.values().removeIf(v -> v == lance);
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> resetWorld(null));
        ClientTickEvents.END_CLIENT_TICK.register(LanceClient321::tick);
    }

    /**
     * The raw types let any GeoEntityRenderer receive the hand capture layer; other renderers are
     * ignored.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) public static void attach(Object renderer) {
        if (renderer instanceof GeoEntityRenderer geo) geo.addRenderLayer(new LanceHandCapture321(geo));
    }

    public static void capture(class_1297 entity, Matrix4f matrix, int light) {
        if (entity == null || matrix == null || !matrix.isFinite()) return;
        class_243 position = new class_243(matrix.m30(), matrix.m31(), matrix.m32());
        // Rejects a translation that is too far from the entity. The limit is at least 12 blocks;
        // for example, a height of 10 gives max(12, 10*1.5+4) = 19.
        if (!LanceMath321.finite(position) || LanceMath321.distance(position, entity.method_19538()) > Math.max(12, entity.method_17682() * 1.5 + 4)) return;
        HANDS.put(entity.method_5628(), new Hand(new Matrix4f(matrix), light, System.nanoTime()));
        if (HANDS.size() > 128) HANDS.remove(HANDS.keySet().iterator().next());
    }

    public static BoneLance321 heldBy(class_1297 entity) {
        if (entity == null) return null;
        BoneLance321 lance = HELD.get(entity.method_5628());
        // The mapped lance is returned only while it is held, not removed, in the same level and
        // owned by this same entity; otherwise the result is null.
        return lance != null && lance.held() && !lance.method_31481()
                && lance.method_37908() == entity.method_37908() && lance.method_24921() == entity ? lance : null;
    }

    private static void resetWorld(Object world) {
        // A null world, sent on disconnect, always clears. A non-null world clears only when the
        // index reports a switch.
        if (!LANCES.switchWorld(world) && world != null) return;
        HANDS.clear(); HELD.clear(); unsupported = 0; LancePose1967.clear();
    }

    private static void refreshHeld(class_310 client) {
        resetWorld(client.field_1687);
        if (client.field_1687 == null) return;
        HELD.clear();
        long now = System.nanoTime();
        // Captures older than 2 s are purged, and the tick applies a stricter 250 ms freshness
        // check on top of this.
        HANDS.values().removeIf(value -> now - value.time > 2_000_000_000L);
        LANCES.values().removeIf(lance -> lance.method_31481() || lance.method_37908() != client.field_1687);
        for (BoneLance321 lance : LANCES.values()) if (lance.held()) {
            class_1297 owner = lance.method_24921();
            // If two held lances share an owner, the one iterated last wins.
            if (owner != null) HELD.put(owner.method_5628(), lance);
        }
    }

    private static void tick(class_310 client) {
        refreshHeld(client);
        if (client.field_1724 == null || client.field_1687 == null) return;
        class_1297 vehicle = client.field_1724.method_5854();
        // Aim sync runs only while riding an osseous vehicle, and leaving one resets the warning
        // counter.
        if (vehicle == null || !"osseous".equals(CalnoNorClientLoadouts.titanFromVehicle(vehicle))) { unsupported = 0; return; }
        boolean selected = false;
        // Scans the nine loadout slots for the bone spear throw skill.
        for (int slot = 0; slot < 9; slot++) if ("osseous.bone_spear_throw".equals(CalnoNorClientLoadouts.get("osseous", slot))) { selected = true; break; }
        if (!selected) return;
        if (!ClientPlayNetworking.canSend(LanceAim321.ID)) {
            // The message is sent once, on the tenth tick without the channel, and again only
            // after the counter has been reset.
            if (++unsupported == 10) client.field_1724.method_7353(class_2561.method_43471("message.calnonor.osseous.server_update"), true);
            return;
        }
        unsupported = 0;
        BoneLance321 held = heldBy(vehicle);
        // A releasing lance syncs on every tick; otherwise AimRateGate330 decides.
        if (!(held != null && held.releasing()) && !AimRateGate330.shouldSync(client, vehicle, held != null)) return;

        class_4184 camera = client.field_1773.method_19418();
        class_243 eye = camera.method_19326();
        Vector3f look = camera.method_19335();
        class_243 direction = LanceMath321.unit(new class_243(look.x, look.y, look.z));
        // The ray length is range plus the eye-to-vehicle distance plus 8, capped at 768; for
        // example, a range of 100 with a 20-block offset gives 128.
        class_243 maxEnd = LanceMath321.add(eye, LanceMath321.mul(direction, Math.min(768.0, LanceRuntime321.range() + LanceMath321.distance(eye, vehicle.method_19538()) + 8.0)));
        class_239 hit = client.field_1765;
        class_243 target;
        // A custom raycast replaces the crosshair hit when that hit misses or lands on the player
        // or on part of its own vehicle.
        if (hit == null || hit.method_17783() == class_239.class_240.field_1333
                || hit instanceof class_3966 entityHit && (LanceMath321.ownPart(entityHit.method_17782(), vehicle) || entityHit.method_17782() == client.field_1724)) {
            // This block raycast from the eye to maxEnd limits how far the entity search goes.
            target = client.field_1687.method_17742(new class_3959(eye, maxEnd, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, client.field_1724)).method_17784();
            double distance = LanceMath321.distance(eye, target);
            // Entity picks are done in 48-block segments along the ray.
            for (double d = 0; d < distance; d += 48) {
                class_243 start = LanceMath321.add(eye, LanceMath321.mul(direction, d));
                class_243 end = LanceMath321.add(eye, LanceMath321.mul(direction, Math.min(d + 48, distance)));
                // Each segment's box is grown by 1, and 2304 is 48 squared, the squared reach of
                // one segment. The first pick found wins, so nearer segments take priority.
                class_3966 pick = class_1675.method_18075(client.field_1724, start, end, new class_238(start, end).method_1014(1.0),
                        entity -> entity != client.field_1724 && !LanceMath321.ownPart(entity, vehicle)
                                && !entity.method_7325() && entity.method_5863(), 2304.0);
                if (pick != null) { target = pick.method_17784(); break; }
            }
        } else target = hit.method_17784();

        Hand hand = HANDS.get(vehicle.method_5628());
        class_243 grip = null;
        float scale = 1;
        // The grip is sent only when the hand was captured within the last 250 ms; otherwise the
        // packet carries a null grip and a scale of 1.
        if (hand != null && System.nanoTime() - hand.time < 250_000_000L) {
            grip = new class_243(hand.matrix.m30(), hand.matrix.m31(), hand.matrix.m32());
            Vector3f s = hand.matrix.getScale(new Vector3f());
            // The scale is the mean of the three axis scales. A non-finite or non-positive mean
            // drops the grip and falls back to 1.
            scale = (s.x + s.y + s.z) / 3;
            if (!Float.isFinite(scale) || scale <= 0f) { grip = null; scale = 1f; }
        }
        ClientPlayNetworking.send(new LanceAim321(vehicle.method_5628(), eye, target, grip, scale));
    }
}
