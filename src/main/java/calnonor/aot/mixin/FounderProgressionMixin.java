/*
 * Adds the Founder titans to CalnoNorTitanProgression by widening its static list of supported
 * titans and short-circuiting three of its static lookups. The required level comes from the
 * founder profile, and the titan key of a FounderEntity is its profile id. Skill kill requirements
 * for founder titans or founder skills are answered from FounderSkillCatalog. Every injection uses
 * require = 1, so applying the mixin fails if any target method is missing.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
public abstract class FounderProgressionMixin {
    @Shadow @Final @Mutable public static List<String> SUPPORTED_TITANS;

    /**
     * This runs at the end of the static initializer, so the list already holds its own titans
     * when FounderCatalog.append adds the founders. The field is shadowed as mutable because the
     * static reference is reassigned.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderMastery(CallbackInfo ci) {
        SUPPORTED_TITANS = FounderCatalog.append(SUPPORTED_TITANS);
    }

    @Inject(method = "requiredLevel", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderLevel(String titanId, CallbackInfoReturnable<Integer> cir) {
        FounderCatalog.Profile p = FounderCatalog.profile(titanId);
        // A null profile means the id is not a founder, so the original level lookup runs.
        if (p != null) cir.setReturnValue(p.level());
    }

    @Inject(method = "titanKeyFromEntity", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderKey(class_1297 entity, CallbackInfoReturnable<String> cir) {
        if (entity instanceof FounderEntity founder) cir.setReturnValue(founder.profile().id());
    }

    @Inject(method = "skillKillRequirement", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderNoSkills(String titanId, String skillId, CallbackInfoReturnable<Integer> cir) {
        // Either condition triggers the override, so a founder skill asked about for a non-founder
        // titan is also answered here. The result is 0 when FounderSkillCatalog.allowed accepts
        // the pair and -1 when it rejects it.
        if (FounderCatalog.valid(titanId) || FounderSkillCatalog.find(skillId) != null) {
            cir.setReturnValue(FounderSkillCatalog.allowed(titanId, skillId) ? 0 : -1);
        }
    }
}
