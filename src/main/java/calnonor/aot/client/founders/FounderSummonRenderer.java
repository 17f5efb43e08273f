/*
 * Entity renderer for founder summons that pairs FounderSummonModel with a size that is read from
 * each entity on every frame.
 */
package calnonor.aot.client.founders;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import calnonor.aot.founders.FounderSummon;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class FounderSummonRenderer extends GeoEntityRenderer<FounderSummon> {
	public FounderSummonRenderer(class_5617.class_5618 context) {
		super(context, new FounderSummonModel());
	}

	@Override
	public void preRender(class_4587 poseStack, FounderSummon animatable, BakedGeoModel model, class_4597 bufferSource,
			class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
			int renderColor) {
		// The scale is set before the superclass pre-render, so that rendering step uses this
		// entity's current visual scale instead of a value left from the last entity drawn.
		this.withScale(animatable.visualScale());
		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay,
				renderColor);
	}
}
