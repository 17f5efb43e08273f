package calnonor.aot.mixin;

import daot.RockProjectileEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Callers read the thrower and the gravity of a titan mod rock by casting it to this interface.
 */
@Mixin(value = RockProjectileEntity.class, remap = false)
public interface CalnoNorRockOwnerAccessor {
    @Accessor("ownerUuid")
    UUID calnonor$getOwnerUuid();

    @Accessor("customGravity")
    double calnonor$getCustomGravity();
}
