/*
 * Drives the balance editor end to end. ConfigNavigation1980.balance sends a request, the server's
 * snapshot opens BalanceScreen212, edits go through its BalanceModel212, Ctrl+S sends a commit,
 * and the server saves menu_balance.json and broadcasts new snapshots. The other tests call
 * BalanceServer212.open and commit directly to check the reply status for out-of-range, stale,
 * expired and refused commits. A further test checks that a broken file fails the load without
 * changing the values. The restore method writes back each test's starting map, with permission
 * level 4 and no open screen.
 */
package calnonor.aot.settings;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.client.settings.BalanceScreen212;
import calnonor.aot.config1980.ConfigNavigation1980;
import calnonor.aot.rules.RuleMenuPayloads210.Value;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The balance editor (request, edit, commit, broadcast) and the rules of its server side. */
class BalanceEditorTest {
    private static final String HEALTH = "titan_stat/attack/health";
    private final class_3222 player = TestHost.get().player();
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("calnonor-aot/menu_balance.json");
    /**
     * Copied when the instance is built; JUnit builds one instance per test method, so every test
     * restores to the values it started with.
     */
    private final Map<String, String> before = new HashMap<>(BalanceSettings212.current());

    @AfterEach
    void restore() throws IOException {
        // Permission is reset because nonOperatorIsRefused lowers it to 1.
        player.setPermissionLevel(4);
        BalanceServer212.disconnect(player);
        TestHost.get().client().method_1507(null);
        BalanceSettings212.save(before);
    }

    @Test
    void operatorEditsAValueAndTheSaveIsBroadcast() throws IOException {
        // The second argument differs between tests: with 0 the screen text shows a 400 hp
        // default, and with 1 the model's group is titan_skills.
        ConfigNavigation1980.balance(null, 0);
        assertTrue(TestHost.type("tick 2").contains("balance212_request delivered to the server"));
        BalanceScreen212 screen = assertInstanceOf(BalanceScreen212.class, TestHost.get().client().field_1755);
        assertTrue(TestHost.type("screen").contains("Default: 400 hp"));
        screen.model().edit("1234");
        // Ctrl+S sends the commit; the final assert that no screen is open shows that a successful
        // save also closes the editor.
        screen.method_25404(GLFW.GLFW_KEY_S, 0, GLFW.GLFW_MOD_CONTROL);
        String out = TestHost.type("tick 3");
        assertTrue(out.contains("balance212_commit delivered to the server"), out);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of snapshot deliveries; here that is 2.
        assertEquals(2, out.split("balance212_snapshot delivered", -1).length - 1, "status-9 broadcast and status-1 reply");
        String id = screen.model().selected().id();
        assertEquals("1234", BalanceSettings212.current().get(id));
        // The saved file must hold the value as a quoted JSON string next to its id.
        assertTrue(Files.readString(file).contains("\"" + id + "\": \"1234\""));
        assertNull(TestHost.get().client().field_1755);
    }

