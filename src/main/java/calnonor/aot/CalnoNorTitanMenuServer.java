package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.dragon.RedDragonSkinProgress;
import calnonor.aot.dragon.RedDragonWheelBridge;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CartSkinCatalog;

/**
 * Server side of the titan menu: which titans a player owns, picking one, and keeping the client's
 * menu, skill unlocks, mastery, upgrades and loadout in step.
 */
public final class CalnoNorTitanMenuServer {
    /**
     * Every titan the menu can show, in menu order. Not really final: mixins append their own
     * entries at the end of the static initializer.
     */
    private static final List<String> MENU_TITANS = CartSkinCatalog.append(menuTitans());

    private CalnoNorTitanMenuServer() {}

    /**
     * The titan mod's powers, then the add-on's own titans, the cosmic form of each, and the hero
     * variants.
     */
    private static List<String> menuTitans() {
        ArrayList<String> titans = new ArrayList<>(List.of(
                "attack", "armored", "female", "colossal", "jaw", "beast", "cart", "warhammer",
                "original", "founding", "four_arms", "platinum_armored", "female_armored", "female_platinum",
                "warhammer_metal", "vulcan", "war_trident", "osseous"));
        for (String base : CosmicProgress.ALL) titans.add("cosmic_" + base);
        titans.addAll(CalnoNorHeroCatalog.IDS);
        return List.copyOf(titans);
    }

    /**
     * Receivers for the client's requests; the login sync runs when a player joins. The payload
     * types must be registered first (CalnoNorTitanMenuPayloads.register).
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.RequestMenu.TYPE,
                (payload, context) -> calnonor$primordialSyncMenu(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SelectTitan.TYPE, (payload, context) -> {
            // A refused pick still resyncs the menu, so the client drops its guess.
            if (selectTitan(context.player(), payload.titan())) syncLoginState(context.player());
            else calnonor$primordialSyncMenu(context.player());
        });
        // The skills screen: a slot takes only a skill the player has unlocked for an owned titan.
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.SetSlot.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            if (!hasTitan(player, payload.titan()) || payload.slot() < 0 || payload.slot() > 8) return;
            if (!payload.skill().isBlank() && !CalnoNorSkillUnlocks.isUnlocked(player, payload.titan(), payload.skill())) return;
            CalnoNorTitanLoadout.setSlot(player, payload.titan(), payload.slot(), payload.skill());
            syncLoadout(player, payload.titan());
        });
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorTitanMenuPayloads.Upgrade.TYPE, (payload, context) -> {
            for (CalnoNorTitanUpgrades.Attribute attribute : CalnoNorTitanUpgrades.Attribute.values()) {
                if (attribute.id().equals(payload.attribute()) && hasTitan(context.player(), payload.titan())) {
                    CalnoNorTitanUpgrades.upgrade(context.player(), payload.titan(), attribute);
                }
            }
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            CalnoNorTitanEligibility.reconcile(player);
            CalnoNorCustomTitanOwnership.reconcilePlayer(player);
            CalnoNorFirstTitanInheritance.reconcilePlayer(player);
            syncLoginState(player);
        });
    }

    /**
     * Every menu id, for admin grants and for free progression.
     */
    public static Collection<String> adminTitanIds() {
        return MENU_TITANS;
    }

    /**
     * Whether the player owns the titan: titan mod powers by their power, cosmic forms and the
     * add-on's titans by their progress, hero variants by their unlock on top of every titan the
     * variant requires. An ineligible player owns nothing.
     */
    public static boolean hasTitan(class_3222 player, String titan) {
        if (player == null || titan == null || titan.isBlank() || !CalnoNorTitanEligibility.canHoldTitan(player)) {
            return false;
        }
        if (titan.startsWith("cosmic_")) return CosmicProgress.ownsId(player, titan);
        TitanPowerType power = nativePower(titan);
        if (power != null) return holdsNative(player, power);
        if (CalnoNorHeroCatalog.valid(titan)) {
            for (String required : CalnoNorHeroCatalog.find(titan).requires()) {
                if (required.equals(titan) || !hasTitan(player, required)) return false;
            }
            return CalnoNorHeroProgress.owns(player, titan);
        }
        return switch (titan) {
            case "original" -> OriginalTitanProgress.owns(player);
            case "founding" -> FoundingTitanProgress.owns(player);
            case "four_arms" -> FourArmsTitanProgress.owns(player);
            case "platinum_armored" -> PlatinumArmoredProgress.owns(player);
            case "female_armored" -> FemaleArmoredProgress.owns(player);
            case "female_platinum" -> FemalePlatinumProgress.owns(player);
            case "warhammer_metal" -> WarhammerMetalProgress.owns(player);
            case "vulcan" -> VulcanUnlockProgress.owns(player);
            case "war_trident" -> WarTridentProgress.owns(player);
            case "osseous" -> OsseousTitanProgress.owns(player);
            default -> false;
        };
    }

