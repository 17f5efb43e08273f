/*
 * Checks the hero-variant and skin rules: granting, selecting and removing skins by command,
 * colossal and Grisha kill credit, which ids count as inheritable powers, the skin wheel, menu
 * selection, the Attack titan's Grisha/Primordial flags, and the textures given while it is drawn.
 * Every test runs against the shared TestHost player. titanFamily and cleanUp pin the family tag,
 * undo grants and clear the selection around each test, so the tests can run in any order. Several
 * tests call the helpers that mixins call, and they use FlaggedAttack in place of the state a
 * mixin adds.
 */
package calnonor.aot.variant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.PrimordialAttackVariantAccess;
import daot.AttackTitanEntity;
import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.inheritance.InheritanceSkinFilter;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import calnonor.aot.client.skinwheel.SkinWheelScreen206;
import calnonor.aot.client.mixin.CalnoNorHeroAttackRendererMixin;
import calnonor.aot.client.variant.CalnoNorAttackVariantRenderContext;
import daot.AttackTitanRenderer;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import org.spongepowered.asm.mixin.injection.Inject;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HeroVariantTest {
    /**
     * The host's own family tags, saved by titanFamily and put back by cleanUp.
     */
    private final List<String> family = new ArrayList<>();

    private static class_3222 player() {
        return TestHost.get().player();
    }

    /** The host rolls a random family; an Ackerman may hold no titan, so a titan family is pinned. */
    @BeforeEach
    void titanFamily() {
        // The tags are first copied into the list and only then removed in a second pass, so the
        // tag set is never changed while its stream is running.
        player().method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).forEach(family::add);
        family.forEach(player()::method_5738);
        player().method_5780("calnonor_family:braus");
    }

    @AfterEach
    void cleanUp() {
        TestHost.type("/calnonor revoke Player batman", "/calnonor revoke Player attack");
        CalnoNorTitanSelection.setSelected(player(), "");
        TestHost.get().client().method_1507(null);
        player().method_5738("calnonor_family:braus");
        // braus is removed before the saved tags are re-added, so a host that had rolled braus
        // itself still ends up holding it.
        family.forEach(player()::method_5780);
    }

    @Test
    void variantIsGrantedAndSelectedByCommandOnlyWithItsBaseTitan() {
        // attack is not granted yet, so this select is expected to fail even though the grant of
        // batman succeeds.
        String out = TestHost.type("/calnonor grant Player batman", "/calnonor skin select Player batman");
        assertTrue(out.contains("Granted batman to Player"), out);
        assertTrue(CalnoNorHeroProgress.owns(player(), "batman"));
        // Rule: a variant of a titan not owned (batman rides on attack) cannot be selected.
        assertTrue(out.contains("[error] Could not select Batman"), out);
        // An empty string means no selection, the same value cleanUp writes back.
        assertEquals("", CalnoNorTitanSelection.getSelected(player()));

        out = TestHost.type("/calnonor grant Player attack", "/calnonor skin select Player batman", "/calnonor skin status Player");
        assertTrue(out.contains("Selected Batman for Player"), out);
        assertTrue(out.contains("Batman: unlocked, selected"), out);
        assertEquals("batman", CalnoNorTitanSelection.getSelected(player()));
        assertEquals("attack", CalnoNorHeroCatalog.base("batman"));

        // Rule: an unknown skin id is refused by the skin commands.
        out = TestHost.type("/calnonor skin unlock Player bogus", "/calnonor skin select Player bogus");
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of occurrences. For example, text ending in the phrase twice splits into 3
        // pieces, giving 2: one for unlock and one for select.
        assertEquals(2, out.split("Unknown skin: bogus", -1).length - 1, out);

        out = TestHost.type("/calnonor revoke Player batman");
        assertTrue(out.contains("Revoked batman from Player"), out);
        assertFalse(CalnoNorHeroProgress.owns(player(), "batman"));
        // Revoking a variant that is in use also clears the selection.
        assertEquals("", CalnoNorTitanSelection.getSelected(player()));
    }

    @Test
    void skinIsRemovedByCommandOnlyWhenKnownOwnedAndPermitted() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman", "/calnonor skin select Player batman");
        // Rule: removing a skin is an admin branch (permission 2).
        player().setPermissionLevel(1);
        String out;
        try {
            out = TestHost.type("/calnonor skin remove Player batman");
        } finally {
            player().setPermissionLevel(4);
        }
        assertTrue(out.contains("[error]"), out);
        assertTrue(CalnoNorHeroProgress.owns(player(), "batman"));

        out = TestHost.type("/calnonor skin remove Player batman");
        assertFalse(out.contains("[error]"), out);
        assertFalse(CalnoNorHeroProgress.owns(player(), "batman"));
        assertEquals("", CalnoNorTitanSelection.getSelected(player()), "a removed skin in use is deselected");

        // Rules: a skin not owned is refused; an unknown id and a hybrid (not a skin) are unknown skins.
        out = TestHost.type("/calnonor skin remove Player batman");
        // The third removal fails because batman is no longer owned, not because the id is
        // unknown.
        assertTrue(out.contains("[error]") && !out.contains("Unknown skin"), out);
        out = TestHost.type("/calnonor skin remove Player bogus", "/calnonor skin remove Player beast_colossal");
        assertTrue(out.contains("[error] Unknown skin: bogus") && out.contains("[error] Unknown skin: beast_colossal"), out);
    }

    /**
     * Colossal skin kill counting, through what ColossalSkinKills194Mixin and ColossalSkinNape194Mixin call. The grant
     * it leads to can't run here: the colossal skin ids join the catalog only through ColossalSkinCatalog193Mixin.
     */
    @Test
    void pureTitanKillsCountOnceEachForAColossalHolderWithinTheHitWindow() {
        // One hit built from the player is used for every defeat and note below, so each credit
        // goes to the player.
        class_1282 hit = player().method_48923().method_48802(player());
        // The four titans stand 20 blocks apart at x 3000 and beyond, on z 3000, away from
        // anything else in the test world.
        class_1309 first = pureTitan(3000), second = pureTitan(3020), late = pureTitan(3040), gone = pureTitan(3060);
        try {
            ColossalSkinProgress194.defeat(first, hit);
            assertEquals(0, ColossalSkinProgress194.progress(player()), "no colossal, no count");
            TestHost.type("/calnonor grant Player colossal");
            ColossalSkinProgress194.defeat(first, hit);
            // finalNape on a titan already defeated adds nothing, so the count stays at 1.
            ColossalSkinProgress194.finalNape(player(), first);
            assertEquals(1, ColossalSkinProgress194.progress(player()), "one credit per titan");

            // A noted hit is credited when the titan dies within 160 ticks, dropped after that.
            ColossalSkinProgress194.note(late, hit);
            // late was noted before these 161 ticks and dies only after them, past the 160-tick
            // window. second is noted after them and dies at once, so at the tick check only
            // second adds a credit: 1 becomes 2.
            TestHost.type("tick 161");
            ColossalSkinProgress194.note(second, hit);
            second.method_6033(0.0F);
            late.method_6033(0.0F);
            // A titan only removed (unloaded or despawned) within the window is dropped.
            ColossalSkinProgress194.note(gone, hit);
            // gone is noted and then only removed, never brought to zero health, so it earns no
            // credit.
            gone.method_31472();
            while (TestHost.get().server().method_3780() % 5 != 0) TestHost.type("tick");
            ColossalSkinProgress194.tick(TestHost.get().server());
            assertEquals(2, ColossalSkinProgress194.progress(player()));
        } finally {
            List.of(first, second, late, gone).forEach(class_1309::method_31472);
            ColossalSkinProgress194.shutdown();
            TestHost.type("/calnonor revoke Player colossal");
            // The count lives in a player tag with this prefix; removing it lets a rerun start
            // from zero.
            player().method_5752().removeIf(tag -> tag.startsWith("calnonor_colossal_skin_pure_kills:"));
        }
    }

    /** A pure titan an attack holder kills counts toward Grisha, through the damage and death events. */
    @Test
    void pureTitanKilledByAnAttackHolderCountsTowardGrisha() {
        TestHost.type("/calnonor grant Player attack");
        class_1309 titan = pureTitan(3060);
        // The tag snapshot lets the finally block drop every tag the kill adds, the Grisha counter
        // among them.
        List<String> before = new ArrayList<>(player().method_5752());
        try {
            // 10000 damage kills the titan, and the tick lets the death event run and credit the
            // player.
            TestHost.type("hurt " + titan.method_5628() + " 10000", "tick");
            assertTrue(player().method_5752().contains("re_legal_attack_variant_grisha_kills:1"), player().method_5752().toString());
        } finally {
            titan.method_31472();
            player().method_5752().retainAll(before);
        }
    }

    private static class_1309 pureTitan(int x) {
        String out = TestHost.type("spawn dannys-aot:titan " + x + " 64 3000");
        // The offset 7 is the length of "entity ", so the substring holds just the id of the last
        // spawned entity.
        return (class_1309) player().method_51469().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
    }

    /** Only powers are inherited or listed on the titan wheel, through what InheritanceSkinFilterMixin and TitanWheel207Mixin call. */
    @Test
    void skinsAreNeverInheritedOnlyPowersAre() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman");
        // The raw transferable list still holds the skin batman; powersOnly cuts it down to the
        // base titan alone.
        List<String> owned = MultiplayerTitanInheritanceManager.transferableTitans(player());
        assertTrue(owned.contains("batman"), owned.toString());
        assertEquals(List.of("attack"), InheritanceSkinFilter.powersOnly(owned));
        // Padding and capitals do not turn a skin id into a power: " Batman " is refused like the
        // other skin ids.
        for (String skin : List.of(" Batman ", "cart_metal", "dragon_venom", "attack_primordial", "attack_kruger")) {
            assertFalse(InheritanceSkinFilter.powerChoice(skin), skin);
        }
        assertTrue(InheritanceSkinFilter.powerChoice("beast_colossal"), "a hybrid is a titan of its own");
    }

    @Test
    void skinWheelOpensOnUAndListsTheStandardLookAndOwnedSkins() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman");
        // The key press sends the menu request, and the two ticks let it reach the server and the
        // wheel open on the client.
        String out = TestHost.type("key key.calnonor.skin_wheel", "tick 2");
        assertTrue(out.contains("re-legal-aot:titan_menu_request delivered to the server"), out);
        SkinWheelScreen206 wheel = assertInstanceOf(SkinWheelScreen206.class, TestHost.get().client().field_1755);
        // What SkinWheelSync206Mixin hands the open wheel from the menu sync.
        wheel.sync(String.join(",", CalnoNorTitanMenuServer.getOwnedMenuTitans(player())), "attack");
        assertTrue(wheel.model().entries().contains("batman"), wheel.model().entries().toString());
        // The base titan comes first, and standard("attack") marks the standard look among the
        // entries.
        assertEquals("attack", wheel.model().entries().get(0));
        assertTrue(wheel.model().standard("attack"));
    }

    @Test
    void heroVariantIsSelectedThroughTheMenu() {
        TestHost.type("/calnonor grant Player attack", "/calnonor grant Player batman");
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan("batman"));
        // Two ticks give the sent payload time to reach the server handler that stores the
        // selection.
        String out = TestHost.type("tick 2");
        assertTrue(out.contains("re-legal-aot:titan_menu_select delivered to the server"), out);
        assertEquals("batman", CalnoNorTitanSelection.getSelected(player()));
    }

    /** Through CalnoNorAttackVariantStateMixin's helper, the titan's Grisha/Primordial flags follow its owner's selections. */
    @Test
    void attackTitanFlagsFollowTheOwnersSelectionsOnEveryFifthTickOfItsFirst120() {
        // An unlocked tag and a selected tag for each of the two variants, lent to the player only
        // for this test.
        List<String> lent = List.of("re_legal_attack_variant_grisha_unlocked", "re_legal_attack_variant:grisha",
                "re_legal_attack_variant_primordial_unlocked", "re_legal_attack_variant:primordial");
        FlaggedAttack titan = new FlaggedAttack(player().method_51469());
        try {
            lent.forEach(player()::method_5780);
            // An age of 5 is on the 5-tick schedule and within the first 120 ticks, so the sync
            // runs.
            titan.field_6012 = 5;
            CalnoNorAttackVariantProgress.syncFromOwner(titan, titan, titan);
            // Without a shifter UUID there is no owner to read from, so both flags stay false.
            assertFalse(titan.grisha || titan.primordial, "no shifter, flags stay");
            titan.setShifterUUID(player().method_5667());
            CalnoNorAttackVariantProgress.syncFromOwner(titan, titan, titan);
            assertTrue(titan.grisha && titan.primordial);
            player().method_5738("re_legal_attack_variant:grisha");
            // Off the 5-tick schedule, and after tick 120, the flags keep their last values.
            for (int age : new int[] {7, 125}) {
                titan.field_6012 = age;
                CalnoNorAttackVariantProgress.syncFromOwner(titan, titan, titan);
                assertTrue(titan.grisha, "age " + age);
            }
            // 120 is a multiple of 5 and still within the window, so the sync runs. grisha falls,
            // and primordial stays because its tags are still held.
            titan.field_6012 = 120;
            CalnoNorAttackVariantProgress.syncFromOwner(titan, titan, titan);
            assertFalse(titan.grisha);
            assertTrue(titan.primordial);
        } finally {
            lent.forEach(player()::method_5738);
        }
    }

    /**
     * The renderer hook (CalnoNorHeroAttackRendererMixin) gives the Grisha titan being drawn its textures, and only while
     * drawn: both its injectors wrap the renderer's method inside which the render layers are drawn too.
     */
    @Test
    void grishaTitanBeingDrawnGetsItsTextures() {
        // Reads the first target of every @Inject on the mixin, with duplicates dropped, so one
        // distinct target shows that both injectors wrap the same method.
        List<String> targets = java.util.Arrays.stream(CalnoNorHeroAttackRendererMixin.class.getDeclaredMethods())
                .filter(m -> m.isAnnotationPresent(Inject.class)).map(m -> m.getAnnotation(Inject.class).method()[0]).distinct().toList();
        // Drops the descriptor from "(" onward, leaving the bare method name to match against
        // stack frames.
        String wrapped = targets.get(0).split("\\(")[0];
        List<Boolean> layerInside = new ArrayList<>();
        AttackTitanRenderer renderer = new AttackTitanRenderer(null);
        renderer.addRenderLayer(new GeoRenderLayer<>(renderer) {
            @Override public void render(class_4587 pose, AttackTitanEntity titan, BakedGeoModel model, class_1921 type,
                    class_4597 source, class_4588 buffer, float partialTick, int light, int overlay) {
                // Records whether a frame of the wrapped AttackTitanRenderer method is on the
                // stack while the layer draws.
                layerInside.add(StackWalker.getInstance().walk(frames -> frames.anyMatch(f -> f.getMethodName().equals(wrapped)
                        && f.getClassName().equals(AttackTitanRenderer.class.getName()))));
            }
        });
        FlaggedAttack titan = new FlaggedAttack(player().method_51469());
        titan.grisha = true;
        // The buffer source returns null for every type; the test checks only where the layer
        // runs, not what it draws.
        renderer.method_3936(titan, 0, 0, new class_4587(), type -> null, 0);
        // Both facts are checked in one assertion: exactly one wrapped method, and a single layer
        // call made inside it.
        assertEquals(List.of(1, List.of(true)), List.of(targets.size(), layerInside), targets.toString());

        // begin and end bracket the titan being drawn; outside them textureForCurrent returns
        // null, as the last assertion shows.
        CalnoNorAttackVariantRenderContext.begin(titan);
        try {
            assertEquals("re-legal-aot:textures/entity/attack_variants/grisha/attacktitan2_hardened_hands.png",
                    CalnoNorAttackVariantRenderContext.textureForCurrent(1).toString());
        } finally {
            CalnoNorAttackVariantRenderContext.end();
        }
        assertNull(CalnoNorAttackVariantRenderContext.textureForCurrent(1));
    }

    /** The attack titan with the two flags CalnoNorAttackVariantStateMixin puts on it. */
    private static final class FlaggedAttack extends AttackTitanEntity implements CalnoNorAttackVariantAccess, PrimordialAttackVariantAccess {
        /**
         * Plain fields stand in for the state CalnoNorAttackVariantStateMixin adds, so tests can
         * set and read the flags directly.
         */
        boolean grisha, primordial;
        FlaggedAttack(class_3218 world) { super(null, world); }
        @Override public boolean calnonor$isGrishaVariant() { return grisha; }
        @Override public void calnonor$setGrishaVariant(boolean value) { grisha = value; }
        @Override public boolean calnonor$isPrimordialVariant() { return primordial; }
        @Override public void calnonor$setPrimordialVariant(boolean value) { primordial = value; }
    }
}
