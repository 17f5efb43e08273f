package calnonor.aot.dragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.CalnoNorTitanSelection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Red Dragon (issue 13): shift, ride and fly with the input payload, its skills and its skins. */
class RedDragonTest {
    private Set<String> tags;
    private Set<class_1297> before;

    @BeforeEach
    void snapshot() {
        tags = new HashSet<>(player().method_5752());
        before = new HashSet<>(world().entities());
        // The family drawn at join may be Ackerman, who can hold no titan.
        player().method_5752().removeIf(tag -> tag.startsWith("calnonor_family:"));
    }

    @AfterEach
    void restore() {
        floor(false);
        player().method_5848();
        for (class_1297 e : List.copyOf(world().entities())) if (!before.contains(e)) e.method_31472();
        player().method_5752().retainAll(tags);
        player().method_5752().addAll(tags);
        player().method_5814(0, 64, 0);
        TestHost.type("tick");
    }

    /** A stone floor under the spawn point (the stand-in world is air), laid or taken up. */
    private static void floor(boolean lay) {
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) {
            class_2338 pos = new class_2338(x, 63, z);
            if (lay) world().method_8652(pos, class_2246.field_10540.method_9564(), 3);
            else world().method_8650(pos, false);
        }
    }

    private static class_3222 player() { return TestHost.get().player(); }
    private static class_3218 world() { return TestHost.get().server().method_30002(); }

    /** Owns and selects the dragon, shifts through the key's handler, waits out the 40-tick queue and the 80-tick shift. */
    private static RedDragonEntity shift() {
        floor(true);
        TestHost.type("/calnonor level Player 30");
        assertTrue(RedDragonProgress.grant(player()));
        CalnoNorTitanSelection.setSelected(player(), RedDragonCatalog.ID);
        assertTrue(RedDragonTransformation.handle(player(), world(), () -> {}));
        TestHost.type("tick 41");
        assertTrue(player().method_5854() instanceof RedDragonEntity, String.valueOf(player().method_5854()));
        RedDragonEntity dragon = (RedDragonEntity) player().method_5854();
        assertTrue(dragon.pilot(player()));
        TestHost.type("tick 41");
        return dragon;
    }

    @Test
    void shiftedPilotFliesWithTheKeysThroughTheInputPayload() {
        RedDragonEntity dragon = shift();
        TestHost.get().client().method_1507(null); // keys reach the dragon only with no screen open
        double y = dragon.method_23318();
        String out = TestHost.type("key key.jump", "tick 3");
        assertTrue(out.contains("[payload C2S] re-legal-aot:red_dragon_input"), out);
        assertTrue(dragon.airborne(), "mode " + dragon.flightMode());
        assertTrue(dragon.method_23318() > y, y + " -> " + dragon.method_23318());
        // Forward held while hovering glides.
        for (int i = 0; i < 15; i++) TestHost.type("key key.forward");
        assertEquals(RedDragonEntity.GLIDE, dragon.flightMode());
    }

    @Test
    void breathDiveTailAndGaleRunForThePilot() {
        RedDragonEntity dragon = shift();
        ClientPlayNetworking.send(new RedDragonInput(dragon.method_5628(), 0.0F, 0.0F, 1.0F, false));
        TestHost.type("tick 12");
        assertTrue(dragon.useSkill(RedDragonEntity.DIVE));
        TestHost.type("tick 40");
        assertFalse(dragon.airborne(), "the dive lands");
        for (int skill : new int[] {RedDragonEntity.GALE, RedDragonEntity.TAIL, RedDragonEntity.BREATH}) {
            assertTrue(dragon.useSkill(skill), "skill " + skill);
            TestHost.type("tick 60");
            assertEquals(0, dragon.activeSkill(), "skill " + skill + " ends");
        }
    }

    @Test
    void diveNeedsTheAirAndACastWaitsOutItsCooldown() {
        // A dragon standing on the ground (riderless here, far from the player) may not dive.
        floor(true);
        player().method_5814(0, 64, 300);
        String out = TestHost.type("spawn re-legal-aot:red_dragon 0 64 0", "tick 20");
        RedDragonEntity grounded = (RedDragonEntity) world().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        assertEquals(RedDragonEntity.GROUND, grounded.flightMode(), out);
        assertFalse(grounded.useSkill(RedDragonEntity.DIVE));
        grounded.method_31472();
        player().method_5814(0, 64, 0);

        RedDragonEntity dragon = shift();
        assertTrue(dragon.useSkill(RedDragonEntity.GALE));
        // Incapacitated, the cast stops at once; once it recovers the gale is still cooling down.
        dragon.incapacitate();
        TestHost.type("tick 101");
        assertEquals(0, dragon.activeSkill());
        assertFalse(dragon.useSkill(RedDragonEntity.GALE), "gale on cooldown");
    }

    @Test
    void skinsUnlockWithPilotKillsAndSelectRejectsUnknownOrLockedIds() {
        assertEquals(0, RedDragonSkinProgress.commandSelect(player().method_5671(), player(), "dragon_nope"));
        assertEquals(0, RedDragonSkinProgress.commandSelect(player().method_5671(), player(), "dragon_obsidian"));
        RedDragonEntity dragon = shift();
        player().method_5780("calnonor_dragon_skin_kills:19");
        // A pure titan killed by the pilot counts once, through the death hook.
        class_1297 titan = pureTitan();
        String out = TestHost.type("hurt " + titan.method_5628() + " 100000", "tick");
        assertTrue(out.contains("Skin do Dragao Vermelho desbloqueada: Obsidiana Magma (20 kills)"), out);
        assertEquals(20, RedDragonSkinProgress.kills(player()));
        assertTrue(RedDragonSkinProgress.unlocked(player(), "dragon_obsidian"));
        assertFalse(RedDragonSkinProgress.unlocked(player(), "dragon_frostfire"));
        assertEquals(1, RedDragonSkinProgress.commandSelect(player().method_5671(), player(), "dragon_obsidian"));
        TestHost.type("tick");
        assertEquals("dragon_obsidian", dragon.dragonSkin());
        // The renderer the client registered draws the selected skin.
        @SuppressWarnings("unchecked")
        class_897<RedDragonEntity> renderer = EntityRendererRegistry.getFactory(RedDragonEntities.DRAGON).create(new class_5617.class_5618());
        assertEquals("re-legal-aot:textures/entity/red_dragon_skins/obsidian.png", renderer.method_3931(dragon).toString());
    }

    private static class_1297 pureTitan() {
        String out = TestHost.type("spawn dannys-aot:titan 0 64 8");
        return world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
    }
}
