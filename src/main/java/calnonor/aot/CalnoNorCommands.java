/*
 * Builds the "/calnonor" Brigadier tree and runs its handlers, each of which reports through the
 * command source and returns 1 on success or 0 on refusal. The argument helpers look up the named
 * online player, or throw, and lowercase the titan and skin words before any handler sees them.
 * Granting and revoking a titan go through one order of cases: a titan mod power first, then a
 * "cosmic_" id, then a hero catalog id, and last an add-on custom titan tied to a server-wide
 * claim. Every successful change to a player's titans or skins ends with a sync of that player's
 * menu state.
 */
package calnonor.aot;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import daot.ShifterTitan;
import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.dragon.RedDragonSkinProgress;
import calnonor.aot.dragon.RedDragonTransformation;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression1980.ProgressionRule1980;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.SkinRemoval;

/**
 * The "/calnonor" commands: the admin branches (permission 2) grant, revoke and summon titans,
 * unlock, select and remove skins, set a player's level and set the add-on's game rules; "skins" lets a
 * player pick among their Red Dragon skins (granting one is an admin branch); "inherit" is a
 * successor's pick in a titan inheritance.
 */
public final class CalnoNorCommands {
    private CalnoNorCommands() {}

    /**
     * Everyone may use the "calnonor" root (other classes add branches to it); every branch here
     * but "inherit" needs permission 2.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Each admin branch carries its own requires(permission 2), so the root and the "inherit"
        // branch stay open to everyone, and "skins select" and "skins status" stay open to any
        // player while "skins grant" does not.
        dispatcher.register(class_2170.method_9247("calnonor")
                .then(class_2170.method_9247("grant").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("titan", StringArgumentType.word())
                                        .executes(context -> grant(context.getSource(), player(context), titan(context))))))
                .then(class_2170.method_9247("revoke").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("titan", StringArgumentType.word())
                                        .executes(context -> revoke(context.getSource(), player(context), titan(context))))))
                .then(class_2170.method_9247("summon").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("titan", StringArgumentType.word())
                                .executes(context -> summonTitan(context.getSource(), titan(context)))))
                .then(class_2170.method_9247("skin").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("unlock").then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("skin", StringArgumentType.word())
                                        .executes(context -> unlockSkin(context.getSource(), player(context), skin(context))))))
                        .then(class_2170.method_9247("select").then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("skin", StringArgumentType.word())
                                        .executes(context -> selectSkin(context.getSource(), player(context), skin(context))))))
                        .then(class_2170.method_9247("status").then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> skinStatus(context.getSource(), player(context)))))
                        .then(class_2170.method_9247("remove").then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("skin", StringArgumentType.word())
                                        .executes(context -> removeSkin(context.getSource(), player(context), skin(context)))))))
                .then(class_2170.method_9247("level").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, 30)).executes(context -> {
                                    // The argument type limits the level to 1 through 30, so
                                    // Brigadier rejects 0 or 31 before this handler runs.
                                    class_3222 target = player(context);
                                    int level = IntegerArgumentType.getInteger(context, "level");
                                    CalnoNorPlayerProgression.setLevelForAdmin(target, level);
                                    // Mastery is synced right after the level is set, so the
                                    // player's menu shows the new level without a relog.
                                    CalnoNorTitanMenuServer.syncMastery(target);
                                    // Passing true also broadcasts the message to other operators,
                                    // as every admin success message in this class does.
                                    context.getSource().method_9226(() -> class_2561.method_43469("command.calnonor.level.set",
                                            target.method_5477().getString(), level), true);
                                    return 1;
                                }))))
                .then(class_2170.method_9247("skins")
                        .then(class_2170.method_9247("select").then(class_2170.method_9244("skin", StringArgumentType.word())
                                .executes(context -> RedDragonSkinProgress.commandSelect(context.getSource(), context.getSource().method_9207(), skin(context)))))
                        .then(class_2170.method_9247("status").executes(context -> {
                            // method_9207 throws when the source is not a player, so a console run
                            // fails here with a command error; otherwise one status line is sent
                            // per id in RedDragonSkinProgress.IDS, in that order.
                            for (String id : RedDragonSkinProgress.IDS) RedDragonSkinProgress.commandStatusLine(context.getSource(), context.getSource().method_9207(), id);
                            return 1;
                        }))
                        .then(class_2170.method_9247("grant").requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("player", StringArgumentType.word()).then(class_2170.method_9244("skin", StringArgumentType.word())
                                        .executes(context -> grantDragonSkin(context.getSource(), player(context), skin(context)))))))
                .then(CalnoNorGameRuleCommands.register())
                .then(class_2170.method_9247("inherit").then(class_2170.method_9244("titan", StringArgumentType.word())
                        .executes(context -> inherit(context.getSource(), titan(context))))));
    }

    /**
     * The successor's pick on the inheritance screen; any player may send it for their own choice.
     */
    private static int inherit(class_2168 source, String titan) throws CommandSyntaxException {
        // method_9207 makes the source itself the successor, so a player can only answer for their
        // own inheritance.
        if (!MultiplayerTitanInheritanceManager.choose(source.method_9207(), titan)) {
            source.method_9213(class_2561.method_43469("command.calnonor.inherit.failed", titan));
            return 0;
        }
        // The success message goes only to the sender (false), not to operators.
        source.method_9226(() -> class_2561.method_43469("command.calnonor.inherit.done", titan), false);
        return 1;
    }