    /** Keys the code reads are defined, so the editor saves them and, reloaded, the code reads the saved value. */
    @Test
    void keysTheCodeReadsAreEditedSavedAndReadBack() throws IOException {
        Map<String, String> edits = Map.of(
            "skill/titan/beast_colossal.rocks/size", "150",
            "skill/titan/osseous.bone_giant_spike/damage", "50",
            "skill/titan/osseous.bone_spear_throw/staminaCost", "200",
            "skill/titan/female_platinum.4/staminaCost", "120",
            VariantInheritedTuning239.setting("female_platinum", "warhammer.4", "directDamagePercent"), "50",
            VariantInheritedTuning239.setting("female_platinum", "warhammer.4", "extraCooldownTicks"), "40",
            VariantInheritedTuning239.setting("female_platinum", "warhammer.4", "legacyExtraStaminaDisabled245"), "10");
        ConfigNavigation1980.balance(null, 1);
        TestHost.type("tick 2");
        BalanceScreen212 screen = assertInstanceOf(BalanceScreen212.class, TestHost.get().client().field_1755);
        BalanceModel212 model = screen.model();
        edits.forEach((id, value) -> {
            BalanceSettings212.Definition definition = BalanceSettings212.definitions().get(id);
            assertEquals("titan_skills", model.group(), id);
            model.subject(model.subjects().indexOf(definition.subject()));
            assertEquals(definition.subject(), model.subject(), id);
            // Pages forward until the definition is visible, bounded by parameterPages; if it
            // never shows, indexOf gives -1 and the assertSame below fails.
            for (int page = 0; page < model.parameterPages() && !model.visible().contains(definition); page++) model.page(1);
            model.select(model.visible().indexOf(definition));
            assertSame(definition, model.selected(), id);
            model.edit(value);
        });
        screen.method_25404(GLFW.GLFW_KEY_S, 0, GLFW.GLFW_MOD_CONTROL);
        assertTrue(TestHost.type("tick 3").contains("balance212_commit delivered to the server"));
        // Reloading from the file proves the values came from disk; -1.0 is passed as the default,
        // a value none of the edits use.
        BalanceSettings212.load(file);
        edits.forEach((id, value) -> assertEquals(Double.parseDouble(value), BalanceSettings212.number(id, -1.0D), id));
        // The saved directDamagePercent of 50 halves a base of 10 to 5.
        assertEquals(5.0F, VariantInheritedTuning239.scaledDirectDamage("female_platinum", "warhammer.4", 10.0F));
    }

    @Test
    void invalidStaleAndExpiredCommitsSaveNothing() throws IOException {
        // Request 7: 999999 is rejected with status 4 and nothing saved, and the same request then
        // gets status 5.
        BalanceServer212.open(player, 7L);
        assertEquals(4, commit(7L, HEALTH, "999999"), "out of range");
        assertEquals(before, BalanceSettings212.current());
        assertEquals(5, commit(7L, HEALTH, "500"), "a rejected commit ends the session");

        // The stale case: the saved value moves to 777 after the snapshot for request 10, so the
        // commit gets status 3 and 777 survives.
        BalanceServer212.open(player, 10L);
        Map<String, String> moved = new HashMap<>(before);
        moved.put(HEALTH, "777");
        BalanceSettings212.save(moved);
        assertEquals(3, commit(10L, HEALTH, "500"), "value moved since the snapshot");
        assertEquals("777", BalanceSettings212.current().get(HEALTH));
    }

    @Test
    void nonOperatorIsRefused() {
        BalanceServer212.open(player, 11L);
        // Request 11 opens at level 4, then at level 1 request 12 gets status 2 with no values and
        // its commit is also 2; back at level 4, request 11 gets status 5.
        player.setPermissionLevel(1);
        BalancePayloads212.Snapshot reply = BalanceServer212.open(player, 12L);
        assertEquals(2, reply.status());
        assertTrue(reply.values().isEmpty());
        assertEquals(2, commit(12L, HEALTH, "500"));
        player.setPermissionLevel(4);
        assertEquals(5, commit(11L, HEALTH, "500"), "the refusal ended the earlier session");
    }

    @Test
    void corruptSettingsFileFailsTheLoadAndKeepsTheValues(@TempDir Path dir) throws IOException {
        Map<String, String> current = BalanceSettings212.current();
        Path broken = dir.resolve("menu_balance.json");
        // Two broken inputs are tried: truncated JSON, then the real file with health set to -5;
        // both loads must throw.
        Files.writeString(broken, "{ \"definitions\": [ {");
        assertThrows(IOException.class, () -> BalanceSettings212.load(broken));
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        json.getAsJsonObject("values").addProperty(HEALTH, "-5");
        Files.writeString(broken, json.toString());
        assertThrows(IOException.class, () -> BalanceSettings212.load(broken));
        assertEquals(current, BalanceSettings212.current());
        // After the failed loads, save still writes the config-dir file rather than the temp file
        // that was loaded.
        BalanceSettings212.save(Map.of(HEALTH, "401"));
        assertTrue(Files.readString(file).contains("\"401\""), "still saving to the server's own file");
    }

    /**
     * Wraps one name/value pair in a Commit for the request id and returns only the reply status.
     */
    private int commit(long request, String name, String value) {
        return BalanceServer212.commit(player, new BalancePayloads212.Commit(request, List.of(new Value(name, value)))).status();
    }
}
