/*
 * Fabric mixin plugin that decides which mixins apply to the zeke_scream mod and, just before each
 * one applies, uses ASM to rewrite that mod's bytecode so its founder checks call static bridges
 * in RoyalFounders. onLoad probes the mod's jar once and sets four flags, shouldApplyMixin reads
 * them, and preApply dispatches on the target's internal class name to a per-class rewriter. Most
 * rewriters look up a method by exact name and descriptor, then a call inside it by owner, name
 * and descriptor, and swap or wrap that instruction. When a lookup misses, that rewrite is
 * silently skipped.
 */
package calnonor.aot.royalcompat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Mixin plugin that probes the installed ZekeScream build and rewires its
 * founder checks to the bridge methods in RoyalFounders.
 */
public final class RoyalCompatibility implements IMixinConfigPlugin {
    /**
     * Mod id looked up in Fabric's loader; when no container has it, onLoad returns with every
     * flag false and shouldApplyMixin rejects all mixins.
     */
    private static final String ROYAL_ID = "zeke_scream";

    /**
     * JVM type descriptors spliced into method descriptors, e.g. "(" + PLAYER + ")Z" gives
     * (Lnet/minecraft/class_3222;)Z.
     */
    private static final String PLAYER = "Lnet/minecraft/class_3222;";
    private static final String HUMAN = "Lnet/minecraft/class_1657;";
    private static final String ENTITY = "Lnet/minecraft/class_1297;";
    private static final String STRING = "Ljava/lang/String;";
    private static final String WORLD = "Lnet/minecraft/class_3218;";
    /**
     * Internal name used as the owner of every INVOKESTATIC that bridge builds, so each rewritten
     * call lands in RoyalFounders.
     */
    private static final String ROYAL = "calnonor/aot/royalcompat/RoyalFounders";
    private static final String NETWORK = "daot/network/ModNetworking";
    /**
     * Names of the synthetic lambda that the stealth hook targets (OLD_STEALTH) and the name it
     * has in builds where adaptStealthCallback must map it back (NEW_STEALTH).
     */
    private static final String OLD_STEALTH = "lambda$register$89";
    private static final String NEW_STEALTH = "lambda$register$91";

    /**
     * True only when FounderOrders.class is in the mod; every mixin is rejected without it.
     */
    private boolean installed;
    /**
     * Set when the mod ships its own compatibility class; then, apart from the two targets decided
     * by their own flags, only FounderBar and FounderCommands still get mixins.
     */
    private boolean legacyPatched;
    /**
     * True only when the mod's stealth hook names OLD_STEALTH as its method; it alone decides
     * whether the ModNetworking mixin applies.
     */
    private boolean needsStealthAlias;
    private boolean hasRoyalNpc;

    @Override public void onLoad(String mixinPackage) {
        Optional<ModContainer> royal = FabricLoader.getInstance().getModContainer(ROYAL_ID);
        if (royal.isEmpty()) return;

        ModContainer mod = royal.get();
        installed = mod.findPath("com/zekescream/FounderOrders.class").isPresent();
        legacyPatched = mod.findPath("com/zekescream/compat/CalnoNorFounders.class").isPresent();
        hasRoyalNpc = mod.findPath("com/zekescream/RoyalNpcEntity.class").isPresent();

        Optional<Path> network = mod.findPath("com/zekescream/mixin/ModNetworkingMixin.class");
        // Stealth probing matters only for an unpatched install whose jar holds the networking
        // mixin; otherwise needsStealthAlias stays false.
        if (!installed || legacyPatched || network.isEmpty()) return;

        try {
            ClassNode node = new ClassNode();
            // SKIP_CODE drops method bodies but still reads signatures and annotations, which is
            // all the probe needs.
            new ClassReader(Files.readAllBytes(network.get())).accept(node, ClassReader.SKIP_CODE);
            MethodNode stealth = method(node, "zeke$founderStealth",
                "(Ljava/util/Set;Ljava/lang/Object;Lcom/llamalad7/mixinextras/injector/wrapoperation/Operation;)Z");
            if (stealth != null && stealth.visibleAnnotations != null) {
                needsStealthAlias = stealth.visibleAnnotations.stream().anyMatch(a -> {
                    // ASM keeps annotation values as a flat name, value, name, value list, so a
                    // value sits at index + 1; the alias is needed only when the method attribute
                    // is exactly a one-element list holding OLD_STEALTH.
                    int index = a.values == null ? -1 : a.values.indexOf("method");
                    return index >= 0 && List.of(OLD_STEALTH).equals(a.values.get(index + 1));
                });
            }
        } catch (IOException exception) {
            // A read failure aborts loading rather than leaving the flag at a guessed value.
            throw new IllegalStateException("Could not read Aishi's network compatibility hooks", exception);
        }
    }

