/*
 * Registers the founder journey content: a chronicle item, one memory item per entry in
 * JourneyProgress196.MEMORIES, and the journey colossal entity type. onInitialize wires server
 * events to JourneyArena196 and JourneyProgress196, so that arena state follows entity load,
 * unload, world ticks, damage and server stop. Clicks on tagged entities and on blocks near tagged
 * entities go to the arena handlers. It also registers the journey commands and adds every item to
 * the mod's item group.
 */
package calnonor.aot.journeys;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import calnonor.aot.founders.FounderEntities;

public final class FounderJourneys196 implements ModInitializer {

    /**
     * Keyed by memory name; insertion order follows JourneyProgress196.MEMORIES, so the item group
     * lists the memory items in that order.
     */
    public static final Map<String, class_1792> MEMORY_ITEMS = new LinkedHashMap<>();

    /**
     * The chronicle is the Chronicle with an empty kind, which is what makes it open the guide and
     * stack only to one.
     */
    public static final class_1792 JOURNAL = item("founder_chronicle", new Chronicle(""));

    /**
     * The registered 6 by 22 size is a base; JourneyColossal196 works out its own size from its
     * tracked height. Tracking range is 64 and the update interval is 2.
     */
    public static final class_1299<JourneyColossal196> GUARD = class_2378.method_10230(
            class_7923.field_41177, FounderEntities.id("journey_colossal"),
            class_1299.class_1300.method_5903(JourneyColossal196::new, class_1311.field_6302).method_17687(6.0F, 22.0F)
                    .method_27299(64).method_27300(2).method_5905("journey_colossal"));

    static {
        // Static initializers run in text order, so MEMORY_ITEMS already exists here and the
        // memory items are registered after JOURNAL and GUARD.
        for (String memory : JourneyProgress196.MEMORIES) {
            MEMORY_ITEMS.put(memory, item("founder_memory_" + memory, new Chronicle(memory)));
        }
    }

    private static class_1792 item(String path, class_1792 value) {
        return class_2378.method_10230(class_7923.field_41178, FounderEntities.id(path), value);
    }

    @Override
    public void onInitialize() {
        // The colossal needs default attributes registered for its type; the values given are 450,
        // 35 and 0.3 for the three listed attributes.
        FabricDefaultAttributeRegistry.register(GUARD, class_1308.method_26828()
                .method_26868(class_5134.field_23716, 450.0).method_26868(class_5134.field_23724, 35.0).method_26868(class_5134.field_23719, 0.3));
        ServerEntityEvents.ENTITY_LOAD.register(JourneyArena196::loaded);
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> JourneyArena196.unloaded(entity));
        ServerTickEvents.END_WORLD_TICK.register(JourneyArena196::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> JourneyArena196.clear());
        // Copies journey progress from the old player object to the new one on respawn, whether or
        // not the player was alive, so that progress survives death and returning from the End.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> JourneyProgress196.copy(oldPlayer, newPlayer));
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(JourneyArena196::allowDamage);
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // An entity tagged "elder" goes to the elder handler; "altar" or "seal" goes to the
            // general interact handler; "elder" wins when both are present.
            boolean elder = JourneyProgress196.has(entity, "elder");
            boolean repeat = JourneyProgress196.has(entity, "altar") || JourneyProgress196.has(entity, "seal");
            if (!elder && !repeat) {
                return class_1269.field_5811;
            }
            // Only the server and main-hand click does anything, but the result below is success
            // on both sides and for both hands, so a tagged entity never receives the normal
            // interaction.
            if (!world.field_9236 && player instanceof class_3222 serverPlayer && hand == class_1268.field_5808) {
                if (elder) {
                    JourneyArena196.elder(serverPlayer, entity, hand);
                } else {
                    JourneyArena196.interact(serverPlayer, entity);
                }
            }
            // Success here ends the interaction for every click on a tagged entity, including
            // off-hand and client clicks that did nothing.
            return class_1269.field_5812;
        });
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Spectators and off-hand clicks pass, so normal block use goes on.
            if (hand != class_1268.field_5808 || player.method_7325()) {
                return class_1269.field_5811;
            }
            // Searches a box of 2 blocks each way around the clicked block's centre, so a tagged
            // altar or seal entity standing next to the block can be used by clicking the block.
            class_243 point = class_243.method_24953(hit.method_17777());
            List<class_1531> nearby = world.method_8390(class_1531.class,
                    new class_238(point, point).method_1014(2.0), clip -> JourneyProgress196.has(clip, "altar") || JourneyProgress196.has(clip, "seal"));
            if (nearby.isEmpty()) {
                return class_1269.field_5811;
            }
            // The list is known not to be empty here, so orElseThrow cannot throw; ties on squared
            // distance keep whichever element min meets first.
            class_1531 nearest = nearby.stream().min(Comparator.comparingDouble(candidate -> candidate.method_19538().method_1025(point))).orElseThrow();
            if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                JourneyArena196.interact(serverPlayer, nearest);
            }
            return class_1269.field_5812;
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> JourneyCommands196.register(dispatcher));
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, FounderEntities.id("main")))
                .register(entries -> {
                    entries.method_45421(JOURNAL);
                    MEMORY_ITEMS.values().forEach(entries::method_45421);
                });
    }

    public static final class Chronicle extends class_1792 {
        private final String kind;

        Chronicle(String kind) {
            // An empty kind means the chronicle itself, which stacks to 1; memory items stack to
            // 16.
            super(new class_1792.class_1793().method_7889(kind.isEmpty() ? 1 : 16).method_7894(class_1814.field_8903));
            this.kind = kind;
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
            class_1799 stack = player.method_5998(hand);
            // Spectators and the client only get the result below, with no effect.
            if (!level.field_9236 && player instanceof class_3222 serverPlayer && !serverPlayer.method_7325()) {
                if (kind.isEmpty()) {
                    JourneyCommands196.guide(serverPlayer);
                } else if (JourneyProgress196.mark(serverPlayer, "memory." + kind)) {
                    if (!serverPlayer.method_7337()) {
                        stack.method_7934(1);
                    }
                    JourneyProgress196.message(serverPlayer, "memory", JourneyProgress196.name(kind), JourneyProgress196.memories(serverPlayer));
                } else {
                    // When mark returns false, the memory message is not sent and the stack is not
                    // reduced.
                    JourneyProgress196.message(serverPlayer, "known_memory");
                }
            }
            return class_1271.method_22428(stack);
        }
    }
}
