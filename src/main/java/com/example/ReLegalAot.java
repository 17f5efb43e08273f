/*
 * Everything runs once from onInitialize, which registers first and hooks in later. Content comes
 * first: game rules, balance data, entity types, the syringe items and the creative tab. Next come
 * the payload types, then the systems and receivers that use them, then the commands. Last come
 * the event hooks, whose listeners run in the order they are added, so later calls in each event
 * see the effects of earlier ones. Most hooks pass the player or world straight to static methods
 * of the add-on's systems, so per-player and per-world state lives in those classes rather than
 * here.
 */
package com.example;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import daot.ShifterTitan;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.CalnoNorCommands;
import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.FoundingColossalSummonManager;
import calnonor.aot.FriedaReissManager;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.OsseousShifterManager;
import calnonor.aot.RaidManager;
import calnonor.aot.VillagerShifterManager;
import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanBattleOptimization;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.balance.CalnoNorTitanRuntimeStats;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.dragon.RedDragonEntities;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonInput;
import calnonor.aot.dragon.RedDragonSkinProgress;
import calnonor.aot.dragon.RedDragonTransformation;
import calnonor.aot.falco.FalcoAdminSpawn222;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.fix177.DevourSnapshot;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.item.CosmicSyringeItem;
import calnonor.aot.journeys.FounderJourneys196;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.network.CalnoNorCombatStancePayloads;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.network.CosmicSkillPayloads;
import calnonor.aot.network.LeviQuestPayloads;
import calnonor.aot.odm.OdmDifficultyRule;
import calnonor.aot.odm.OdmSkinEquipment;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.progression.CalnoNorProgressionRewards;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingLegion;
import calnonor.aot.skill.CosmicWarhammerEffects;
import calnonor.aot.skill.OriginalMindControlAbility;
import calnonor.aot.skill.WarhammerMetalShieldAbility;
import calnonor.aot.stance.CalnoNorCombatStanceSystem;
import calnonor.aot.structures.ParadisRelics;
import calnonor.aot.team.TeamCombat;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.ymir.YmirEntity;

/**
 * The add-on's common initializer. It runs the start-up calls that nothing else in the mod makes:
 * the game rules, entity types and items, the payload types with their receivers, the commands, and
 * the tick, join, damage and stop hooks of the add-on's systems.
 */
public final class ReLegalAot implements ModInitializer {
    /**
     * Namespace of every id registered below, such as re-legal-aot:main for the creative tab and
     * re-legal-aot:cosmic_syringe_<base> for each syringe.
     */
    public static final String MOD_ID = "re-legal-aot";

