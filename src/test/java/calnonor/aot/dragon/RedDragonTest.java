package calnonor.aot.dragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.skill.RedDragonCombat;
import calnonor.aot.client.dragon.RedDragonClient;
import daot.TitanPowerType;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Red Dragon: shift, ride and fly with the input payload, its skills and its skins. */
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
        player().method_36456(0.0F);
        player().method_36457(0.0F);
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

    /** Owns and selects the dragon, shifts through the shift key's handler, waits out the 40-tick queue and the 80-tick shift. */
    private static RedDragonEntity shift() {
        floor(true);
        TestHost.type("/calnonor level Player 30");
        assertTrue(RedDragonProgress.grant(player()));
        CalnoNorTitanSelection.setSelected(player(), RedDragonCatalog.ID);
        assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
        TestHost.type("tick 30");
        assertEquals(null, player().method_5854(), "still counting down");
        TestHost.type("tick 11");
        assertTrue(player().method_5854() instanceof RedDragonEntity, String.valueOf(player().method_5854()));
        RedDragonEntity dragon = (RedDragonEntity) player().method_5854();
        assertTrue(dragon.pilot(player()));
        TestHost.type("tick 41");
        return dragon;
    }

    @Test
    void levelElevenIsRefusedTheDragonAndTwelveShifts() {
        floor(true);
        assertTrue(RedDragonProgress.grant(player()));
        CalnoNorTitanSelection.setSelected(player(), RedDragonCatalog.ID);
        for (int level : new int[] {11, 12}) {
            TestHost.type("/calnonor level Player " + level);
            assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
            TestHost.type("tick 41");
            assertEquals(level == 12, player().method_5854() instanceof RedDragonEntity, "level " + level);
        }
    }

    @Test
    void grantingAnUnknownSkinIsRefused() {
        String out = TestHost.type("/calnonor skins grant Player bogus");
        assertTrue(out.contains("[error] Unknown skin: bogus"), out);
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
        // The attitude RedDragonAttitudeMixin syncs: the climbing dragon noses up, and a client's state shows the packed value.
        RedDragonAttitude.State state = new RedDragonAttitude.State();
        state.advance(dragon);
        TestHost.type("key key.jump");
        Vector3f packed = state.advance(dragon);
        assertTrue(packed.y > 0.0F, String.valueOf(packed));
        RedDragonAttitude.State seen = new RedDragonAttitude.State();
        seen.receive(packed);
        assertEquals(packed.y, seen.pose(1.0F).pitch());
        // Forward held while hovering glides.
        for (int i = 0; i < 15; i++) TestHost.type("key key.forward");
        assertEquals(RedDragonEntity.GLIDE, dragon.flightMode());
    }

    @Test
    void breathDiveTailAndGaleRunForThePilot() {
        RedDragonEntity dragon = shift();
        TestHost.get().client().method_1507(null);
        for (int i = 0; i < 20; i++) TestHost.type("key key.jump");
        // The dive is steered by the rider's look, which the client packs into the input.
        player().method_36456(90.0F);
        player().method_36457(30.0F);
        assertTrue(dragon.useSkill(RedDragonEntity.DIVE));
        TestHost.type("tick 2");
        assertEquals(RedDragonEntity.DIVE, dragon.activeSkill(), "y " + dragon.method_23318());
        assertEquals(90.0F, dragon.method_36454(), 0.5F);
        TestHost.type("tick 40");
        assertFalse(dragon.airborne(), "the dive lands");
        // The breath (last) burns a pure titan standing 12 blocks ahead of the dragon.
        class_243 ahead = dragon.method_19538().method_1019(RedDragonCombat.direction(dragon.method_36454(), 0.0F).method_1021(12.0));
        class_1309 titan = null;
        for (int skill : new int[] {RedDragonEntity.GALE, RedDragonEntity.TAIL, RedDragonEntity.BREATH}) {
            if (skill == RedDragonEntity.BREATH) titan = (class_1309) pureTitan((int) ahead.field_1352, (int) ahead.field_1350);
            assertTrue(dragon.useSkill(skill), "skill " + skill);
            TestHost.type("tick 60");
            assertEquals(0, dragon.activeSkill(), "skill " + skill + " ends");
        }
        assertTrue(titan.method_6032() < titan.method_6063(), "breath hit " + titan.method_6032());
    }

    @Test
    void diveNeedsTheAirAndACastWaitsOutItsCooldown() {
        // A summoned dragon standing on the ground (riderless, the player gone far off) may not dive.
        floor(true);
        player().method_5814(0, 64, 0);
        String out = TestHost.type("/calnonor summon red_dragon");
        assertTrue(out.contains("Red Dragon summoned."), out);
        RedDragonEntity grounded = (RedDragonEntity) world().entities().stream()
                .filter(e -> e instanceof RedDragonEntity && !before.contains(e)).findFirst().orElseThrow();
        player().method_5814(0, 64, 300);
        out = TestHost.type("tick 20");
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
        String out = TestHost.type("/calnonor skins select dragon_nope", "/calnonor skins select dragon_obsidian");
        assertTrue(out.contains("skin desconhecida") && out.contains("/20 kills com o Dragao Vermelho"), out);
        RedDragonEntity dragon = shift();
        player().method_5780("calnonor_dragon_skin_kills:19");
        // A pure titan killed by the pilot counts once, through the death hook.
        class_1297 titan = pureTitan();
        out = TestHost.type("hurt " + titan.method_5628() + " 100000", "tick");
        assertTrue(out.contains("Skin do Dragao Vermelho desbloqueada: Obsidiana Magma (20 kills)"), out);
        assertEquals(20, RedDragonSkinProgress.kills(player()));
        assertTrue(RedDragonSkinProgress.unlocked(player(), "dragon_obsidian"));
        assertFalse(RedDragonSkinProgress.unlocked(player(), "dragon_frostfire"));
        out = TestHost.type("/calnonor skins select dragon_obsidian", "tick");
        assertTrue(out.contains("Skin equipada"), out);
        assertEquals("dragon_obsidian", dragon.dragonSkin());
        // The renderer the client registered draws the selected skin.
        @SuppressWarnings("unchecked")
        class_897<RedDragonEntity> renderer = EntityRendererRegistry.getFactory(RedDragonEntities.DRAGON).create(new class_5617.class_5618());
        assertEquals("re-legal-aot:textures/entity/red_dragon_skins/obsidian.png", renderer.method_3931(dragon).toString());
    }

    /** Through RedDragonStaminaMixin's helper, the attack tag lent for daot's stamina tick, and no stamina damage aloft. */
    @Test
    void staminaTickLendsTheAttackTagForTheTickAndSparesAnAirborneDragon() {
        var server = TestHost.get().server();
        String attack = TitanPowerType.ATTACK.getTagName();
        Set<UUID> lent = new HashSet<>();
        player().method_5738(attack);
        player().method_5738(RedDragonProgress.TAG);
        RedDragonStamina.start(server, lent);
        assertTrue(lent.isEmpty() && !player().method_5752().contains(attack), "neither holder nor rider");
        RedDragonEntity dragon = shift();
        player().method_5738(attack);
        RedDragonStamina.start(server, lent);
        assertEquals(Set.of(player().method_5667()), lent);
        assertTrue(player().method_5752().contains(attack));
        RedDragonStamina.end(server, lent);
        assertFalse(player().method_5752().contains(attack));
        assertTrue(lent.isEmpty());
        // A tag the rider already held is not recorded, so the end hook leaves it.
        player().method_5780(attack);
        RedDragonStamina.start(server, lent);
        RedDragonStamina.end(server, lent);
        assertTrue(player().method_5752().contains(attack));
        // The stamina tick's damage skips a flying or landing dragon, and reaches a grounded one and other bodies.
        assertTrue(dragon.airborne(), "mode " + dragon.flightMode());
        assertTrue(RedDragonStamina.skipsDamage(dragon));
        dragon.incapacitate();
        TestHost.type("tick");
        assertEquals(RedDragonEntity.LANDING, dragon.flightMode());
        assertTrue(RedDragonStamina.skipsDamage(dragon), "landing");
        TestHost.type("tick 15");
        assertEquals(RedDragonEntity.GROUND, dragon.flightMode());
        assertFalse(RedDragonStamina.skipsDamage(dragon));
        assertFalse(RedDragonStamina.skipsDamage(player()));
    }

    /** Through the wheel and heat-HUD mixins' helpers, wheel ids and icons, and when the heat bar shows. */
    @Test
    void wheelListsDragonAndSkinsAndHeatBarShowsOnlyForAHeatedRiddenDragon() {
        assertEquals(List.of("attack", "red_dragon", "dragon_obsidian", "dragon_frostfire", "dragon_venom", "dragon_lightning"),
                RedDragonWheelBridge.wheelTitans(List.of("attack")));
        Map<String, class_2960> icons = RedDragonWheelBridge.wheelIcons(Map.of("attack", class_2960.method_60655("daot", "attack.png")));
        assertEquals(6, icons.size());
        assertEquals("re-legal-aot:textures/gui/titan_wheel/red_dragon.png", icons.get("red_dragon").toString());
        assertEquals("re-legal-aot:textures/gui/titan_wheel/dragon_venom.png", icons.get("dragon_venom").toString());
        var client = TestHost.get().client();
        RedDragonEntity dragon = shift();
        assertEquals(null, RedDragonClient.heatShown(client), "no heat yet");
        assertTrue(dragon.useSkill(RedDragonEntity.FURNACE));
        TestHost.type("tick");
        assertEquals(dragon, RedDragonClient.heatShown(client));
        player().method_5848();
        TestHost.type("tick");
        assertEquals(null, RedDragonClient.heatShown(client), "not riding");
    }

    private static class_1297 pureTitan() { return pureTitan(0, 8); }

    private static class_1297 pureTitan(int x, int z) {
        String out = TestHost.type("spawn dannys-aot:titan " + x + " 64 " + z);
        return world().method_8469(Integer.parseInt(out.substring(out.lastIndexOf("entity ") + 7).trim()));
    }
}
