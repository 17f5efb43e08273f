/*
 * Drives the /calnonor grant and revoke commands through TestHost.type and checks both the printed
 * output and the server state: titan ownership, the selected titan, the owners JSON in the world
 * save, refusals for unknown, owned or ineligible titans, and the permission level. keep and
 * restore snapshot the host's tags before each test and put them back after, revoking whatever it
 * earned. join and leave are public so other test classes reuse the same second-player setup.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression1980.ProgressionRule1980;
import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

public class CalnoNorCommandsTest {
    private Set<String> saved;

    @BeforeEach
    void save() { saved = keep(); }

    @AfterEach
    void restore() { restore(saved); }

    @Test
    void grantAndRevokeByCommand() throws Exception {
        class_3222 player = TestHost.get().player();
        String out = TestHost.type("/calnonor grant Player osseous");
        assertTrue(out.contains("Granted osseous to Player"), out);
        assertTrue(CalnoNorTitanMenuServer.hasTitan(player, "osseous"));
        assertEquals("osseous", CalnoNorTitanSelection.getSelected(player));
        // The owners file maps the titan name to the owner's method_5667 string, so this fragment
        // shows the grant reached the world save and not only memory.
        assertTrue(ownersFile().contains("\"osseous\":\"" + player.method_5667()), "kept in the world save");

        // The same revoke is typed twice: the first succeeds, the second prints an error because
        // the titan is gone, and the selection falls back to the empty string.
        out = TestHost.type("/calnonor revoke Player osseous", "/calnonor revoke Player osseous");
        assertTrue(out.contains("Revoked osseous from Player"), out);
        assertTrue(out.contains("[error] Could not revoke osseous from Player"), out);
        assertFalse(CalnoNorTitanMenuServer.hasTitan(player, "osseous"));
        assertEquals("", CalnoNorTitanSelection.getSelected(player));
        assertFalse(ownersFile().contains("\"osseous\""));
    }

    private static String ownersFile() throws java.io.IOException {
        // Files.readString throws if the owners file does not exist, so this helper fails rather
        // than returning an empty string.
        return java.nio.file.Files.readString(TestHost.get().server().method_27050(net.minecraft.class_5218.field_24188)
                .resolve("calnonor_custom_titan_owners.json"));
    }

    @Test
    void grantIsRefusedForUnknownOwnedOrIneligible() {
        class_3222 player = TestHost.get().player();
        class_3222 other = join("Other");
        try {
            String out = TestHost.type("/calnonor grant Player bogus", "/calnonor revoke Player bogus");
            assertTrue(out.contains("[error] Could not grant bogus") && out.contains("[error] Could not revoke bogus"), out);

            // One server-wide owner per custom titan, one holder per titan mod power.
            assertTrue(CalnoNorCommands.grantTitanByCommand(other, "osseous"));
            assertTrue(CalnoNorCommands.grantTitanByCommand(other, "attack"));
            out = TestHost.type("/calnonor grant Player osseous", "/calnonor grant Player attack");
            assertTrue(out.contains("[error] Could not grant osseous") && out.contains("[error] Could not grant attack"), out);
            // Granting attack to its current holder also returns false, so a grant is refused even
            // for the owner.
            assertFalse(CalnoNorCommands.grantTitanByCommand(other, "attack"), "already owned");

            // multiple_shifters_addon lifts the one-holder limit for titan mod powers; it is
            // turned off in finally so a failed assertion does not leave it on for later tests.
            TestHost.type("/gamerule multiple_shifters_addon true");
            try {
                assertTrue(TestHost.type("/calnonor grant Player attack").contains("Granted attack to Player"));
            } finally {
                TestHost.type("/gamerule multiple_shifters_addon false");
            }

            // An Ackerman cannot hold a titan.
            other.method_5752().removeIf(tag -> tag.startsWith(CalnoNorFamilySystem.TAG));
            other.method_5780(CalnoNorFamilySystem.TAG + "ackerman");
            out = TestHost.type("/calnonor grant Other jaw");
            assertTrue(out.contains("[action bar] You cannot hold a titan"), out);
            assertTrue(out.contains("[error] Could not grant jaw to Other"), out);
            CalnoNorTitanEligibility.reconcile(other); // as on the next join: the held titans are taken away
            // After reconcile, osseous has no owner at all and Other no longer holds the ATTACK
            // power.
            assertNull(CalnoNorCustomTitanOwnership.owner(player.method_5682(), "osseous"));
            assertFalse(CalnoNorTitanMenuServer.holdsNative(other, daot.TitanPowerType.ATTACK));
        } finally {
            // Family tags are stripped before leave, which then revokes Other's earned titans.
            other.method_5752().removeIf(tag -> tag.startsWith(CalnoNorFamilySystem.TAG));
            leave(other);
        }
    }

    @Test
    void cosmicFreidaIsGrantedAndRevokedByCommand() {
        // original is granted in the same batch before cosmic_freida; only the cosmic_freida lines
        // are checked.
        String out = TestHost.type("/calnonor grant Player original", "/calnonor grant Player cosmic_freida",
                "/calnonor revoke Player cosmic_freida");
        assertTrue(out.contains("Granted cosmic_freida to Player") && out.contains("Revoked cosmic_freida from Player"), out);
    }

    @Test
    void titanCommandsNeedPermissionTwo() {
        class_3222 player = TestHost.get().player();
        player.setPermissionLevel(1);
        try {
            String out = TestHost.type("/calnonor grant Player attack", "/calnonor gamerule calnonorTitanInheritance false");
            // Split with limit -1 keeps trailing empty pieces, so "a[error]x[error]y" gives three
            // pieces and a count of two, and an error at the very end is still counted.
            assertEquals(2, out.split("\\[error]", -1).length - 1, out);
            assertFalse(CalnoNorTitanMenuServer.hasTitan(player, "attack"));
            assertTrue(CalnoNorGameRules.titanInheritance(player.method_5682()));
        } finally {
            // Level 4 is put back whether or not the asserts pass.
            player.setPermissionLevel(4);
        }
    }

    /** A second player, joined as the example host joins its own, without the family roll. */
    public static class_3222 join(String name) {
        MinecraftServer server = TestHost.get().server();
        // nameUUIDFromBytes hashes the name, so the same name gets the same UUID on every run.
        class_3222 player = new class_3222(server, server.method_30002(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        // The "none" family tag is set before the player is added, so it is already in place when
        // the server first sees the player.
        player.method_5780(CalnoNorFamilySystem.TAG + "none");
        player.method_5814(4, 64, 0);
        new class_3244(player);
        server.method_30002().method_8649(player);
        server.method_3760().add(player);
        return player;
    }

    public static void leave(class_3222 player) {
        // Titans are revoked first so their ownership does not outlive the player that left.
        clearTitans(player);
        TestHost.get().server().method_3760().remove(player);
        player.method_31472();
    }

    private static void clearTitans(class_3222 player) {
        for (String titan : ProgressionRule1980.earnedTitans(player)) CalnoNorCommands.revokeTitanByCommand(player, titan);
    }

    /** The host player's tags; then no selection and a family that can hold a titan (the join rolls it). */
    public static Set<String> keep() {
        class_3222 player = TestHost.get().player();
        // The copy is taken before the selection and family changes below, so restore brings back
        // the pre-test family tag.
        Set<String> tags = new HashSet<>(player.method_5752());
        CalnoNorTitanSelection.setSelected(player, "");
        if (CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.ACKERMAN) {
            player.method_5752().removeIf(tag -> tag.startsWith(CalnoNorFamilySystem.TAG));
            player.method_5780(CalnoNorFamilySystem.TAG + "none");
        }
        return tags;
    }

    public static void restore(Set<String> tags) {
        class_3222 player = TestHost.get().player();
        clearTitans(player);
        // retainAll then addAll makes the tag set equal the saved one: saved {a,b} and current
        // {b,c} become {b}, then {a,b}.
        player.method_5752().retainAll(tags);
        player.method_5752().addAll(tags);
    }
}
