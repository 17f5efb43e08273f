/*
 * Static bridges that the rewritten zeke_scream bytecode calls in place of its own founder checks,
 * extending them to this mod's founder entities and titan menu. The access checks that read the
 * player's method_5854 value map it through calnoNorFounder to a founder id; null means the entity
 * is not one of this mod's types, and the original test runs instead. Otherwise controlsFounder
 * requires the player to pilot that entity, Suppression.active to be false for both, and the titan
 * to be held in the menu, and canCommand adds the founder-power check.
 */
package calnonor.aot.royalcompat;

import com.zekescream.FounderOrders;
import com.zekescream.FounderSkins;
import com.zekescream.FoundingTitanEntity;
import com.zekescream.Rumbling;
import com.zekescream.ZekeScreamServer;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.family.Suppression;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.ymir.YmirEntity;

/** Bridge methods called from the rewritten ZekeScream bytecode. */
public final class RoyalFounders {
    /**
     * Founder ids accepted from hero progress; holding any one grants linkAccess, and together
     * with "beast_ram" they are the only selections selectedForOrder passes on.
     */
    private static final Set<String> FOUNDERS = Set.of("founding", "founding_uri", "founding_karl",
        "founding_eren", "founding_warhammer", "founding_black", "cosmic_founding", "original",
        "cosmic_freida", "ymir_fritz");

    private RoyalFounders() {}

    /**
     * YmirEntity and FounderEntity answer directly; other entities give null unless they are one
     * of the two titan types, which use a progress id found in FOUNDERS or else the registry path
     * from class_7923.field_41177. E.g. an OriginalTitanEntity whose path contains "cosmic" gives
     * "cosmic_freida", and a founding titan whose path contains "black" gives "founding_black". A
     * null mount fails every instanceof and gives null.
     */
    private static String calnoNorFounder(class_1297 mount) {
        if (mount instanceof YmirEntity) return "ymir_fritz";
        if (mount instanceof FounderEntity founder) return founder.profile().id();
        if (!(mount instanceof CalnoNorFoundingTitanEntity) && !(mount instanceof OriginalTitanEntity)) return null;
        String progressId = CalnoNorHeroProgress.entityId(mount);
        if (progressId != null && FOUNDERS.contains(progressId)) return progressId;
        String raw = class_7923.field_41177.method_10221(mount.method_5864()).method_12832();
        if (mount instanceof OriginalTitanEntity) return raw.contains("cosmic") ? "cosmic_freida" : "original";
        if (raw.contains("black")) return "founding_black";
        return raw.contains("cosmic") ? "cosmic_founding" : "founding";
    }

    private static boolean eligible(class_3222 player) {
        return CalnoNorTitanEligibility.canHoldTitan(player) && !Suppression.active(player);
    }

    private static boolean controlsFounder(class_3222 player, class_1297 mount, String founder) {
        // A YmirEntity decides piloting itself; any other mount must be a ShifterTitan whose
        // shifter UUID equals the player's method_5667 while method_5805 is true and method_7325
        // false.
        boolean controls = mount instanceof YmirEntity entity
            ? entity.pilot(player)
            : mount instanceof ShifterTitan shifter
                && (player.method_5667().equals(shifter.getShifterUUID()) && player.method_5805() && !player.method_7325());
        return controls && !Suppression.active(mount)
            && eligible(player) && CalnoNorTitanMenuServer.hasTitan(player, founder);
    }

    private static boolean canCommand(class_3222 player, class_1297 mount, String founder) {
        return controlsFounder(player, mount, founder) && ZekeScreamServer.canUseFounderPower(player);
    }

    /**
     * existing and owner are the operands of the replaced set lookup, which still decides for a
     * mount this mod does not own.
     */
    public static boolean commandAccess(Set<?> existing, Object owner, class_3222 player) {
        class_1297 mount = player.method_5854();
        String founder = calnoNorFounder(mount);
        return founder == null ? existing.contains(owner) : canCommand(player, mount, founder);
    }

    public static boolean truce(Set<?> existing, Object owner, class_1657 human) {
        return human instanceof class_3222 player
            ? commandAccess(existing, owner, player)
            : existing.contains(owner);
    }

    /**
     * Ignores the mount: original membership wins, else an eligible player holding any FOUNDERS id
     * passes.
     */
    public static boolean linkAccess(Set<?> existing, Object owner, class_3222 player) {
        if (existing.contains(owner)) return true;
        return eligible(player) && FOUNDERS.stream().anyMatch(id -> CalnoNorTitanMenuServer.hasTitan(player, id));
    }

    public static boolean commandedSpares(Set<?> existing, Object key, class_1657 player) {
        return player instanceof class_3222 serverPlayer
            ? linkAccess(existing, key, serverPlayer)
            : existing.contains(key);
    }

    /**
     * The empty string means no override, which the code prepended to titanOf treats as falling
     * through; e.g. a selected "founding_karl" that the player holds is returned, one not held
     * gives "".
     */
    public static String selectedForOrder(class_3222 player) {
        if (!eligible(player)) return "";
        String selected = CalnoNorTitanSelection.getSelected(player);
        if (selected == null || (!FOUNDERS.contains(selected) && !selected.equals("beast_ram"))) return "";
        return CalnoNorTitanMenuServer.hasTitan(player, selected) ? selected : "";
    }

    /**
     * With an override the transformation's result is returned; otherwise the original force-shift
     * runs and true replaces the ICONST_1 that followed it.
     */
    public static boolean forceSelectedOrNative(class_3222 player) {
        if (!selectedForOrder(player).isEmpty()) {
            return CalnoNorTitanTransformation.handle(player, player.method_51469());
        }
        ModNetworking.forceShiftPlayer(player);
        return true;
    }

    public static boolean canStartRumbling(class_3222 player) {
        class_1297 mount = player.method_5854();
        String founder = calnoNorFounder(mount);
        return founder == null ? FounderSkins.inFoundingTitan(player) : canCommand(player, mount, founder);
    }

    /**
     * Only mode 1 tells the player why access is denied; other modes deny silently.
     */
    public static boolean canUseRumblingControls(class_3222 player, int mode) {
        class_1297 mount = player.method_5854();
        String founder = calnoNorFounder(mount);
        if (founder == null) return FounderOrders.canCommand(player);
        if (!controlsFounder(player, mount, founder)) {
            if (mode == 1) rumblingMessage(player, "message.calnonor.aishi.rumbling.pilot");
            return false;
        }
        if (ZekeScreamServer.canUseFounderPower(player)) return true;
        if (mode == 1) rumblingMessage(player, "message.calnonor.aishi.rumbling.royal");
        return false;
    }

    private static void rumblingMessage(class_3222 player, String id) {
        player.method_7353(class_2561.method_43471(id), true);
    }

    /** Spawns the titan and, only if it was added, runs Rumbling's load hook. */
    public static boolean spawnRumblingTitan(class_3218 level, class_1297 entity) {
        // A false return makes the rewritten spawnOne return false.
        if (!level.method_8649(entity)) return false;
        Rumbling.onEntityLoad(entity);
        return true;
    }

    public static boolean usesFounderBar(class_1297 entity) {
        // Keeps the original FoundingTitanEntity test and adds this mod's four founder types; null
        // matches none and gives false.
        return entity instanceof FoundingTitanEntity
            || entity instanceof FounderEntity
            || entity instanceof CalnoNorFoundingTitanEntity
            || entity instanceof OriginalTitanEntity
            || entity instanceof YmirEntity;
    }
}
