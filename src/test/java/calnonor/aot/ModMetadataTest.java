/*
 * Reads the mod's packaged metadata and assets from the test classpath and checks them against the
 * compiled code. json loads a resource as a JSON object and feeds all three tests. Entrypoints are
 * loaded by name and checked against their interfaces; mixin names from every config are counted
 * and compared with the classes whose bytecode carries @Mixin, found by walking the output
 * directory with ASM and isMixin; and each GeckoLib file is mapped to the bone or clip names the
 * code uses, then checked for structure and for those names.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.client.CosmicAttackAppearance;
import calnonor.aot.lance321.client.LanceHandPose1971;
import calnonor.aot.ram.RamCombat;
import calnonor.aot.skill.FourArmsRigData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

class ModMetadataTest {
    private static JsonObject json(String resource) throws Exception {
        // The path is resolved from the classpath root.
        try (InputStream in = ModMetadataTest.class.getResourceAsStream("/" + resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void everyEntrypointExistsAndImplementsItsInterface() throws Exception {
        JsonObject entrypoints = json("fabric.mod.json").getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            // Loads without initializing, so no static initializer runs; only the type is checked.
            assertTrue(ModInitializer.class.isAssignableFrom(Class.forName(name.getAsString(), false, getClass().getClassLoader())), name.getAsString());
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            assertTrue(ClientModInitializer.class.isAssignableFrom(Class.forName(name.getAsString(), false, getClass().getClassLoader())), name.getAsString());
        }
    }

    /** Every @Mixin class compiled from src/main/java stands in exactly one config, and each listed name is a built mixin. */
    @Test
    void everyBuiltMixinStandsInExactlyOneConfig() throws Exception {
        // Occurrences per fully qualified mixin name; a name listed in two configs counts 2 and
        // fails the check below.
        Map<String, Integer> listed = new HashMap<>();
        for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject mixins = json(config.getAsString());
            String pkg = mixins.get("package").getAsString();
            if (mixins.has("plugin")) {
                // A config's plugin, when present, must implement IMixinConfigPlugin.
                assertTrue(IMixinConfigPlugin.class.isAssignableFrom(Class.forName(mixins.get("plugin").getAsString(), false, getClass().getClassLoader())));
            }
            // A config may have any of the three lists; absent ones are skipped.
            for (String side : List.of("mixins", "client", "server")) {
                if (!mixins.has(side)) continue;
                for (JsonElement name : mixins.getAsJsonArray(side)) listed.merge(pkg + "." + name.getAsString(), 1, Integer::sum);
            }
        }
        // Walks the directory that holds fabric.mod.json, looking for compiled classes.
        Path classes = Path.of(ModMetadataTest.class.getResource("/fabric.mod.json").toURI()).getParent();
        Map<String, Boolean> built = new HashMap<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                // SKIP_CODE parses only the class header and annotations, which is all isMixin
                // needs.
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                // ASM names use slashes; converting to dots matches the package-plus-name entries
                // from the configs.
                if (node.name.startsWith("calnonor/") && isMixin(node)) built.put(node.name.replace('/', '.'), true);
            }
        }
        // Guards against passing with nothing found at all.
        assertFalse(built.isEmpty());
        // Both directions: each built mixin listed exactly once, and each listed name built.
        for (String mixin : built.keySet()) assertEquals(1, listed.getOrDefault(mixin, 0), mixin);
        for (String mixin : listed.keySet()) assertTrue(built.containsKey(mixin), mixin + " is listed but not built");
    }

    /**
     * Every GeckoLib model and animation the code names in its namespace stands in the form GeckoLib reads, with the
     * bones the code looks up and the clips it plays; the standing founders' and Red Dragon files are checked for form only.
     */
    @Test
    void everyModelAndAnimationTheCodeNamesStands() throws Exception {
        List<String> attack = new ArrayList<>(List.of("hand_l", "hand_r", "heel_l", "heel_l2", "heel_l3", "heel_r"));
        attack.addAll(List.of(CosmicAttackAppearance.BONES));
        List<String> osseous = new ArrayList<>(List.of(LanceHandPose1971.GRIP_BONE, "upper_up", "arm_r", "forearm_r", "hand_r", "arm_l", "lance_thumb_base_r", "lance_thumb_tip_r"));
        // Four fingers by four joints add 16 bones such as "lance_index_base_r".
        for (String finger : List.of("index", "middle", "ring", "little")) for (String joint : List.of("base", "middle", "tip", "claw")) osseous.add("lance_" + finger + "_" + joint + "_r");
        // BeastMixin's ram clips: each phase's own, its awakened form (the punches' only), the plain punches and the awake gait.
        List<String> ram = new ArrayList<>(List.of("attack1", "attack2", "beast_instinct.stance", "beast_instinct.walk", "beast_instinct.run"));
        // FREE adds nothing; AWAKEN and CALM add only their own clip, AWAKE_RIGHT and AWAKE_LEFT
        // only the "awakened." form, and each other phase adds both.
        for (RamCombat.Phase phase : RamCombat.Phase.values()) {
            if (phase == RamCombat.Phase.FREE) continue;
            if (phase != RamCombat.Phase.AWAKE_RIGHT && phase != RamCombat.Phase.AWAKE_LEFT) ram.add(phase.clip);
            if (phase != RamCombat.Phase.AWAKEN && phase != RamCombat.Phase.CALM) ram.add("awakened." + phase.clip);
        }
        // Copied into a HashMap because Map.of is immutable and the loops below add entries.
        Map<String, List<String>> files = new HashMap<>(Map.of("geo/four_arms", List.of(FourArmsRigData.NAMES),
                "geo/osseous", osseous, "geo/osseous_low_health", osseous,
                "geo/osseous_lance", List.of("base", "haste", "empunhadura", "encaixe", "lamina", "serrilhas", "detalhes"),
                "geo/ymir_fritz", List.of("head"), "geo/founding_titan", List.of("hand_l", "hand_r"),
                "animations/founding_titan", List.of("primordial_roar203"),
                "animations/cosmic/warhammer/astral_effect", List.of("animation.astral.pulse"), "animations/hero_variants/beast_ram", ram));
        // The four Attack Titan geometries must all carry the same bone list.
        for (String path : List.of("cosmic/attack_skills", "attack_variants/grisha/attacktitan2", "attack_variants/kruger/attacktitan2",
                "attack_variants/primordial/attacktitan2")) files.put("geo/" + path, attack);
        // An empty name list means the file is checked for form only.
        for (String path : List.of("geo/cosmic/warhammer/impact_spike", "geo/cosmic/warhammer/eclipse_cleave", "geo/founders/frieda",
                "geo/founders/spike201", "geo/founders/smallspike201", "geo/founders/bigspike201", "animations/four_arms",
                "animations/osseous_lance", "animations/ymir_fritz", "animations/cosmic/attack_skills",
                "animations/attack_variants/kruger/attacktitan2", "animations/founders/frieda", "geo/red_dragon", "animations/red_dragon")) files.put(path, List.of());
        // Each of the seven founder kinds has a geometry and an animation file.
        for (String kind : List.of("uri", "karl", "eren", "warhammer", "colossal", "falco_ground", "falco_winged")) {
            files.put("geo/founders/" + kind, List.of());
            files.put("animations/founders/" + kind, List.of());
        }
        for (Map.Entry<String, List<String>> file : files.entrySet()) {
            // The key's prefix picks the suffix: "geo/osseous" becomes
            // "assets/re-legal-aot/geo/osseous.geo.json".
            String path = "assets/re-legal-aot/" + file.getKey() + (file.getKey().startsWith("geo/") ? ".geo.json" : ".animation.json");
            assertNotNull(getClass().getResource("/" + path), path);
            JsonObject json = json(path);
            assertTrue(json.has("format_version"), path);
            Set<String> names = new HashSet<>();
            if (file.getKey().startsWith("geo/")) {
                // Only the first geometry entry is read.
                JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
                assertTrue(geometry.getAsJsonObject("description").has("identifier"), path);
                // All bone names are gathered before checking parents, so a bone may name a parent
                // listed after it.
                for (JsonElement bone : geometry.getAsJsonArray("bones")) names.add(bone.getAsJsonObject().get("name").getAsString());
                for (JsonElement bone : geometry.getAsJsonArray("bones")) {
                    JsonObject b = bone.getAsJsonObject();
                    // Each pivot has three components and each parent names a bone in the same
                    // file.
                    assertTrue(b.getAsJsonArray("pivot").size() == 3 && (!b.has("parent") || names.contains(b.get("parent").getAsString())), path);
                }
            } else {
                for (Map.Entry<String, JsonElement> clip : json.getAsJsonObject("animations").entrySet()) {
                    // Each clip must carry a "loop" key.
                    assertTrue(clip.getValue().getAsJsonObject().has("loop"), path);
                    names.add(clip.getKey());
                }
            }
            for (String name : file.getValue()) assertTrue(names.contains(name), path + " lacks " + name);
        }
    }

    private static boolean isMixin(ClassNode node) {
        // Checks both annotation lists, since the annotation may be recorded in either, comparing
        // the JVM descriptor of Mixin.
        for (List<AnnotationNode> list : new List[] {node.invisibleAnnotations, node.visibleAnnotations}) {
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return true;
        }
        return false;
    }
}
