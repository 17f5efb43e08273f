/*
 * Entry point that registers entities, runs FounderEffects after every server tick, and clears
 * effects, constructs and summons when the server stops.
 */
package calnonor.aot.founders;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class FounderSkillInitializer implements ModInitializer {
    public void onInitialize() {
        FounderSkillEntities.init();
        ServerTickEvents.END_SERVER_TICK.register(FounderEffects::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { FounderEffects.clear(); FounderConstruct.clear(); FounderSummon.clear(); });
    }
}