    @Override
    public void onInitialize() {
        CalnoNorGameRules.init();
        MaxLevelRule.register();
        OdmDifficultyRule.register();
        CalnoNorTitanBalance.load();
        CalnoNorAotEntities.init();
        ParadisRelics.init();
        CosmicWarhammerEffects.init();
        RedDragonEntities.init();
        YmirEntity.init();
        // One syringe item per entry of CosmicProgress.REQUIRED, each with a stack size of 1
        // (method_7889), so two entries give two items whose ids differ only by the base suffix.
        for (String base : CosmicProgress.REQUIRED) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "cosmic_syringe_" + base),
                    new CosmicSyringeItem(base, new class_1792.class_1793().method_7889(1)));
        }
        // The tab's title is the translation key shown, and its icon is a stack of the journeys
        // journal, built through the supplier each time the icon is needed.
        class_2378.method_10230(class_7923.field_44687, class_2960.method_60655(MOD_ID, "main"), FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.re-legal-aot.main"))
                .method_47320(() -> new class_1799(FounderJourneys196.JOURNAL)).method_47324());

        // Payload types come before the receivers below because Fabric refuses a global receiver
        // whose payload type is not yet registered.
        CalnoNorTitanMenuPayloads.register();
        CalnoNorSkillPayloads.register();
        CalnoNorProgressionPayloads.register();
        CalnoNorHumanSkillPayloads.register();
        CalnoNorCombatStancePayloads.register();
        LeviQuestPayloads.register();
        CosmicSkillPayloads.register();
        // The dragon input is registered only for client-to-server traffic, matching its single
        // receiver further down.
        PayloadTypeRegistry.playC2S().register(RedDragonInput.ID, RedDragonInput.CODEC);

        CalnoNorTitanMenuServer.register();
        MultiplayerTitanInheritanceManager.register();
        CalnoNorProgressionNetworking.register();
        CalnoNorProgressionRewards.register();
        CalnoNorFamilySystem.register();
        CalnoNorHumanSkillSystem.register();
        CalnoNorCombatStanceSystem.register();
        CalnoNorAckermanAwakening.register();
        TeamCombat.register();
        WarhammerMetalShieldAbility.register();
        // Each Levi quest action goes to handleAction with the sending player and the action field
        // of the payload.
        ServerPlayNetworking.registerGlobalReceiver(LeviQuestPayloads.Action.TYPE,
                (payload, context) -> LeviQuestSystem.handleAction(context.player(), payload.action()));
        // Input is applied only when the sender is riding a RedDragonEntity and is its pilot; any
        // other sender's payload does nothing.
        ServerPlayNetworking.registerGlobalReceiver(RedDragonInput.ID, (payload, context) -> context.server().execute(() -> {
            if (context.player().method_5854() instanceof RedDragonEntity dragon && dragon.pilot(context.player())) dragon.acceptInput(payload);
        }));
        // The callback can fire more than once, for example on a reload, and each time both
        // command trees are added to the new dispatcher.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            CalnoNorCommands.register(dispatcher);
            FalcoAdminSpawn222.register(dispatcher);
        });

        // handler.field_14140 is the joining player. Hero progress is reconciled before the Levi
        // quest and cosmic abilities are synced.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            CalnoNorHeroProgress.reconcile(handler.field_14140);
            LeviQuestSystem.onJoin(handler.field_14140);
            CosmicAbilitySystem.sync(handler.field_14140);
        });
        // Releases per-player state of four systems; the dragon transformation is forgotten by
        // UUID alone.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            CosmicAbilitySystem.disconnect(handler.field_14140);
            CosmicFoundingLegion.disconnect(handler.field_14140);
            OriginalMindControlAbility.disconnect(handler.field_14140);
            RedDragonTransformation.forget(handler.field_14140.method_5667());
        });
        // COPY_FROM fires when a new player entity replaces the old one; alive is not checked, so
        // tag-based progress carries over after a death as well as otherwise.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            CalnoNorHeroProgress.copyTags(oldPlayer, newPlayer);
            CalnoNorAttackVariantProgress.copyTags(oldPlayer, newPlayer);
            RedDragonSkinProgress.copyTags(oldPlayer, newPlayer);
        });
        ServerEntityEvents.ENTITY_LOAD.register(OsseousShifterManager::onEntityLoad);

        // The order matters: a kill counts for the quest only when no earlier listener refused the hit.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(DevourSnapshot::capture);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(VillagerShifterManager::allowDamage);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(RaidManager::allowDamage);
        // A hit smaller than current health always passes; only a hit that could kill, such as 12
        // against 10 health, lets OsseousShifterManager decide.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
                amount < entity.method_6032() || OsseousShifterManager.allowDeath(entity, source, amount));
        // A Garrison legend dodges the hit.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !(entity instanceof class_3222 player
                && CalnoNorProgressionCombat.rollGarrisonLegendaryDodge(player, source, amount)));
        // Reached only when every listener above allowed the hit, since the first false stops the
        // chain.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(LeviQuestSystem::onDamage);
        // This listener only observes and always allows, so being last it notes pure titan damage
        // only for hits no other listener refused.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            CalnoNorAttackVariantProgress.notePureTitanDamage(entity, source);
            return true;
        });
        // Both death listeners run after the entity has died, with recordDefeat first.
        ServerLivingEntityEvents.AFTER_DEATH.register(CalnoNorAttackVariantProgress::recordDefeat);
        // Credit for the kill goes to the player riding the attacking dragon, else to an attacking
        // player, else to nobody (null).
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> RedDragonSkinProgress.onDefeat(entity,
                source.method_5529() instanceof RedDragonEntity dragon && dragon.method_5642() instanceof class_3222 rider ? rider
                        : source.method_5529() instanceof class_3222 player ? player : null));

        // Runs once per server world at the end of its tick.
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            for (class_1297 entity : world.method_27909()) {
                // Only entities that are both living and shifter titans get per-tick stats and the
                // health guard, stats first.
                if (entity instanceof class_1309 titan && entity instanceof ShifterTitan) {
                    CalnoNorTitanRuntimeStats.tick(titan);
                    CalnoNorTitanHealthGuard.tick(titan);
                }
            }
            // The world-wide managers run after the per-titan pass of the same tick.
            CalnoNorTitanBattleOptimization.tickWorld(world);
            OsseousShifterManager.tick(world);
            VillagerShifterManager.tick(world);
            FoundingColossalSummonManager.tick(world);
            FriedaReissManager.tick(world);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            CalnoNorGameRules.tickHudRule(server);
            // A player's unlocks are synced only when the refresh from external progress reports a
            // change, not on every tick.
            for (class_3222 player : server.method_3760().method_14571()) {
                if (CalnoNorSkillUnlocks.refreshFromExternalProgress(player)) CalnoNorTitanMenuServer.syncUnlocks(player);
            }
            CosmicAbilitySystem.tick(server);
            CosmicFoundingLegion.tick(server);
            OriginalMindControlAbility.tick(server);
            CalnoNorAttackVariantProgress.tickPending(server);
            OdmSkinEquipment.tick(server);
            RaidManager.tick(server);
            LeviQuestSystem.tick(server);
            RedDragonTransformation.tick(server);
        });
        // The shutdown and clear calls of the systems above are gathered here.
        // OriginalMindControlAbility alone is given the stopped server.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            CalnoNorTitanHealthGuard.shutdown();
            CosmicAbilitySystem.shutdown();
            CosmicFoundingLegion.shutdown();
            OriginalMindControlAbility.shutdown(server);
            OsseousShifterManager.shutdown();
            CalnoNorAttackVariantProgress.shutdown();
            RaidManager.shutdown();
            DevourSnapshot.clear();
            RedDragonTransformation.clear();
        });
    }
}
