/*
 * Decides whether a hit on a Primordial Legion unit comes from its own summoner's side. blocked
 * checks both entities reported by the damage source. friendly resolves the victim's parent,
 * requires it to carry the legion tag, reads its summoner UUID, and asks owned whether the
 * attacker traces back to that UUID. owned walks player, shifter titan, projectile, rock and spike
 * owner links, stopping after six levels.
 */
package calnonor.aot.founding;

import daot.ShifterTitan;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_3218;

import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.skill.CosmicAbilitySystem;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;

public final class PrimordialProtection209 {
private PrimordialProtection209() { }
/**
 * The source argument is the possible summon and the entity argument is the one tested for
 * ownership; blocked passes the attacker first and the victim second.
 */
public static boolean friendly(class_1297 entity, class_1297 source) { class_1297 owner = CosmicFoundingFriendlyFire.parent(source); if (owner == null || !PrimordialLegion203.summon(owner)) return false; UUID owner_id = CosmicAbilitySystem.summonOwner(owner); return owner_id != null && owned(entity, owner_id, 0); }
public static boolean blocked(class_1297 entity, class_1282 source) { return source != null && (friendly(source.method_5529(), entity) || friendly(source.method_5526(), entity)); }
// Follows owner links (projectiles, rocks, spikes) up to a fixed depth.
private static boolean owned(class_1297 entity, UUID owner, int depth) { if (entity == null || depth > 5) return false; class_1297 root = CosmicFoundingFriendlyFire.parent(entity); if (root == null) return false; if (root instanceof class_1657 player) return owner.equals(player.method_5667()); if (root instanceof ShifterTitan titan && owner.equals(titan.getShifterUUID())) return true; if (root instanceof class_1676 projectile && owned(projectile.method_24921(), owner, depth + 1)) return true; UUID root_owner = root instanceof CalnoNorRockOwnerAccessor rock ? rock.calnonor$getOwnerUuid() : root instanceof CalnoNorSpikeOwnerAccessor spike ? spike.calnonor$getOwnerUuid() : null; return root_owner != null && (owner.equals(root_owner) || root.method_37908() instanceof class_3218 world && owned(world.method_14190(root_owner), owner, depth + 1)); }
}
