/*
 * Sets up the client side of the falco entities. It registers a GeckoLib renderer for TITAN and a
 * biped renderer for HUMAN. An end-of-tick handler turns held keys into flight axes, applies them
 * locally through predictFlight, and then sends the same values to the server in a FalcoInput197
 * packet.
 */
package calnonor.aot.client.falco;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_4604;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_922;

import calnonor.aot.falco.FalcoEntities197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoInput197;
import calnonor.aot.falco.FalcoShifter197;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class FalcoClient197 implements ClientModInitializer {
    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(FalcoEntities197.TITAN, Renderer::new);
        EntityRendererRegistry.register(FalcoEntities197.HUMAN, Human::new);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Only runs while field_1724 rides a falco that is winged and the server accepts the
            // input packet.
            if (client.field_1724 == null || !(client.field_1724.method_5854() instanceof FalcoEntity197 falco)) return;
            if (!falco.winged() || !ClientPlayNetworking.canSend(FalcoInput197.ID)) return;
            // While field_1755 is non-null, every axis is 0 and boost is false.
            boolean ui = client.field_1755 != null;
            // Each axis is one key minus its opposite, giving -1, 0 or 1. Holding both keys
            // cancels to 0.
            float forward = ui ? 0F : input(client.field_1690.field_1894) - input(client.field_1690.field_1881);
            float sideways = ui ? 0F : input(client.field_1690.field_1913) - input(client.field_1690.field_1849);
            float vertical = ui ? 0F : input(client.field_1690.field_1903) - input(client.field_1690.field_1832);
            boolean boost = !ui && client.field_1690.field_1867.method_1434();
            // The local prediction uses exactly the values sent in the packet, keyed by the
            // falco's method_5628 id.
            falco.predictFlight(client.field_1724, forward, sideways, vertical, boost);
            ClientPlayNetworking.send(new FalcoInput197(falco.method_5628(), forward, sideways, vertical, boost));
        });
    }

    /**
     * A held key reads as 1, a released key as 0.
     */
    private static float input(class_304 key) { return key.method_1434() ? 1F : 0F; }

    public static final class Renderer extends GeoEntityRenderer<FalcoEntity197> {
        public Renderer(class_5617.class_5618 context) {
            super(context, new FalcoModel197());
            withScale(0.77F);
            // Sets field_4673 to 1.54, twice the 0.77 model scale.
            this.field_4673 = 1.54F;
        }

        /**
         * Both tests must pass: method_5640 receives the squared distance to the camera, and the
         * bounding box is grown by 16 on each side before the visibleRegion check.
         */
        @Override public boolean method_3933(FalcoEntity197 entity, class_4604 visibleRegion, double cameraX, double cameraY, double cameraZ) {
            double dx = entity.method_23317() - cameraX, dy = entity.method_23318() - cameraY, dz = entity.method_23321() - cameraZ;
            return entity.method_5640(dx * dx + dy * dy + dz * dz)
                    && visibleRegion.method_23093(entity.method_5829().method_1014(16D));
        }
    }

    /**
     * Draws FalcoShifter197 with a class_591 model baked from class_5602.field_27577, using 0.4 as
     * the superclass size argument.
     */
    public static final class Human extends class_922<FalcoShifter197, class_591<FalcoShifter197>> {
        public Human(class_5617.class_5618 context) {
            super(context, new class_591<>(context.method_32167(class_5602.field_27577), false), 0.4F);
        }

        /**
         * Every shifter uses the same texture.
         */
        @Override public class_2960 method_3931(FalcoShifter197 entity) { return FalcoEntities197.id("textures/entity/falco_grice.png"); }
    }
}
