package calnonor.aot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
        try (InputStream in = ModMetadataTest.class.getResourceAsStream("/" + resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void everyEntrypointExistsAndImplementsItsInterface() throws Exception {
        JsonObject entrypoints = json("fabric.mod.json").getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            assertTrue(ModInitializer.class.isAssignableFrom(Class.forName(name.getAsString(), false, getClass().getClassLoader())), name.getAsString());
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            assertTrue(ClientModInitializer.class.isAssignableFrom(Class.forName(name.getAsString(), false, getClass().getClassLoader())), name.getAsString());
        }
    }

    /** Every @Mixin class compiled from src/main/java stands in exactly one config, and each listed name is a built mixin. */
    @Test
    void everyBuiltMixinStandsInExactlyOneConfig() throws Exception {
        Map<String, Integer> listed = new HashMap<>();
        for (JsonElement config : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject mixins = json(config.getAsString());
            String pkg = mixins.get("package").getAsString();
            if (mixins.has("plugin")) {
                assertTrue(IMixinConfigPlugin.class.isAssignableFrom(Class.forName(mixins.get("plugin").getAsString(), false, getClass().getClassLoader())));
            }
            for (String side : List.of("mixins", "client", "server")) {
                if (!mixins.has(side)) continue;
                for (JsonElement name : mixins.getAsJsonArray(side)) listed.merge(pkg + "." + name.getAsString(), 1, Integer::sum);
            }
        }
        Path classes = Path.of(ModMetadataTest.class.getResource("/fabric.mod.json").toURI()).getParent();
        Map<String, Boolean> built = new HashMap<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.name.startsWith("calnonor/") && isMixin(node)) built.put(node.name.replace('/', '.'), true);
            }
        }
        assertFalse(built.isEmpty());
        for (String mixin : built.keySet()) assertEquals(1, listed.getOrDefault(mixin, 0), mixin);
        for (String mixin : listed.keySet()) assertTrue(built.containsKey(mixin), mixin + " is listed but not built");
    }

    private static boolean isMixin(ClassNode node) {
        for (List<AnnotationNode> list : new List[] {node.invisibleAnnotations, node.visibleAnnotations}) {
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return true;
        }
        return false;
    }
}
