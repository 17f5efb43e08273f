/*
 * Registers a plain class_897 renderer for the NAPE entity type; only the texture lookup is
 * overridden, and it returns the founders guardian texture.
 */
package calnonor.aot.client.journeys;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import calnonor.aot.founders.FounderEntities;
import calnonor.aot.journeys.JourneyColossalNapeEntity205;
import calnonor.aot.journeys.JourneyNapes205;

@Environment(EnvType.CLIENT)
public final class JourneyNapesClient205 implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(JourneyNapes205.NAPE, Renderer::new);
    }

    public static final class Renderer
            extends class_897<JourneyColossalNapeEntity205> {
        public Renderer(class_5617.class_5618 context) {
            super(context);
        }

        @Override
        public class_2960 method_3931(JourneyColossalNapeEntity205 entity) {
            // The same texture is returned for every entity, whatever its state.
            return FounderEntities.id("textures/entity/founders/guardian.png");
        }
    }
}
