/*
 * Registers client renderers: one FounderRenderer for each catalog profile, keyed by the entity
 * type looked up from the profile id, plus one for body-part entities.
 */
package calnonor.aot.client.founders;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import calnonor.aot.founders.FounderBodyPart;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntities;

@Environment(EnvType.CLIENT)
public final class FounderClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        // Each lambda captures its own profile, so every type gets a renderer built from that
        // profile's model and scale.
        for (FounderCatalog.Profile profile : FounderCatalog.PROFILES)
            EntityRendererRegistry.register(FounderEntities.type(profile.id()), context -> new FounderRenderer(context, profile));
        EntityRendererRegistry.register(FounderEntities.BODY_PART, context -> new class_897<FounderBodyPart>(context) {
            @Override public class_2960 method_3931(FounderBodyPart entity) { return FounderEntities.id("textures/entity/founders/eren.png"); }
            // Empty render body, so body-part entities draw nothing.
            @Override public void method_3936(FounderBodyPart entity, float yaw, float partial, class_4587 pose, class_4597 source, int light) {}
        });
    }
}
