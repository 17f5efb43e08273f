/*
 * Sets up the add-on's client side once at start-up: three key bindings, renderers for six entity
 * types, the HUD and client-state hooks, receivers for server payloads, disconnect resets and
 * end-of-tick handlers. Server data flows one way here: each receiver copies a payload into a
 * client-side holder such as CalnoNorClientLoadouts or CalnoNorClientProgression, or shows a
 * screen built from it. The disconnect handlers clear those holders, so a later connection starts
 * empty until its own payloads arrive. The tick handlers read the static key fields, which are
 * assigned at the top of onInitializeClient.
 */
package com.example.client;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.client.AttackCrystalCocoonClientState;
import calnonor.aot.client.CosmicWarhammerEffectRenderer;
import calnonor.aot.client.FoundingTitanRenderer;
import calnonor.aot.client.FourArmsTitanRenderer;
import calnonor.aot.client.FriedaMindControlClientState;
import calnonor.aot.client.OriginalTitanRenderer;
import calnonor.aot.client.OsseousTitanRenderer;
import calnonor.aot.client.WarhammerMetalShieldInput;
import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;
import calnonor.aot.client.gui.CalnoNorHumanPassivesScreen;
import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.client.gui.CalnoNorTitanInheritanceScreen;
import calnonor.aot.client.gui.CalnoNorTitanScreen;
import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillHud;
import calnonor.aot.client.odm.OdmSkinRendering;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.progression.CalnoNorDmzHud;
import calnonor.aot.client.progression.CalnoNorProgressionHud;
import calnonor.aot.client.quest.LeviQuestClientState;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skill.CalnoNorClientTitanUpgrades;
import calnonor.aot.client.skill.CalnoNorCustomAbilityHud;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.client.ymir.YmirRenderer;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.network.CosmicSkillPayloads;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicWarhammerEffects;
import calnonor.aot.ymir.YmirEntity;

/**
 * The add-on's client initializer. It owns the key bindings the client code reads and runs the
 * client start-up calls that nothing else in the mod makes: the receivers of the server's payloads,
 * the renderers of the add-on's entities, the HUDs and the client tick hooks.
 */
@Environment(EnvType.CLIENT)
public final class ReLegalAotClient implements ClientModInitializer {
    /**
     * Opens the titan wheel; CalnoNorTitanScreen reads it to tell the key's release.
     */
    public static class_304 TITAN_MENU;
    /**
     * Switches human-skill mode on foot; FamilyClientBinding1987Mixin hands it to the titan-riding
     * side as well.
     */
    private static class_304 HUMAN_SKILL_MODE;
    /**
     * Opens the human passives screen, whose nav buttons lead to the career and human-skills screens.
     */
    public static class_304 CAREER;