    /**
     * The titan mod power behind a menu id such as "attack", or null.
     */
    static TitanPowerType nativePower(String titan) {
        if (titan == null) return null;
        for (TitanPowerType power : TitanPowerType.values()) {
            if (power.name().toLowerCase(Locale.ROOT).equals(titan)) return power;
        }
        return null;
    }

    /**
     * The titan mod records a power both as a tag on the player and in the world's power data;
     * either counts.
     */
    static boolean holdsNative(class_3222 player, TitanPowerType power) {
        return player.method_5752().contains(power.getTagName())
                || TitanPowerData.get(player.method_51469()).getPower(player.method_5667()) == power;
    }

    /**
     * The menu ids the player owns, in menu order.
     */
    public static List<String> getOwnedMenuTitans(class_3222 player) {
        ArrayList<String> owned = new ArrayList<>();
        for (String titan : MENU_TITANS) if (hasTitan(player, titan)) owned.add(titan);
        return owned;
    }

    /**
     * Picks a menu entry. Skin entries go to their own selection; any other id must be owned, meet
     * its level and be picked in human form. Picking plain "attack" drops any attack variant.
     */
    public static boolean selectTitan(class_3222 player, String titan) {
        if (player == null || titan == null || titan.isBlank()) return false;
        if (PrimordialAttackSupport.SKIN_ID.equals(titan)) return PrimordialAttackSupport.select(player);
        if (RedDragonSkinProgress.valid(titan)) return RedDragonWheelBridge.select(player, titan);
        if (!CalnoNorTitanEligibility.requireEligible(player)) return false;
        if (!hasTitan(player, titan)) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan_menu.not_owned"), true);
            return false;
        }
        if (!CalnoNorTitanProgression.meetsLevel(player, titan)) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan_menu.level"), true);
            return false;
        }
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan_menu.human_form"), true);
            return false;
        }
        if ("attack".equals(titan)) {
            player.method_5752().stream().filter(tag -> tag.startsWith("re_legal_attack_variant:")).toList()
                    .forEach(player::method_5738);
        }
        RedDragonWheelBridge.resetOnBase(player, titan);
        CalnoNorTitanSelection.setSelected(player, titan);
        return true;
    }

    /**
     * Sends the menu: the owned titans plus the unlocked attack and dragon skins, with the selection
     * shown as its equipped skin.
     */
    public static void calnonor$primordialSyncMenu(class_3222 player) {
        if (player == null) return;
        List<String> titans = getOwnedMenuTitans(player);
        PrimordialAttackSupport.append(player, titans);
        titans = RedDragonWheelBridge.unlocked(player, titans);
        String active = PrimordialAttackSupport.displayed(player,
                RedDragonWheelBridge.displayed(player, CalnoNorTitanSelection.getSelected(player)));
        send(player, new CalnoNorTitanMenuPayloads.SyncMenu(String.join(",", titans), active,
                CalnoNorTitanProgression.kills(player, "attack"), CalnoNorTitanProgression.kills(player, "warhammer")));
    }

    public static void syncUnlocks(class_3222 player) {
        if (player != null) send(player, new CalnoNorTitanMenuPayloads.SyncUnlocks(CalnoNorSkillUnlocks.serializeUnlocked(player)));
    }

    /**
     * Kills per supported titan as "titan=count" entries joined by ';', with the player's level.
     */
    public static void syncMastery(class_3222 player) {
        if (player == null) return;
        StringBuilder kills = new StringBuilder();
        for (String titan : CalnoNorTitanProgression.SUPPORTED_TITANS) {
            if (!kills.isEmpty()) kills.append(';');
            kills.append(titan).append('=').append(CalnoNorTitanProgression.kills(player, titan));
        }
        send(player, new CalnoNorTitanMenuPayloads.SyncMastery(kills.toString(), CalnoNorPlayerProgression.getLevel(player)));
    }

    public static void syncUpgrades(class_3222 player) {
        if (player != null) send(player, new CalnoNorTitanMenuPayloads.SyncUpgrades(CalnoNorTitanUpgrades.serialize(player)));
    }

    /**
     * The nine skill slots of the titan, set up first if the player never had them.
     */
    public static void syncLoadout(class_3222 player, String titan) {
        if (player == null || titan == null || titan.isBlank()) return;
        CalnoNorTitanLoadout.ensureInitialized(player, titan);
        ArrayList<String> slots = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) slots.add(CalnoNorTitanLoadout.getSlot(player, titan, slot));
        send(player, new CalnoNorTitanMenuPayloads.SyncLoadout(titan, String.join(",", slots)));
    }

    /**
     * Everything the client keeps about the player's titans, as sent on login.
     */
    public static void syncLoginState(class_3222 player) {
        if (player == null) return;
        calnonor$primordialSyncMenu(player);
        syncUnlocks(player);
        syncMastery(player);
        syncUpgrades(player);
        syncLoadout(player, CalnoNorTitanSelection.getSelected(player));
    }

    /**
     * Skipped for clients that cannot receive the payload.
     */
    private static void send(class_3222 player, class_8710 payload) {
        if (ServerPlayNetworking.canSend(player, payload.method_56479())) ServerPlayNetworking.send(player, payload);
    }
}