    @Override public String getRefMapperConfig() { return null; }

    /**
     * ModNetworking and RoyalNpcEntity are decided by their own flags before the legacy rule; e.g.
     * with installed and legacyPatched both true, a mixin targeting com.zekescream.FounderOrders
     * is rejected while one targeting FounderBar applies.
     */
    @Override public boolean shouldApplyMixin(String target, String mixin) {
        if (!installed) return false;
        if (target.equals("daot.network.ModNetworking")) return needsStealthAlias;
        if (target.equals("com.zekescream.RoyalNpcEntity")) return hasRoyalNpc;
        return !legacyPatched
            || target.equals("com.zekescream.client.FounderBar")
            || target.equals("com.zekescream.FounderCommands");
    }

    @Override public void acceptTargets(Set<String> mine, Set<String> all) {}
    @Override public List<String> getMixins() { return null; }

    /**
     * Mixin calls this before merging the mixin into the target, so the rewritten calls and
     * renamed methods are already in place when its injectors look for their targets.
     */
    @Override public void preApply(String mixinName, ClassNode target, String mixinClass, IMixinInfo info) {
        switch (target.name) {
            case "daot/network/ModNetworking" -> adaptStealthCallback(target);
            case "com/zekescream/FounderOrders" -> founderOrders(target);
            // The last argument is the local slot loaded and passed to the bridge as its player
            // argument.
            case "com/zekescream/FounderCommands" -> playerTag(method(target, "commandedSpares",
                "(Lnet/minecraft/class_1297;Lnet/minecraft/class_1297;)Z"), "commandedSpares", HUMAN, 2);
            case "com/zekescream/ZekeScream" -> playerTag(method(target, "hearMe",
                "(" + PLAYER + STRING + ")" + STRING), "commandAccess", PLAYER, 0);
            case "com/zekescream/ZekePaths" -> playerTag(method(target, "isFounder",
                "(" + PLAYER + ")Z"), "linkAccess", PLAYER, 0);
            case "com/zekescream/RoyalNpcEntity" -> playerTag(method(target, "onFounderGesture",
                "(" + PLAYER + ")Z"), "linkAccess", PLAYER, 1);
            case "com/zekescream/Rumbling" -> rumbling(target);
            case "com/zekescream/FounderTruce" -> {
                playerTag(method(target, "isShiftedFounder", "(" + HUMAN + ")Z"), "truce", HUMAN, 0);
                playerTag(method(target, "protectedFromPureTitans", "(" + ENTITY + ")Z"), "truce", HUMAN, 2);
            }
            case "com/zekescream/client/FounderBar" -> {
                replaceFounderBodyCheck(method(target, "usable", "(Lnet/minecraft/class_310;)Z"));
                replaceFounderBodyCheck(method(target, "replacesTitanBar", "()Z"));
            }
            default -> {}
        }
    }

    @Override public void postApply(String mixinName, ClassNode target, String mixinClass, IMixinInfo info) {}

