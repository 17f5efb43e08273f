/*
 * Spawns a warhammer titan that the test player owns and rides, lays a block at GROUND, and places
 * a crystal shell above it. It then drives ControlCenterTransferState by hand: retract, the ticks
 * to the nape, a deploy refused with the ground gone, and a deploy once the ground is back.
 * Positions are compared through assertAt to within 1e-6 blocks. cleanUp dismounts the player,
 * discards the titan, its current shell and the first shell, removes the block, and moves the
 * player back to where the test instance began.
 */
package calnonor.aot.controlcenter;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import daot.CrystalShellWarhammerEntity;
import daot.DannysAot;
import daot.WarhammerTitanEntity;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The control transfer that ControlCenterTransferMixin hands to. The mixin is not applied here,
 * so the titan is no ControlCenterTransfer and the state object is driven directly; the nape
 * discount (ControlCenterTransfer.skillStaminaCost) and the free warhammer.7 need that interface.
 */
class ControlCenterTransferStateTest {
    private static final class_2338 GROUND = new class_2338(3000, 63, 3005);
    private final class_3218 world = TestHost.get().server().method_30002();
    private final class_3222 player = TestHost.get().player();
    /**
     * Captured when the test instance is built, before the test moves the player.
     */
    private final class_243 playerStart = player.method_19538();
    private WarhammerTitanEntity titan;
    private CrystalShellWarhammerEntity shell;

    @AfterEach
    void cleanUp() {
        player.method_5848();
        if (titan != null) {
            if (titan.getCrystalShell() != null) titan.getCrystalShell().method_31472();
            titan.method_31472();
        }
        if (shell != null) shell.method_31472();
        world.method_8650(GROUND, false);
        player.method_33574(playerStart);
        TestHost.type("tick");
    }

    private static void assertAt(class_243 expected, class_1297 entity) {
        assertEquals(0.0, entity.method_19538().method_1022(expected), 1.0E-6, entity + " at " + entity.method_19538());
    }

    @Test
    void pilotIsReeledToTheNapeAndDeploysBackOnlyWhereThereIsSpace() {
        String spawned = TestHost.type("spawn dannys-aot:warhammer_titan 3000 64 3000");
        // The spawn output carries the new entity's numeric id after the word entity; the regex
        // keeps only those digits.
        int id = Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
        titan = (WarhammerTitanEntity) world.method_8469(id);
        // Setting the shifter UUID to the player's makes the player the titan's shifter before it
        // is ridden.
        titan.setShifterUUID(player.method_5667());
        assertTrue(TestHost.type("ride " + id).contains("true"));
        world.method_8652(GROUND, class_2246.field_10540.method_9564(), 3);
        // The centre of the block space directly on top of GROUND, where the crystal starts and
        // must return.
        class_243 origin = new class_243(3000.5, 64.0, 3005.5);
        shell = new CrystalShellWarhammerEntity(DannysAot.WARHAMMER_CRYSTAL_SHELL, world);
        shell.method_33574(origin);
        shell.setParentTitan(titan);
        world.method_8649(shell);
        titan.setCrystalShell(shell);

        ControlCenterTransferState transfer = new ControlCenterTransferState();
        assertTrue(transfer.canRetract(titan));
        transfer.retract(titan);
        assertEquals(ControlCenterTransfer.RETRACTING, transfer.phase());
        assertFalse(transfer.canRetract(titan));
        assertFalse(transfer.deploy(titan), "no deploy while retracting");
        // 24 reeling ticks plus 8 at the dock make 32, so after 31 ticks the phase is still
        // RETRACTING and the 32nd tick below reaches NAPE.
        for (int i = 0; i < 31; i++) transfer.tick(titan);
        assertEquals(ControlCenterTransfer.RETRACTING, transfer.phase(), "24 ticks reeling, 8 held at the dock");
        assertAt(ControlCenterMotion.dock(titan), shell);

        transfer.tick(titan);
        assertEquals(ControlCenterTransfer.NAPE, transfer.phase());
        assertTrue(shell.method_31481(), "the docked shell is gone");
        assertNull(titan.getCrystalShell());
        assertAt(ControlCenterMotion.seat(titan), player);
        class_243[] placed = new class_243[1];
        // positionPilot reports through the callback where it puts the pilot; the one-slot array
        // carries the coordinates out of the lambda.
        assertTrue(ControlCenterMotion.positionPilot(titan, transfer.phase(), player, (e, x, y, z) -> placed[0] = new class_243(x, y, z)));
        assertEquals(0.0, placed[0].method_1022(ControlCenterMotion.seat(titan)), 1.0E-6, "the pilot rides at the seat");

        world.method_8650(GROUND, false);
        // With the block removed, deploy fails and leaves the phase and the missing shell as they
        // were.
        assertFalse(transfer.deploy(titan), "no ground for the crystal anywhere near");
        assertEquals(ControlCenterTransfer.NAPE, transfer.phase());
        assertNull(titan.getCrystalShell());

        world.method_8652(GROUND, class_2246.field_10540.method_9564(), 3);
        assertTrue(transfer.deploy(titan));
        assertEquals(ControlCenterTransfer.CRYSTAL, transfer.phase());
        CrystalShellWarhammerEntity placedShell = titan.getCrystalShell();
        assertNotNull(placedShell);
        assertFalse(placedShell.method_31481());
        assertSame(titan, placedShell.getParentTitan());
        assertAt(origin, placedShell);
        // The pilot is set down half a block below the new crystal's position.
        assertAt(origin.method_1031(0.0, -0.5, 0.0), player);
        assertTrue(transfer.canRetract(titan), "a new retraction can start from the new crystal");
    }
}
