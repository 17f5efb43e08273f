/*
 * Tests how themed ODM gear changes what is drawn. A texture lookup uses the stack's own theme.
 * For an empty stack it uses whatever item context was pushed, and for an owner it uses the stack
 * held in the main hand. A theme model replaces the flat model only once the model manager holds
 * one under the theme's id. Each test undoes its changes to the item context, the player's hand
 * and the model manager in finally blocks.
 */
package calnonor.aot.client.odm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.odm.OdmSkinCatalog;
import calnonor.aot.odm.OdmSkinEquipment;
import daot.DannysAot;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class OdmSkinRenderingTest {
    /**
     * Through what CalnoNorOdmSkinArmorMixin, CalnoNorOdmSkinBladeMixin and CalnoNorOdmSkinFlyingSpearMixin
     * ask, themed gear, the item being drawn and the spear's owner give the theme's texture; unthemed keep theirs.
     */
    @Test
    void themedGearTheItemBeingDrawnAndTheSpearsOwnerGiveTheThemesTexture() {
        class_2960 gear = class_2960.method_60655("dannys-aot", "textures/armor/odm_gear.png");
        // The catalog's resolved path for gold, kept as text, is the expected result of every
        // themed lookup below.
        String gold = OdmSkinCatalog.resolveTexture("gold", gear).toString();
        assertTrue(gold.startsWith("re-legal-aot:textures/odm_skins/"), gold);
        class_1799 stack = new class_1799(DannysAot.ODM_GEAR);
        assertEquals(gear, OdmSkinRendering.texture(stack, gear), "no theme");
        assertTrue(OdmSkinEquipment.setTheme(stack, "gold"));
        assertEquals(gold, OdmSkinRendering.texture(stack, gear).toString());

        // An empty stack carries no theme, and with no context pushed it keeps the default
        // texture.
        assertEquals(gear, OdmSkinRendering.texture(class_1799.field_8037, gear));
        // pushItemContext returns the context it replaces; restoring that value in finally puts it
        // back even if the assertion fails.
        class_1799 previous = OdmSkinRendering.pushItemContext(stack);
        try {
            assertEquals(gold, OdmSkinRendering.texture(class_1799.field_8037, gear).toString());
        } finally {
            OdmSkinRendering.restoreItemContext(previous);
        }

        class_3222 player = TestHost.get().player();
        // Saved so the main hand can be given back its original stack.
        class_1799 held = player.method_6047();
        player.method_6122(class_1268.field_5808, stack);
        try {
            assertEquals(gold, OdmSkinRendering.ownerTexture(player, gear).toString());
        } finally {
            player.method_6122(class_1268.field_5808, held);
        }
        // With the original stack back in hand, the owner lookup returns the default texture
        // again.
        assertEquals(gear, OdmSkinRendering.ownerTexture(player, gear));
    }

    /**
     * The client initializer names the theme models to the model loader; once loaded, the item
     * renderer's hook (CalnoNorOdmSkinItemModelMixin) draws themed gear with them.
     */
    @Test
    void themedGearIsDrawnWithTheThemeModelTheClientRegistered() {
        TestHost.get();
        List<class_2960> loaded = new ArrayList<>();
        // Runs each registered plugin against a collector, so the test sees every model id the
        // client asked the loader to add.
        ModelLoadingPlugin.PLUGINS.forEach(plugin -> plugin.onInitializeModelLoader(loaded::addAll));
        class_2960 gold = OdmSkinRendering.modelId("gold", "odm_gear");
        assertTrue(loaded.contains(gold), loaded.toString());

        class_1092 models = TestHost.get().client().method_1554();
        // Two empty models that serve only as identities for assertSame.
        class_1087 plain = new class_1087() {}, themed = new class_1087() {};
        class_1799 stack = new class_1799(DannysAot.ODM_GEAR);
        OdmSkinEquipment.setTheme(stack, "gold");
        // Until something is stored under the theme id, flatModel returns the model it was given.
        assertSame(plain, OdmSkinRendering.flatModel(stack, plain), "not loaded");
        models.putModel(gold, themed);
        try {
            assertSame(themed, OdmSkinRendering.flatModel(stack, plain));
        } finally {
            // Stores the manager's method_4744 model under the id, so later lookups no longer
            // return the test's model.
            models.putModel(gold, models.method_4744());
        }
    }
}