    /**
     * Renames the lambda$register$91 callback to lambda$register$89 and keeps a
     * forwarding method under the old name, so the stealth hook finds its target.
     */
    static void adaptStealthCallback(ClassNode node) {
        String desc = "(" + PLAYER + ")V";
        MethodNode original = method(node, OLD_STEALTH, desc);
        // Nothing to do when OLD_STEALTH already exists and reads a Set: the build already has the
        // name the hook expects.
        if (original != null && call(original, "java/util/Set", "contains", "(Ljava/lang/Object;)Z") != null) return;
        MethodNode renamed = method(node, NEW_STEALTH, desc);
        // Renaming happens only while OLD_STEALTH is absent, so no two methods end up with the
        // same name and descriptor.
        if (original == null && renamed != null && call(renamed, "java/util/Set", "contains", "(Ljava/lang/Object;)Z") != null) {
            renamed.name = OLD_STEALTH;
            // The alias keeps the old access flags and the NEW_STEALTH name, loads slot 0 and
            // calls the renamed method with INVOKESTATIC, so references to NEW_STEALTH still run
            // the same code.
            MethodNode alias = new MethodNode(renamed.access, NEW_STEALTH, desc, null, null);
            alias.instructions.add(code(load(0),
                new MethodInsnNode(Opcodes.INVOKESTATIC, node.name, OLD_STEALTH, desc, false),
                new InsnNode(Opcodes.RETURN)));
            // One local and one stack slot suffice for the single reference argument.
            alias.maxLocals = 1;
            alias.maxStack = 1;
            node.methods.add(alias);
        }
    }

    private static void founderOrders(ClassNode node) {
        playerTag(method(node, "canCommand", "(" + PLAYER + ")Z"), "commandAccess", PLAYER, 0);

        MethodNode titanOf = method(node, "titanOf", "(" + PLAYER + ")" + STRING);
        if (titanOf != null) {
            LabelNode useZeke = new LabelNode();
            // Prepended to the method body: selectedForOrder's result is returned at once when
            // non-empty (e.g. "beast_ram" returns "beast_ram"), while "" is popped and the
            // original body runs. The F_SAME1 frame records the one String left on the stack at
            // the jump target.
            titanOf.instructions.insert(code(load(0), bridge("selectedForOrder", "(" + PLAYER + ")" + STRING),
                new InsnNode(Opcodes.DUP), new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "java/lang/String", "isEmpty", "()Z", false),
                new JumpInsnNode(Opcodes.IFNE, useZeke), new InsnNode(Opcodes.ARETURN),
                useZeke, new FrameNode(Opcodes.F_SAME1, 0, null, 1, new Object[] { "java/lang/String" }),
                new InsnNode(Opcodes.POP)));
        }

