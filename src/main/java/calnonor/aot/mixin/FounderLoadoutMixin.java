/*
 * Makes CalnoNorTitanLoadout treat founder ids as loadout titans and fills founder slots.
 * ensureInitialized for a founder is handled entirely here. On the first call for a player and
 * founder, an all-blank loadout is filled in catalog order. For founding_warhammer, a one-time
 * step then puts any numbered Warhammer skills that are not yet equipped into free slots.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.founders.WarhammerSkills201;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class FounderLoadoutMixin {
    /**
     * Returns true for founder ids. Other ids fall through to the original supports check.
     */
    @Inject(method = "supports", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderSupports(String titan, CallbackInfoReturnable<Boolean> cir) {
        if (FounderCatalog.valid(titan)) cir.setReturnValue(true);
    }

    @Inject(method = "ensureInitialized", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderDefaultSlots(class_3222 player, String titan, CallbackInfo ci) {
        // Non-founder ids reach the original initializer. Founder ids never do, even when the
        // player is null.
        if (!FounderCatalog.valid(titan)) return;
        ci.cancel();
        if (player == null) return;
        // Once method_5752 contains this per-founder marker, later calls skip the default fill
        // even if every slot is blank.
        String marker = "calnonor_founder_skills187:" + titan;
        boolean fresh = !player.method_5752().contains(marker);
        // The generic calnonor_loadout_init: string for this titan goes to method_5780 on every
        // call, fresh or not.
        player.method_5780("calnonor_loadout_init:" + titan);
        if (!fresh) {
            migrateWarhammer(player, titan);
            return;
        }
        player.method_5780(marker);
        boolean empty = true;
        // Defaults are written only when all nine slots are blank, so a single filled slot keeps
        // the whole loadout as the player left it.
        for (int i = 0; i < 9; i++)
            empty &= CalnoNorTitanLoadout.getSlot(player, titan, i).isBlank();
        if (empty) {
            List<FounderSkillCatalog.Ability> defaults = FounderSkillCatalog.forTitan(titan);
            // Defaults fill from slot 0 in catalog order. For example, three abilities go into
            // slots 0, 1 and 2, and the rest stay blank.
            for (int i = 0; i < defaults.size(); i++)
                CalnoNorTitanLoadout.setSlot(player, titan, i, defaults.get(i).id());
        }
        // On a fresh loadout the Warhammer step runs after the defaults, so its equipped check
        // already sees them.
        migrateWarhammer(player, titan);
    }

    /**
     * Acts only for founding_warhammer while method_5752 lacks calnonor_warhammer_skills201. That
     * marker is passed to method_5780 before any slot is changed.
     */
    private static void migrateWarhammer(class_3222 player, String titan) {
        if (!titan.equals("founding_warhammer") || player.method_5752().contains("calnonor_warhammer_skills201"))
            return;
        player.method_5780("calnonor_warhammer_skills201");
        for (FounderSkillCatalog.Ability a : FounderSkillCatalog.forTitan(titan)) {
            // Abilities whose WarhammerSkills201.number is zero or below are skipped.
            if (WarhammerSkills201.number(a.id()) <= 0) continue;
            boolean equipped = false;
            // An ability found in any of the nine slots is skipped, so it is never equipped twice.
            for (int i = 0; i < 9; i++)
                equipped |= CalnoNorTitanLoadout.getSlot(player, titan, i).equals(a.id());
            if (equipped) continue;
            // Otherwise the ability goes into the first blank slot; if no slot is blank it stays
            // out. For example, with slots 0 to 3 filled it lands in slot 4.
            for (int i = 0; i < 9; i++) {
                if (!CalnoNorTitanLoadout.getSlot(player, titan, i).isBlank()) continue;
                CalnoNorTitanLoadout.setSlot(player, titan, i, a.id());
                break;
            }
        }
    }
}