    private static class_3222 player(CommandContext<class_2168> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "player");
        // The lookup finds only online players, by exact name.
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(name);
        if (player == null) {
            // Throwing a CommandSyntaxException lets Brigadier report the error and stops the
            // handler before it runs, so handlers never get a null player.
            throw new SimpleCommandExceptionType(class_2561.method_43469("command.calnonor.player_not_found", name)).create();
        }
        return player;
    }

    private static String titan(CommandContext<class_2168> context) {
        // Locale.ROOT keeps the lowercasing the same under every default locale, so "FOUNDING"
        // always becomes "founding" and matches the menu ids.
        return StringArgumentType.getString(context, "titan").toLowerCase(Locale.ROOT);
    }

    private static String skin(CommandContext<class_2168> context) {
        return StringArgumentType.getString(context, "skin").toLowerCase(Locale.ROOT);
    }

    /**
     * The titan names the titan commands take, in menu order (the shifter check lists the ones
     * that are not titan mod powers).
     */
    private static List<String> shifterTitanNames() {
        // A fresh list is returned, so changing it leaves the menu's own collection untouched.
        return new ArrayList<>(CalnoNorTitanMenuServer.adminTitanIds());
    }

    private static int grant(class_2168 source, class_3222 player, String titan) {
        // Refusal reasons are not told apart here: every failed grant reports the same
        // grant_failed message.
        if (!grantTitanByCommand(player, titan)) {
            source.method_9213(class_2561.method_43469("command.calnonor.titan.grant_failed", titan, player.method_5477().getString()));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43469("command.calnonor.titan.granted", titan, player.method_5477().getString()), true);
        return 1;
    }

    private static int revoke(class_2168 source, class_3222 player, String titan) {
        if (!revokeTitanByCommand(player, titan)) {
            source.method_9213(class_2561.method_43469("command.calnonor.titan.revoke_failed", titan, player.method_5477().getString()));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43469("command.calnonor.titan.revoked", titan, player.method_5477().getString()), true);
        return 1;
    }

    /**
     * Gives the player a titan of the menu. Refused for an unknown name, an ineligible player, a
     * titan the player already has, and a titan another player holds: a titan mod power while the
     * multiple_shifters_addon rule is off, or a custom titan with a server-wide owner.
     */
    public static boolean grantTitanByCommand(class_3222 player, String titan) {
        // Public callers may pass raw text, so the id is trimmed and lowercased again; for example
        // " Vulcan " becomes "vulcan".
        if (player == null || titan == null) return false;
        String id = titan.trim().toLowerCase(Locale.ROOT);
        // All three refusals (unknown id, ineligible player, titan already earned) are checked
        // before any state changes, so a refused grant leaves nothing behind.
        if (!CalnoNorTitanMenuServer.adminTitanIds().contains(id) || !CalnoNorTitanEligibility.requireEligible(player)
                || ProgressionRule1980.earnedHasTitan(player, id)) {
            return false;
        }
        MinecraftServer server = player.method_5682();
        boolean granted;
        // The order of cases matters. An id with a titan mod power never reaches the prefix or
        // catalog tests, and any menu id that matches no earlier case falls through to the
        // custom-titan branch.
        TitanPowerType power = CalnoNorTitanMenuServer.nativePower(id);
        if (power != null) {
            // The one-holder rule only applies while multiple_shifters_addon is off, and it only
            // looks at online players, because heldByOther walks the online list.
            if (!CalnoNorGameRules.multipleShifters(server) && heldByOther(server, player, power)) return false;
            TitanPowerHelper.grantPowerToPlayer(player, power, player.method_51469());
            granted = true;
        } else if (id.startsWith("cosmic_")) {
            // The prefix is stripped before CosmicProgress sees the id; for example "cosmic_x" is
            // passed as "x".
            granted = CosmicProgress.grant(player, id.substring("cosmic_".length()));
        } else if (CalnoNorHeroCatalog.valid(id)) {
            granted = CalnoNorHeroProgress.grant(player, id);
        } else {
            // The claim is taken before the grant. It also succeeds when this player already owns
            // the id, so only another owner blocks the grant.
            if (!CalnoNorCustomTitanOwnership.claim(server, id, player.method_5667())) return false;
            granted = grantCustom(player, id);
            // A failed grant gives back the claim it just took, so the id does not stay owned by a
            // player who never got the titan.
            if (!granted) CalnoNorCustomTitanOwnership.release(server, id, player.method_5667());
        }
        if (!granted) return false;
        // Any successful grant marks the first inheritance done, so this player is not sent to the
        // ritual for later titans.
        CalnoNorFirstTitanInheritance.markComplete(player);
        // A player with no selection gets the new titan selected, as when a titan is inherited.
        if (CalnoNorTitanSelection.getSelected(player).isBlank() && CalnoNorTitanMenuServer.hasTitan(player, id)) {
            CalnoNorTitanSelection.setSelected(player, id);
        }
        // The sync comes last, after the grant, the ritual mark and any new selection are all in
        // place.
        CalnoNorTitanMenuServer.syncLoginState(player);
        return true;
    }

    /**
     * Takes a titan of the menu away; false when the player did not have it. A player riding that
     * titan is dismounted, and a selection of it is cleared.
     */
    public static boolean revokeTitanByCommand(class_3222 player, String titan) {
        if (player == null || titan == null) return false;
        String id = titan.trim().toLowerCase(Locale.ROOT);
        // An id outside the menu is refused before any tag, data or claim is touched.
        if (!CalnoNorTitanMenuServer.adminTitanIds().contains(id)) return false;
        boolean revoked;
        TitanPowerType power = CalnoNorTitanMenuServer.nativePower(id);
        if (power != null) {
            TitanPowerData data = TitanPowerData.get(player.method_51469());
            // The revoke counts as done if either the power's tag was removed or the world data
            // held this power for the player.
            revoked = player.method_5738(power.getTagName()) | data.getPower(player.method_5667()) == power;
            // The world data is cleared only when it holds this exact power, so revoking one titan
            // mod power never wipes a different one.
            if (data.getPower(player.method_5667()) == power) data.setPower(player.method_5667(), null);
        } else if (id.startsWith("cosmic_")) {
            revoked = CosmicProgress.revoke(player, id.substring("cosmic_".length()));
        } else if (CalnoNorHeroCatalog.valid(id)) {
            revoked = CalnoNorHeroProgress.revoke(player, id);
        } else {
            revoked = revokeCustom(player, id);
            // The claim is released only after a successful revoke, and release only acts for the
            // current owner.
            if (revoked) CalnoNorCustomTitanOwnership.release(player.method_5682(), id, player.method_5667());
        }
        if (!revoked) return false;
        // Only a revoked titan that is also the current selection dismounts a player riding a
        // ShifterTitan. The selection is then set to "", which the grant path treats as no
        // selection.
        if (id.equals(CalnoNorTitanSelection.getSelected(player))) {
            if (player.method_5854() instanceof ShifterTitan) player.method_5848();
            CalnoNorTitanSelection.setSelected(player, "");
        }
        CalnoNorTitanMenuServer.syncLoginState(player);
        return true;
    }

    /**
     * Whether an online player other than this one holds the titan mod power.
     */
    private static boolean heldByOther(MinecraftServer server, class_3222 player, TitanPowerType power) {
        for (class_3222 other : server.method_3760().method_14571()) {
            // The check compares by reference to skip the caller, and it returns at the first
            // other holder it finds.
            if (other != player && CalnoNorTitanMenuServer.holdsNative(other, power)) return true;
        }
        return false;
    }

    private static boolean grantCustom(class_3222 player, String id) {
        // An id with no case here returns false, and grantTitanByCommand then releases the claim
        // it took for it.
        return switch (id) {
            case "original" -> OriginalTitanProgress.grant(player);
            case "founding" -> FoundingTitanProgress.grant(player);
            case "four_arms" -> FourArmsTitanProgress.grant(player);
            case "platinum_armored" -> PlatinumArmoredProgress.grant(player);
            case "female_armored" -> FemaleArmoredProgress.grant(player);
            case "female_platinum" -> FemalePlatinumProgress.grant(player);
            case "warhammer_metal" -> WarhammerMetalProgress.grant(player);
            case "vulcan" -> VulcanUnlockProgress.grant(player);
            case "war_trident" -> WarTridentProgress.grant(player);
            case "osseous" -> OsseousTitanProgress.grant(player);
            default -> false;
        };
    }

    /**
     * Takes one of the add-on's own titans away; false for any other id or a titan not owned.
     * Releasing its server-wide claim is the caller's part.
     */
    static boolean revokeCustom(class_3222 player, String id) {
        return switch (id) {
            case "original" -> OriginalTitanProgress.revoke(player);
            case "founding" -> FoundingTitanProgress.revoke(player);
            case "four_arms" -> FourArmsTitanProgress.revoke(player);
            case "platinum_armored" -> PlatinumArmoredProgress.revoke(player);
            case "female_armored" -> FemaleArmoredProgress.revoke(player);
            case "female_platinum" -> FemalePlatinumProgress.revoke(player);
            case "warhammer_metal" -> WarhammerMetalProgress.revoke(player);
            case "vulcan" -> VulcanUnlockProgress.revoke(player);
            case "war_trident" -> WarTridentProgress.revoke(player);
            case "osseous" -> OsseousTitanProgress.revoke(player);
            default -> false;
        };
    }

    /**
     * Spawns one of the add-on's titan bodies, without a shifter, where the command source stands;
     * the Red Dragon comes through its own summon.
     * 1 on success, 0 for a name that has no body or a spawn the world refused.
     */
    public static int summonTitan(class_2168 source, String titan) throws CommandSyntaxException {
        // The Red Dragon is handled before the body-type lookup and returns its own summon's
        // result.
        if ("red_dragon".equals(titan)) return RedDragonTransformation.summon(source);
        class_1299<? extends class_1297> type = CalnoNorTitanTransformation.bodyType(titan);
        class_3218 world = source.method_9225();
        // A name with no body type gives a null entity, and so does a type whose creation returns
        // null; both get the same summon_failed message.
        class_1297 entity = type == null ? null : type.method_5883(world);
        if (entity == null) {
            source.method_9213(class_2561.method_43469("command.calnonor.titan.summon_failed", titan));
            return 0;
        }
        class_1297 at = source.method_9228();
        // The body is placed at the source's position. It takes its yaw from the source entity
        // when there is one; an entity-less source such as the console gives yaw 0. Pitch is
        // always 0.
        entity.method_5808(source.method_9222().field_1352, source.method_9222().field_1351, source.method_9222().field_1350,
                at == null ? 0.0F : at.method_36454(), 0.0F);
        // method_8649 returns false when the world refuses the spawn, and that is reported like a
        // missing body.
        if (!world.method_8649(entity)) {
            source.method_9213(class_2561.method_43469("command.calnonor.titan.summon_failed", titan));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43469("command.calnonor.titan.summoned", titan), true);
        return 1;
    }

    /**
     * Skin names the skin commands take: the hero skins, plus the Primordial attack skin.
     */
    private static List<String> commandSkinNames() {
        return PrimordialCommand277.names(new ArrayList<>(CalnoNorHeroCatalog.SKIN_IDS));
    }

    private static boolean isCommandSkin(String skin) {
        return PrimordialCommand277.valid(CalnoNorHeroCatalog.SKIN_IDS.contains(skin), skin);
    }

    private static boolean skinUnlocked(class_3222 player, String skin) {
        return PrimordialCommand277.unlocked(CalnoNorHeroProgress.owns(player, skin), player, skin);
    }

    private static class_5250 skinName(String skin) {
        return class_2561.method_43471("titan.calnonor." + skin);
    }

    private static int unlockSkin(class_2168 source, class_3222 player, String skin) {
        // The name is checked against the skin list before eligibility, so an unknown name is
        // reported as unknown even for an ineligible player.
        if (!isCommandSkin(skin)) {
            source.method_9213(class_2561.method_43469("command.calnonor.skin.unknown", skin));
            return 0;
        }
        if (!CalnoNorTitanEligibility.requireEligible(player)) {
            source.method_9213(class_2561.method_43469("command.calnonor.skin.ineligible", player.method_5477().getString()));
            return 0;
        }
        // added is false when the player already had the skin. The command still returns 1 and
        // sends the "already unlocked" message instead.
        boolean added = PrimordialCommand277.grant(player, skin);
        // The menu is resynced whether or not the skin was new.
        CalnoNorTitanMenuServer.calnonor$primordialSyncMenu(player);
        String name = player.method_5477().getString();
        source.method_9226(() -> class_2561.method_43469(added ? "command.calnonor.skin.unlocked"
                : "command.calnonor.skin.already_unlocked", skinName(skin), name), true);
        return 1;
    }

    /**
     * Gives a Red Dragon skin (RedDragonSkinProgress.commandGrant); an unknown skin is refused as
     * the other skin commands refuse it.
     */
    private static int grantDragonSkin(class_2168 source, class_3222 player, String skin) {
        // The skin is validated here so that an unknown Red Dragon skin gets the same unknown-skin
        // message as the other skin commands before commandGrant runs.
        if (!RedDragonSkinProgress.valid(skin)) {
            source.method_9213(class_2561.method_43469("command.calnonor.skin.unknown", skin));
            return 0;
        }
        return RedDragonSkinProgress.commandGrant(source, player, skin);
    }

    private static int selectSkin(class_2168 source, class_3222 player, String skin) {
        if (!isCommandSkin(skin)) {
            source.method_9213(class_2561.method_43469("command.calnonor.skin.unknown", skin));
            return 0;
        }
        // Selection goes through the titan menu, and the login state is synced only after it
        // succeeds.
        if (!CalnoNorTitanMenuServer.selectTitan(player, skin)) {
            source.method_9213(class_2561.method_43469("command.calnonor.skin.select_failed", skinName(skin)));
            return 0;
        }
        CalnoNorTitanMenuServer.syncLoginState(player);
        String name = player.method_5477().getString();
        source.method_9226(() -> class_2561.method_43469("command.calnonor.skin.selected", skinName(skin), name), true);
        return 1;
    }

    /**
     * Takes a hero skin the player owns away (SkinRemoval); a selection of it is cleared.
     */
    private static int removeSkin(class_2168 source, class_3222 player, String skin) {
        SkinRemoval.Result result = SkinRemoval.remove(player, skin);
        String name = player.method_5477().getString();
        // REMOVED and NOT_OWNED get their own messages; any other result is reported as an unknown
        // skin.
        switch (result) {
            case REMOVED -> source.method_9226(() -> class_2561.method_43469("command.calnonor.skin.removed", skinName(skin), name), true);
            case NOT_OWNED -> source.method_9213(class_2561.method_43469("command.calnonor.skin.not_owned", skinName(skin), name));
            default -> source.method_9213(class_2561.method_43469("command.calnonor.skin.unknown", skin));
        }
        // Only REMOVED counts as success, so a skin the player does not own also returns 0.
        return result == SkinRemoval.Result.REMOVED ? 1 : 0;
    }

    /**
     * One line per skin: unlocked or locked, and whether it is the one in use.
     */
    private static int skinStatus(class_2168 source, class_3222 player) {
        // The selection is read once, before the loop, and compared against each skin name.
        String selected = CalnoNorTitanSelection.getSelected(player);
        for (String skin : commandSkinNames()) {
            boolean unlocked = skinUnlocked(player, skin);
            // A skin counts as in use only when it is unlocked and equals the selection, and that
            // result then goes through PrimordialCommand277.statusSelected.
            boolean inUse = PrimordialCommand277.statusSelected(player, skin, unlocked && skin.equals(selected));
            // Keys are chosen in order: in use first, then unlocked, then locked, so a selected
            // skin never shows as merely unlocked.
            String key = inUse ? "command.calnonor.skin.status.selected"
                    : unlocked ? "command.calnonor.skin.status.unlocked" : "command.calnonor.skin.status.locked";
            source.method_9226(() -> class_2561.method_43469(key, skinName(skin)), false);
        }
        return 1;
    }
}
