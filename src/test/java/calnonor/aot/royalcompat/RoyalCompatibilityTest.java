package calnonor.aot.royalcompat;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.FoundingTitanProgress;
import com.zekescream.FounderCommands;
import com.zekescream.FounderOrders;
import com.zekescream.ZekeScreamServer;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The ZekeScream hooks apply with that mod loaded and are all refused without it. */
class RoyalCompatibilityTest {
    private static final String[] TARGETS = {"daot.network.ModNetworking", "com.zekescream.client.FounderBar",
            "com.zekescream.FounderCommands", "com.zekescream.RoyalNpcEntity", "com.zekescream.Rumbling"};

    @AfterEach
    void restore() { System.clearProperty("host.absent"); }

    @Test
    void pluginFollowsTheLoadedMod() {
        for (String absent : new String[] {"", "zeke_scream"}) {
            System.setProperty("host.absent", absent);
            RoyalCompatibility plugin = new RoyalCompatibility();
            plugin.onLoad("calnonor.aot.royalcompat.mixin");
            for (String target : TARGETS) assertEquals(absent.isEmpty(), plugin.shouldApplyMixin(target, "m"), target);
        }
    }

    /** What the rewritten ZekeScream calls (RoyalFounders) and the slot keys ask (RoyalInputs), for the add-on founder's pilot. */
    @Test
    void ownFounderPilotCommandsAndRumblesOnlyWithRoyalBlood() {
        class_3222 p = TestHost.get().player();
        List<String> family = p.method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).toList();
        family.forEach(p::method_5738);
        p.method_5780("calnonor_family:braus"); // an Ackerman may hold no titan
        CalnoNorFoundingTitanEntity titan = CalnoNorAotEntities.FOUNDING_TITAN.method_5883(p.method_51469());
        titan.method_5814(0, 64, 0);
        p.method_51469().method_8649(titan);
        try {
            // Not riding a founder of this mod: ZekeScream's own answers stand.
            assertFalse(RoyalFounders.canStartRumbling(p));
            assertTrue(RoyalFounders.commandAccess(Set.of("x"), "x", p));
            titan.setShifterUUID(p.method_5667());
            p.method_5873(titan, true);
            assertTrue(RoyalFounders.usesFounderBar(titan));
            // Royal blood but not owning the founder: refused, and told why.
            ZekeScreamServer.grantRoyalBlood(p.method_5667());
            assertFalse(RoyalFounders.canStartRumbling(p));
            assertFalse(RoyalFounders.canUseRumblingControls(p, 1));
            assertTrue(FoundingTitanProgress.grant(p));
            CalnoNorTitanSelection.setSelected(p, "founding");
            assertEquals("founding", RoyalFounders.selectedForOrder(p));
            assertTrue(RoyalFounders.canStartRumbling(p));
            assertTrue(RoyalFounders.commandAccess(Set.of(), "x", p));
            // The owner without royal blood is refused.
            ZekeScreamServer.revokeRoyalBlood(p.method_5667());
            assertFalse(RoyalFounders.canStartRumbling(p) || RoyalFounders.commandAccess(Set.of(), "x", p));

            // Slots 1-8 go to the founder bar only while it is open for a player who can command.
            FounderOrders.addFounder(p.method_5667());
            assertFalse(RoyalInputs.consumes(p, 1));
            FounderCommands.setBarOpen(p, true);
            assertTrue(RoyalInputs.consumes(p, 1) && RoyalInputs.consumes(p, 8));
            assertFalse(RoyalInputs.consumes(p, 0) || RoyalInputs.consumes(p, 9));
        } finally {
            FounderCommands.setBarOpen(p, false);
            FounderOrders.removeFounder(p.method_5667());
            ZekeScreamServer.revokeRoyalBlood(p.method_5667());
            p.method_5848();
            titan.method_37908().method_8390(class_1297.class, titan.method_5829().method_1014(64),
                    e -> !(e instanceof class_1657)).forEach(class_1297::method_31472);
            p.method_5814(0, 64, 0);
            FoundingTitanProgress.revoke(p);
            CalnoNorTitanSelection.setSelected(p, "");
            p.method_5738("calnonor_family:braus");
            family.forEach(p::method_5780);
        }
    }
}