        MethodNode transform = method(node, "transform", "(" + PLAYER + "Z)Z");
        MethodInsnNode force = call(transform, NETWORK, "forceShiftPlayer", "(" + PLAYER + ")V");
        // Rewritten only when the void forceShiftPlayer call is followed directly by ICONST_1; the
        // constant is removed and the call becomes forceSelectedOrNative, which pushes its own
        // boolean instead, so the stack shape is unchanged.
        if (force != null && next(force).getOpcode() == Opcodes.ICONST_1) {
            transform.instructions.remove(next(force));
            transform.instructions.set(force, bridge("forceSelectedOrNative", "(" + PLAYER + ")Z"));
        }
    }

    private static void rumbling(ClassNode node) {
        MethodNode handle = method(node, "handle", "(" + PLAYER + "I)V");
        MethodInsnNode command = call(handle, "com/zekescream/FounderOrders", "canCommand", "(" + PLAYER + ")Z");
        if (command != null) {
            // Local slot 1 is pushed as the int second argument, turning canCommand(player) into
            // canUseRumblingControls(player, mode).
            handle.instructions.insertBefore(command, new VarInsnNode(Opcodes.ILOAD, 1));
            handle.instructions.set(command, bridge("canUseRumblingControls", "(" + PLAYER + "I)Z"));
        }

        MethodNode start = method(node, "start", "(" + PLAYER + ")V");
        MethodInsnNode founding = call(start, "com/zekescream/FounderSkins", "inFoundingTitan", "(" + PLAYER + ")Z");
        if (founding != null) start.instructions.set(founding, bridge("canStartRumbling", "(" + PLAYER + ")Z"));

        MethodNode spawn = method(node, "spawnOne", "(" + WORLD + "DDF)Z");
        MethodInsnNode direct = call(spawn, "net/minecraft/class_3218", "method_8649", "(" + ENTITY + ")Z");
        // Only the pattern where the boolean from method_8649 is discarded by POP is rewritten.
        if (direct == null || next(direct).getOpcode() != Opcodes.POP) return;

        LabelNode loadedByAishi = new LabelNode();
        AbstractInsnNode discard = next(direct);
        // The world receiver and entity argument already on the stack become the bridge's two
        // arguments, so only the call itself changes.
        spawn.instructions.set(direct, bridge("spawnRumblingTitan", "(" + WORLD + ENTITY + ")Z"));
        // The POP becomes a branch: a true result continues at the label, a false one makes
        // spawnOne return false (ICONST_0, IRETURN). The discard node serves as the insertion
        // anchor before it is removed.
        spawn.instructions.insertBefore(discard, code(new JumpInsnNode(Opcodes.IFNE, loadedByAishi),
            new InsnNode(Opcodes.ICONST_0), new InsnNode(Opcodes.IRETURN), loadedByAishi,
            new FrameNode(Opcodes.F_SAME, 0, null, 0, null)));
        spawn.instructions.remove(discard);
    }

    /**
     * Turns set.contains(owner) into bridge(set, owner, player): the two operands already on the
     * stack become the first two arguments and the inserted load adds the third, so maxStack grows
     * by one. Only the first matching contains call in the method is rewritten.
     */
    private static void playerTag(MethodNode method, String replacement, String playerDescriptor, int load) {
        MethodInsnNode contains = call(method, "java/util/Set", "contains", "(Ljava/lang/Object;)Z");
        if (contains == null) return;
        method.instructions.insertBefore(contains, load(load));
        method.instructions.set(contains, bridge(replacement, "(Ljava/util/Set;Ljava/lang/Object;" + playerDescriptor + ")Z"));
        method.maxStack++;
    }

    /**
     * Only the first INSTANCEOF of FoundingTitanEntity is replaced; the bridge consumes the same
     * object operand and leaves a boolean int on the stack, as instanceof did.
     */
    private static void replaceFounderBodyCheck(MethodNode method) {
        if (method == null) return;
        Iterator<AbstractInsnNode> iterator = method.instructions.iterator();
        while (iterator.hasNext()) {
            AbstractInsnNode insn = iterator.next();
            if (insn instanceof TypeInsnNode type && type.getOpcode() == Opcodes.INSTANCEOF
                && type.desc.equals("com/zekescream/FoundingTitanEntity")) {
                method.instructions.set(type, bridge("usesFounderBar", "(" + ENTITY + ")Z"));
                return;
            }
        }
    }

    /**
     * First method with exactly this name and descriptor, or null.
     */
    private static MethodNode method(ClassNode node, String name, String desc) {
        return node.methods.stream().filter(m -> m.name.equals(name) && m.desc.equals(desc)).findFirst().orElse(null);
    }

    /**
     * A null method gives null, so callers can pass an unchecked lookup straight in; the first
     * matching call wins.
     */
    private static MethodInsnNode call(MethodNode method, String owner, String name, String desc) {
        if (method == null) return null;
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof MethodInsnNode call && call.owner.equals(owner)
                && call.name.equals(name) && call.desc.equals(desc)) return call;
        }
        return null;
    }

    private static AbstractInsnNode next(AbstractInsnNode insn) {
        // Skips labels, line numbers and frames, which report opcode -1, to reach the next real
        // instruction.
        AbstractInsnNode next = insn.getNext();
        while (next.getOpcode() < 0) next = next.getNext();
        return next;
    }

    private static InsnList code(AbstractInsnNode... insns) {
        InsnList list = new InsnList();
        for (AbstractInsnNode insn : insns) list.add(insn);
        return list;
    }

    /**
     * Always ALOAD, so it suits reference slots only.
     */
    private static VarInsnNode load(int slot) { return new VarInsnNode(Opcodes.ALOAD, slot); }

    private static MethodInsnNode bridge(String name, String desc) {
        return new MethodInsnNode(Opcodes.INVOKESTATIC, ROYAL, name, desc, false);
    }

}
