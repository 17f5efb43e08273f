/*
 * Decides for each mixin whether it may be applied. Every mixin is refused unless the los_gear mod
 * is loaded. Three named mixins also need a method with an exact name and descriptor in their
 * target class, read from a given mod's own jar. The check reads the class file bytes with ASM and
 * only looks at method declarations. A mixin whose name matches none of the three applies whenever
 * los_gear is present, and the remaining plugin callbacks do nothing.
 */
package calnonor.aot.compat;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Selects optional Los Kay hooks only when their target APIs exist. */
public final class LosKaySkinMixinPlugin implements IMixinConfigPlugin {
    @Override public void onLoad(String myPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> ownTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo info) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo info) {}

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Checked first, so without los_gear even the unnamed mixins fall through to false here.
        if (!FabricLoader.getInstance().isModLoaded("los_gear")) return false;
        if (mixinClassName.endsWith("LosKayHoodTracker1979Mixin")) {
            return hasMethod("dannys-aot", targetClassName, "isHoodUp", "(Lnet/minecraft/class_1657;)Z");
        }
        if (mixinClassName.endsWith("LosKayClientHood1979Mixin")) {
            return hasMethod("dannys-aot", targetClassName, "isHoodUpClient", "(Ljava/util/UUID;)Z");
        }
        // Unlike the two hood hooks, this one looks up the target in los_gear's jar rather than
        // dannys-aot's.
        if (mixinClassName.endsWith("LosKayBagRecover1979Mixin")) {
            return hasMethod("los_gear", targetClassName, "lambda$onInitialize$29",
                "(Lnet/minecraft/class_1657;Lnet/minecraft/class_1937;Lnet/minecraft/class_1268;Lnet/minecraft/class_3965;)Lnet/minecraft/class_1269;");
        }
        return true;
    }

    /**
     * Returns false when the mod is absent, when it has no class file for className (for example
     * "a.b.C" is looked up as "a/b/C.class"), or when no method matches both name and descriptor.
     */
    private static boolean hasMethod(String modId, String className, String methodName, String methodDesc) {
        try {
            var container = FabricLoader.getInstance().getModContainer(modId);
            if (container.isEmpty()) return false;
            var path = container.get().findPath(className.replace('.', '/') + ".class");
            if (path.isEmpty()) return false;
            ClassNode node = new ClassNode();
            ClassReader reader = new ClassReader(Files.readAllBytes(path.get()));
            // Method bodies, debug data and frames are skipped because only method names and
            // descriptors are compared.
            reader.accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return node.methods.stream().anyMatch(method -> method.name.equals(methodName) && method.desc.equals(methodDesc));
        } catch (IOException | RuntimeException exception) {
            System.err.println("[CalnoNor/LosKay] Cannot inspect optional hook " + className + "." + methodName);
            return false;
        }
    }
}
