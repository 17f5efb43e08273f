/*
 * Sends lance aim packets through the client networking of the host and reads back what the server
 * kept, then checks the lance item's registration. An aim counts only while the sender rides the
 * Osseous Titan. A hand point far from the rider is not kept, and the aim lapses after twelve
 * ticks. The finally block dismounts the player, moves them back and removes the titan and
 * anything else within 64 blocks that is not a player.
 */
package calnonor.aot.lance321;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.TestHost;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class LanceModule321Test {
    @Test
    void aimSentByTheRiderOfAnOsseousTitanIsKeptTwelveTicksWithBadHandsAndScalesTamed() {
        class_3222 p = TestHost.get().player();
        OsseousTitanEntity titan = CalnoNorAotEntities.OSSEOUS.method_5883(p.method_51469());
        titan.method_5814(0, 64, 0);
        p.method_51469().method_8649(titan);
        class_243 target = new class_243(0, 64, 60);
        try {
            // Not riding: the server drops the aim.
            ClientPlayNetworking.send(new LanceAim321(titan.method_5628(), p.method_33571(), target, null, 1));
            // One tick lets the packet reach the server before the kept aim is read.
            TestHost.type("tick 1");
            assertNotEquals(target, LanceRuntime321.target(titan, p));

            p.method_5873(titan, true);
            // The hand point is 400 blocks out, and the sent value 10 does not come back as the
            // scale; the server keeps 4.
            class_243 farHand = new class_243(0, 64, 400);
            ClientPlayNetworking.send(new LanceAim321(titan.method_5628(), p.method_33571(), target, farHand, 10));
            TestHost.type("tick 1");
            assertEquals(target, LanceRuntime321.target(titan, p));
            assertEquals(4f, LanceRuntime321.scale(titan, p));
            assertNotEquals(farHand, LanceRuntime321.hand(titan, p));
            // After 13 more ticks the aim is past the twelve ticks it is kept, so the target is
            // gone.
            TestHost.type("tick 13");
            assertNotEquals(target, LanceRuntime321.target(titan, p));
        } finally {
            p.method_5848();
            p.method_5814(0, 64, 0);
            p.method_51469().method_8390(class_1297.class, titan.method_5829().method_1014(64), e -> !(e instanceof class_1657)).forEach(class_1297::method_31472);
        }
    }

    @Test
    void osseousLanceIsAPlainItemStackingToOne() {
        // Looks the item up by id in the registry, then checks it is the module's ITEM and that
        // method_7882 gives 1.
        var item = class_7923.field_41178.method_10223(class_2960.method_60655("re-legal-aot", "osseous_lance"));
        assertEquals(LanceModule321.ITEM, item);
        assertEquals(1, item.method_7882());
    }
}
