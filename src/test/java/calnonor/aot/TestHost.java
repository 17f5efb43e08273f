package calnonor.aot;

import host.ExampleHost;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;

/**
 * One example host per test run: the entrypoints register into static registries, so they run once.
 * Tests type to it as a player would and read what it printed.
 */
public final class TestHost {
    private static ExampleHost host;
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    private TestHost() {}

    public static synchronized ExampleHost get() {
        if (host == null) {
            System.setProperty("host.config", "target/test-config");
            host = new ExampleHost(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
            try {
                host.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The family is rolled at random on join; tests start from none, and those that need one set it.
            host.player().method_5752().removeIf(tag -> tag.startsWith("calnonor_family:"));
            host.player().method_5780("calnonor_family:none");
        }
        return host;
    }

    /** The calls (owner, name and descriptor, as a mixin's target names them) that the type's methods of that name make. */
    public static List<String> callsIn(Class<?> type, String method) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = type.getResourceAsStream(type.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, 0);
        }
        return node.methods.stream().filter(m -> m.name.equals(method)).flatMap(m -> Arrays.stream(m.instructions.toArray()))
                .filter(MethodInsnNode.class::isInstance).map(i -> (MethodInsnNode) i).map(c -> "L" + c.owner + ";" + c.name + c.desc).toList();
    }

    /** Types the lines and returns what the host printed for them. */
    public static synchronized String type(String... lines) {
        ExampleHost h = get();
        OUTPUT.reset();
        for (String line : lines) h.handle(line);
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }
}
