package calnonor.aot.mixin;

import daot.WarhammerSpikeEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Callers read the owner of a warhammer spike by casting it to this interface.
 */
@Mixin(value = WarhammerSpikeEntity.class, remap = false)
public interface CalnoNorSpikeOwnerAccessor {
    @Accessor("ownerUUID")
    UUID calnonor$getOwnerUuid();
}
