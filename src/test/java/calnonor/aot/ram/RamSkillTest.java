/*
 * Exercises the ram beast helpers that mixins call. It covers the RamSkill enum's ids and parsing,
 * the menu insertion in RamPolish, the momentum-based steering factor in RamCombat and the
 * cooldown clamp in RamTiming. It also covers the presentation hooks, which pick an animation
 * resource and append an eye layer to a beast renderer. HeroBeast gives the presentation checks an
 * entity whose hero variant is set directly in its constructor.
 */
package calnonor.aot.ram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;
import daot.BeastTitanEntity;
import daot.BeastTitanRenderer;
import java.util.List;
import net.minecraft.class_1937;
import net.minecraft.class_5617;
import org.junit.jupiter.api.Test;

/** What the ram mixins call: the catalog hooks (Skills/Loadout/Progression/Cooldown/Menu) and the steering (BeastMixin). */
class RamSkillTest {
    @Test
    void nineSkillsWithOneBasedIdsThatTheCatalogHooksParseBackAndAMenuEntryAfterBeast() {
        assertEquals(9, RamSkill.values().length);
        // Every constant must round-trip through its id, so two constants can never share an id
        // string.
        for (RamSkill skill : RamSkill.values()) assertEquals(skill, RamSkill.fromId(skill.id()));
        // Ids are one-based, so the first constant is beast_ram.1; beast_ram.0 and beast_ram.10
        // (one past the ninth) are both rejected, as is an id with another prefix.
        assertEquals("beast_ram.1", RamSkill.RAM_CHARGE.id());
        assertNull(RamSkill.fromId("beast_ram.0"));
        assertNull(RamSkill.fromId("beast_ram.10"));
        assertNull(RamSkill.fromId("beast.1"));
        // The upper-case variant name is accepted, while a skill id carrying its number suffix is
        // not.
        assertTrue(RamSkill.isRam("BEAST_RAM"));
        assertFalse(RamSkill.isRam("beast_ram.1"));
        // beast_ram is inserted right after beast; when beast is absent from the list, it is
        // appended at the end instead.
        assertEquals(List.of("a", "beast", "beast_ram", "b"), RamPolish.skillMenu(List.of("a", "beast", "b")));
        assertEquals(List.of("a", "beast_ram"), RamPolish.skillMenu(List.of("a")));
    }

    @Test
    void steeringLoosensWithMomentumAndCooldownsStayWithinTheirTotal() {
        // The factor is 1 at momentum -1 and 0.2 and 0.625 at both 0.45 and 3, so the test pins a
        // full-control floor and a capped loosening.
        assertEquals(1f, RamCombat.turnControl(-1));
        assertEquals(1f, RamCombat.turnControl(0.2f));
        assertEquals(0.625f, RamCombat.turnControl(0.45f), 1e-6f);
        assertEquals(0.625f, RamCombat.turnControl(3), 1e-6f);
        // The cases fit a clamp of the first argument minus the second into 0..total: 100-150
        // gives 0, 200-150 gives 50, and 10000-0 is cut to 300.
        assertEquals(0, RamTiming.remaining(100, 150, 300));
        assertEquals(50, RamTiming.remaining(200, 150, 300));
        assertEquals(300, RamTiming.remaining(10_000, 0, 300));
    }

    /** The ram's look, as BeastModelMixin and BeastRendererMixin hand it over. */
    @Test
    void onlyTheRamBeastTakesTheRamAnimationsAndEveryBeastRendererGetsOneEyeLayer() {
        class_1937 world = TestHost.get().server().method_30002();
        // A plain beast and a hero beast of another variant both get null; only the variant equal
        // to RamSkill.ID maps to the beast_ram animation file.
        assertNull(RamPresentation.animationResource(new BeastTitanEntity(null, world)));
        assertNull(RamPresentation.animationResource(new HeroBeast(world, "beast_colossal")));
        assertEquals("re-legal-aot:animations/hero_variants/beast_ram.animation.json",
                String.valueOf(RamPresentation.animationResource(new HeroBeast(world, RamSkill.ID))));

        // The new layer must land at index equal to the old layer count, that is, appended after
        // every existing layer.
        BeastTitanRenderer renderer = new BeastTitanRenderer(new class_5617.class_5618());
        int before = renderer.getRenderLayers().size();
        RamEyeLayer.addTo(renderer);
        assertEquals(before + 1, renderer.getRenderLayers().size());
        assertTrue(renderer.getRenderLayers().get(before) instanceof RamEyeLayer);
    }

    /** A beast carrying the hero variant that the hero mixin keeps on titans. */
    private static final class HeroBeast extends BeastTitanEntity implements CalnoNorHeroEntityAccess {
        /**
         * Kept mutable because the access interface requires a setter; the base is fixed to beast.
         */
        private String variant;
        HeroBeast(class_1937 world, String variant) { super(null, world); this.variant = variant; }
        @Override public String calnonor$getHeroVariant() { return variant; }
        @Override public void calnonor$setHeroVariant(String id) { variant = id; }
        @Override public String calnonor$heroBase() { return "beast"; }
    }
}
