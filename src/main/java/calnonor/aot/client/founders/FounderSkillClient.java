/*
 * Registers renderers for construct and summon skill entities. On disconnect it calls
 * FounderConstruct.clear and FounderSummon.clear, so whatever they hold is dropped before the next
 * connection.
 */
package calnonor.aot.client.founders;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import calnonor.aot.founders.FounderConstruct;
import calnonor.aot.founders.FounderSkillEntities;
import calnonor.aot.founders.FounderSummon;

@Environment(EnvType.CLIENT)
public final class FounderSkillClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(FounderSkillEntities.CONSTRUCT, FounderConstructRenderer::new);
        EntityRendererRegistry.register(FounderSkillEntities.SUMMON, FounderSummonRenderer::new);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> { FounderConstruct.clear(); FounderSummon.clear(); });
    }
}
