/*
 * When the daotoc mod is loaded at client start, registers the fallback Studio tabs and the native
 * preview.
 */
package calnonor.ocbridge;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class CalnoNorStudioBoot307 implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		if (FabricLoader.getInstance().isModLoaded("daotoc")) {
			CalnoNorStudioFallback307.register();
			CalnoNorStudioNativePreview316.register();
		}
	}
}
