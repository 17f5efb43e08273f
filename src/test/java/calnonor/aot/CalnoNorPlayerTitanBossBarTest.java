/*
 * Reads the colossal titan's private bossBar and that bar's private players set by reflection,
 * then calls CalnoNorPlayerTitanBossBar.tick by hand: with no rider the added watcher stays a
 * viewer, and once the host rides the titan the set is emptied. finally detaches the host, puts it
 * back at 0, 64, 0 and removes the watcher.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import daot.ColossalTitanEntity;
import daot.DannysAot;
import java.lang.reflect.Field;
import java.util.Set;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The titan mod's tick is hooked by CalnoNorPlayerTitanBossBarMixin (not applied): the test calls its helper. */
class CalnoNorPlayerTitanBossBarTest {
    @Test
    void playerControlledTitanShowsNoBossBar() throws Exception {
        class_3222 player = TestHost.get().player();
        class_3222 watcher = CalnoNorCommandsTest.join("Watcher");
        ColossalTitanEntity titan = DannysAot.COLOSSAL_TITAN.method_5883(TestHost.get().server().method_30002());
        try {
            Field field = ColossalTitanEntity.class.getDeclaredField("bossBar");
            field.setAccessible(true);
            class_3213 bar = (class_3213) field.get(titan);
            Field players = class_3213.class.getDeclaredField("players");
            players.setAccessible(true);
            // viewers is the bar's own set object, so the asserts below see what tick changes
            // without reading the field again.
            Set<?> viewers = (Set<?>) players.get(bar);

            bar.method_14088(watcher);
            CalnoNorPlayerTitanBossBar.tick(titan);
            assertEquals(Set.of(watcher), viewers, "a titan nobody rides keeps its bar");

            assertTrue(player.method_5804(titan));
            CalnoNorPlayerTitanBossBar.tick(titan);
            assertTrue(viewers.isEmpty());
        } finally {
            player.method_5848();
            player.method_5814(0, 64, 0);
            CalnoNorCommandsTest.leave(watcher);
        }
    }
}
