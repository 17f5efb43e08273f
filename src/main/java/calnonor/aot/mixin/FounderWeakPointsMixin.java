/*
 * Makes the Attack Titan's nape and eye part entities serve FounderEntity and FalcoEntity197
 * bodies. Part size is taken from the parent, and the part is repositioned after each method_5773
 * call. On the client, a parent the original lookup misses is searched for by the UUID stored in
 * the part's synced data. A flag for whether this instance is the eye lets one mixin handle both
 * part classes.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanEyeEntity;
import daot.AttackTitanNapeEntity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2940;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.founders.FounderEntity;

/**
 * The mixin applies to both part classes at once. Extending class_1308 lets the override and its
 * super call compile against their shared superclass.
 */
@Mixin(value = {AttackTitanNapeEntity.class, AttackTitanEyeEntity.class}, remap = false)
public abstract class FounderWeakPointsMixin extends class_1308 {
    @Shadow(remap = false) @Final private static class_2940<Optional<UUID>> DATA_PARENT_UUID;
    @Shadow(remap = false) public abstract AttackTitanEntity getParentTitan();

    protected FounderWeakPointsMixin(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    // A founder parent gives different dimensions for the eye and the nape, while a Falco parent
    // gives one size for both. Any other parent keeps the superclass result.
    @Override
    public class_4048 method_55694(class_4050 pose) {
        AttackTitanEntity parent = getParentTitan();
        if (parent instanceof FounderEntity founder) return founder.weakPointDimensions((Object) this instanceof AttackTitanEyeEntity);
        if (parent instanceof FalcoEntity197 falco) return falco.weakPointDimensions();
        return super.method_55694(pose);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
    private void founderPartPosition(CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        // When method_31481 reports true, the part is left where it is.
        if (self.method_31481()) return;
        AttackTitanEntity parent = getParentTitan();
        // Only FounderEntity and FalcoEntity197 parents move the part here; other parents rely on
        // the target's own positioning.
        if (parent instanceof FounderEntity founder) founder.positionWeakPoint(self, (Object) this instanceof AttackTitanEyeEntity);
        else if (parent instanceof FalcoEntity197 falco) falco.positionPart(self, (Object) this instanceof AttackTitanEyeEntity);
    }

    // On the client the parent may be out of the default lookup range, so search a wider box by UUID.
    @Inject(method = "getParentTitan", at = @At("RETURN"), cancellable = true, require = 1)
    private void founderResolveLargeBody(CallbackInfoReturnable<AttackTitanEntity> cir) {
        class_1297 self = (class_1297) (Object) this;
        // This acts only when the original lookup found nothing and the world's field_9236 flag is
        // set.
        if (cir.getReturnValue() != null || !self.method_37908().field_9236) return;
        Optional<UUID> owner = self.method_5841().method_12789(DATA_PARENT_UUID);
        if (owner.isEmpty()) return;
        // The search area is this part's box widened by 192.0 through method_1014.
        class_238 area = self.method_5829().method_1014(192.0D);
        // Only FounderEntity instances are searched, so a Falco parent is never resolved here. The
        // first entity whose UUID matches and that passes method_5805 is returned.
        for (FounderEntity founder : self.method_37908().method_8390(FounderEntity.class, area, e -> e.method_5667().equals(owner.get()) && e.method_5805())) {
            cir.setReturnValue(founder);
            return;
        }
    }
}
