/*
 * Client-side registration that draws warhammer spike entities with a founder-specific GeckoLib
 * model. onInitializeClient binds the renderer to the spike entity type. The renderer then swaps
 * in Model, which picks one of three geometry files from the spike's flags and uses a shared
 * texture.
 */
package calnonor.aot.client.founders;

import daot.WarhammerSpikeEntity;
import daot.WarhammerSpikeRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

import calnonor.aot.founders.WarhammerSkills201;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FounderSpikeClient201 implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Binds the SPIKE entity type to this renderer through its constructor.
		EntityRendererRegistry.register(WarhammerSkills201.SPIKE, Renderer::new);
	}

	public static final class Renderer extends WarhammerSpikeRenderer {
		private final GeoModel<WarhammerSpikeEntity> founder = new Model();

		public Renderer(class_5617.class_5618 context) {
			super(context);
		}

		@Override
		public GeoModel<WarhammerSpikeEntity> getGeoModel() {
			// Java assigns instance fields only after the superclass constructor returns. If
			// getGeoModel runs before then, founder is still null and the inherited model is used.
			return this.founder == null ? super.getGeoModel() : this.founder;
		}
	}

	public static final class Model extends GeoModel<WarhammerSpikeEntity> {
		@Override
		public class_2960 getModelResource(WarhammerSpikeEntity entity) {
			// The impale flag is checked before the field flag, so an entity with both flags set
			// gets the big spike.
			return WarhammerSkills201.id("geo/founders/" + (entity.isImpaleSpike() ? "bigspike201" : entity.isSpikeField() ? "smallspike201" : "spike201") + ".geo.json");
		}
		@Override
		public class_2960 getTextureResource(WarhammerSpikeEntity entity) {
			return WarhammerSkills201.id("textures/entity/founders/warhammer.png");
		}
		@Override
		public class_2960 getAnimationResource(WarhammerSpikeEntity entity) {
			// Returns no animation file, so this model supplies no keyframe animation.
			return null;
		}
	}
}
