/*
 * Mixin config plugin that applies its config's mixins only when the "daotoc" mod is loaded.
 * onLoad asks the Fabric loader once and stores the answer. shouldApplyMixin then returns it for
 * every target and mixin. The other hooks add no refmap, no extra mixins and no pre- or post-apply
 * work.
 */
package calnonor.occompat;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class OverlyConfiguredPlugin295 implements IMixinConfigPlugin {
    /**
     * This is static because it is set in onLoad and read by later shouldApplyMixin calls.
     */
    private static boolean enabled;

    @Override
    public void onLoad(String mixinPackage) {
        enabled = FabricLoader.getInstance().isModLoaded("daotoc");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Target and mixin names are ignored, so the whole config is on or off together.
        return enabled;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