    @Override
    public void onInitializeClient() {
        // All three bindings go through key(), so they share one category; 0, H and K are only the
        // GLFW default codes, and the client code reads these binding objects, not the codes.
        TITAN_MENU = key("key.calnonor.titan_menu", GLFW.GLFW_KEY_0);
        HUMAN_SKILL_MODE = key("key.calnonor.human_skill_mode", GLFW.GLFW_KEY_H);
        CAREER = key("key.calnonor.career", GLFW.GLFW_KEY_K);

        // Four types from CalnoNorAotEntities and one each from CosmicWarhammerEffects and
        // YmirEntity are paired with renderer constructor references, which the registry calls,
        // not this class.
        EntityRendererRegistry.register(CalnoNorAotEntities.OSSEOUS, OsseousTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FOUR_ARMS_TITAN, FourArmsTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.ORIGINAL_TITAN, OriginalTitanRenderer::new);
        EntityRendererRegistry.register(CalnoNorAotEntities.FOUNDING_TITAN, FoundingTitanRenderer::new);
        EntityRendererRegistry.register(CosmicWarhammerEffects.TYPE, CosmicWarhammerEffectRenderer::new);
        EntityRendererRegistry.register(YmirEntity.TYPE, YmirRenderer::new);

        // Each call lets the named class register its own HUD or client-state hooks; nothing they
        // return is kept here.
        CalnoNorClientHumanSkills.register();
        CalnoNorHumanSkillHud.register();
        CalnoNorClientCombatStance.register();
        CalnoNorAckermanClientState.register();
        LeviQuestClientState.register();
        CalnoNorCustomAbilityHud.register();
        CalnoNorProgressionHud.register();
        CalnoNorDmzHud.register();
        OdmSkinRendering.registerModels();

        // The server's copies of the player's titan, career and cosmic data.
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SyncUnlocks.TYPE,
                (payload, context) -> CalnoNorClientLoadouts.syncUnlocks(payload.unlocked()));
        // Kills and level go into CalnoNorClientTitanProgression, a holder separate from the
        // unlock list and loadout slots that CalnoNorClientLoadouts keeps.
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SyncMastery.TYPE,
                (payload, context) -> CalnoNorClientTitanProgression.sync(payload.kills(), payload.level()));
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SyncUpgrades.TYPE,
                (payload, context) -> CalnoNorClientTitanUpgrades.sync(payload.upgrades()));
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SyncLoadout.TYPE,
                (payload, context) -> CalnoNorClientLoadouts.sync(payload.titan(), payload.slots()));
        // The offered titans arrive as one comma-joined string: "attack,jaw" becomes [attack,
        // jaw], and an empty string becomes a one-element list holding "", because String.split
        // never returns an empty array for empty input.
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.InheritanceChoices.TYPE,
                (payload, context) -> context.client().method_1507(new CalnoNorTitanInheritanceScreen(
                        payload.prompt(), payload.warning(), List.of(payload.titans().split(",")))));
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.MindControlView.TYPE,
                (payload, context) -> FriedaMindControlClientState.sync(context.client(), payload.entityId(), payload.active()));
        // The state is stored before the optional screen is built, so a progression screen that
        // reads CalnoNorClientProgression shows this payload's values rather than the previous
        // ones.
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.SyncProgression.TYPE, (payload, context) -> {
            CalnoNorClientProgression.sync(payload);
            if (payload.openScreen()) context.client().method_1507(new CalnoNorProgressionScreen());
        });
        // All four values go into CosmicAbilitySystem in one call, and resetClientState on
        // disconnect clears them again.
        ClientPlayNetworking.registerGlobalReceiver(CosmicSkillPayloads.Hud.TYPE, (payload, context) ->
                CosmicAbilitySystem.setClientState(payload.cooldowns(), payload.charge(), payload.active(), payload.worldTime()));
        // Together the four DISCONNECT handlers reset every holder that a receiver here fills,
        // plus the stamina and shield-input state, so data from one server is not carried into the
        // next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            CalnoNorClientLoadouts.reset();
            CalnoNorClientTitanUpgrades.reset();
            CalnoNorClientTitanProgression.reset();
            CalnoNorTitanStaminaClientState.clear();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CalnoNorClientProgression.reset());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CosmicAbilitySystem.resetClientState());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            FriedaMindControlClientState.reset(client);
            WarhammerMetalShieldInput.reset();
        });
        // HUMAN_SKILL_MODE is private and passed only here; the lambda reads the static field on
        // each tick, so it must already be set, which the first lines of this method ensure.
        ClientTickEvents.END_CLIENT_TICK.register(client -> CalnoNorClientHumanSkills.tick(client, HUMAN_SKILL_MODE));
        // The menu reaches the titan wheel while it is open. SkinWheelSync206Mixin hooks the end of
        // this lambda by its name, so it stays the fourteenth lambda of this class.
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SyncMenu.TYPE, (payload, context) -> {
            // The stored selection is updated whether or not the wheel is open; only when
            // client.field_1755 is a CalnoNorTitanScreen does that screen also get the list, the
            // active titan and the two progress values.
            CalnoNorClientLoadouts.syncSelected(payload.activeTitan());
            if (context.client().field_1755 instanceof CalnoNorTitanScreen screen) {
                // Arrays.asList gives a fixed-size list over the split array, so the screen cannot
                // add to or remove from it; an empty titans string still yields one empty entry.
                screen.setAvailableTitans(Arrays.asList(payload.titans().split(",")), payload.activeTitan(),
                        payload.grishaProgress(), payload.warhammerProgress());
            }
        });
        ClientTickEvents.END_CLIENT_TICK.register(ReLegalAotClient::tick);
        // The crystal-cocoon movement lock, the mind-control lock and the shield input all run at
        // the end of every tick, each given the client.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            AttackCrystalCocoonClientState.lockMovementKeys(client);
            FriedaMindControlClientState.lock(client);
            WarhammerMetalShieldInput.tick(client);
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // method_1436 is called until it returns false, so each true result is used up in this
            // tick; one that comes while a screen is open or with no player is dropped, not kept
            // for a later tick.
            while (CAREER.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) client.method_1507(new CalnoNorHumanPassivesScreen());
            }
        });
    }

    /**
     * Every binding shares class_3675.class_307.field_1668 and the "category.calnonor" category;
     * the name is the id tests press it by, as in key key.calnonor.titan_menu.
     */
    private static class_304 key(String name, int code) {
        return KeyBindingHelper.registerKeyBinding(new class_304(name, class_3675.class_307.field_1668, code, "category.calnonor"));
    }

    /**
     * A press of the titan-menu key opens the wheel when no other screen is open; presses made
     * without a player are dropped.
     */
    private static void tick(class_310 client) {
        // The guard is checked once per true result, with the same two conditions as the career
        // handler in the other order.
        while (TITAN_MENU.method_1436()) {
            if (client.field_1724 != null && client.field_1755 == null) CalnoNorTitanScreen.open(client);
        }
    }
}
