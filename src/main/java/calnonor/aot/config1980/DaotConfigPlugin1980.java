/*
 * Chooses which config integrations apply by reading class files from the dannys-aot-configs jar
 * with ASM. FemaleRoarBalanceMixin applies only when that mod has no roar stamina hook of its own.
 * Every other mixin must target ConfigScreen. On that target, DaotConfigMenu313Mixin applies only
 * if the native menu is detected. Any other mixin applies only when there is no native menu and
 * the legacy layout is detected, so the two menu integrations never both apply. A class that
 * cannot be found or read yields null, which turns off the integrations that depend on it.
 */
package calnonor.aot.config1980;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Chooses which DAOT config integrations apply, based on the classes of the installed config mod. */
public final class DaotConfigPlugin1980 implements IMixinConfigPlugin {
    private static final String DAOT_CONFIG = "dannys-aot-configs";
    private static final String SCREEN = "dannys.aotconfigs.client.ui.ConfigScreen";
    /**
     * Kept in slash form because it is compared against instruction owners, which use internal
     * names.
     */
    private static final String MENU = "dannys/aotconfigs/client/ui/MenuOverlay";
    private static final String MENU_CONSTRUCTOR = "(Ljava/util/List;III)V";

    @Override public void onLoad(String myPackage) {}
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> ownTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo info) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo info) {}

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Decided before the target check, so this mixin is judged only by the roar hook, whatever
        // its target.
        if (mixinClassName.endsWith(".FemaleRoarBalanceMixin")) return !hasConfigRoarHook();
        if (!targetClassName.equals(SCREEN)) return false;
        ClassNode screen = readConfigClass(SCREEN);
        if (screen == null) return false;
        boolean nativeMenu = hasNativeMenu(screen);
        if (mixinClassName.endsWith(".DaotConfigMenu313Mixin")) return nativeMenu;
        if (nativeMenu) return false;
        // Without a native menu, fall back to the top-bar button when the legacy layout is present.
        return supportsLegacyButton(screen);
    }

    /**
     * True only if the config mod's FemaleTitanEntityMixin class declares dac$roarStaminaFraction
     * with descriptor (F)F.
     */
    private static boolean hasConfigRoarHook() {
        ClassNode source = readConfigClass("dannys.aotconfigs.mixin.shifter.FemaleTitanEntityMixin");
        return source != null && source.methods.stream().anyMatch(method ->
            method.name.equals("dac$roarStaminaFraction") && method.desc.equals("(F)F"));
    }

    /**
     * Two things must hold. MenuOverlay$Item needs a (String, String, boolean, Runnable)
     * constructor, which DaotConfigMenu313Mixin uses to build its entry. And openMoreMenu must
     * call the MenuOverlay (List, int, int, int) constructor, the call whose first argument that
     * mixin replaces.
     */
    private static boolean hasNativeMenu(ClassNode screen) {
        ClassNode item = readConfigClass(MENU.replace('/', '.') + "$Item");
        if (item == null || item.methods.stream().noneMatch(method -> method.name.equals("<init>")
            && method.desc.equals("(Ljava/lang/String;Ljava/lang/String;ZLjava/lang/Runnable;)V"))) return false;
        return screen.methods.stream()
            .filter(method -> method.name.equals("openMoreMenu") && method.desc.equals("()V"))
            .flatMap(method -> Arrays.stream(method.instructions.toArray()))
            .anyMatch(insn -> insn instanceof MethodInsnNode menu && menu.owner.equals(MENU)
                && menu.name.equals("<init>") && menu.desc.equals(MENU_CONSTRUCTOR));
    }

    /**
     * Requires the contentX, contentW and overlays fields, which DaotConfigMenu1980Mixin shadows.
     * renderTopBar must also call Math.min(II)I, which that mixin modifies with require = 1.
     */
    private static boolean supportsLegacyButton(ClassNode screen) {
        return List.of("contentX", "contentW", "overlays").stream().allMatch(name ->
            screen.fields.stream().anyMatch(field -> field.name.equals(name)))
            && screen.methods.stream().filter(method -> method.name.equals("renderTopBar")
                && method.desc.equals("(Lnet/minecraft/class_332;II)V"))
            .flatMap(method -> Arrays.stream(method.instructions.toArray())).anyMatch(insn ->
                insn instanceof MethodInsnNode method && method.owner.equals("java/lang/Math")
                    && method.name.equals("min") && method.desc.equals("(II)I"));
    }

    /**
     * Code is kept, unlike in a plain method check, because instruction lists are scanned. Returns
     * null when the mod or class file is missing, or when ClassReader rejects the bytes.
     */
    private static ClassNode readConfigClass(String className) {
        var path = FabricLoader.getInstance().getModContainer(DAOT_CONFIG)
            .flatMap(mod -> mod.findPath(className.replace('.', '/') + ".class"));
        if (path.isEmpty()) return null;
        try {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(path.get())).accept(node, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return node;
        } catch (IOException | IllegalArgumentException ignored) {
            return null;
        }
    }
}
