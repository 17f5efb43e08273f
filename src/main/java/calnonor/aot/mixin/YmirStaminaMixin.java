package calnonor.aot.mixin;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.progression1980.ProgressionAccess1980;
import calnonor.aot.ymir.YmirEntity;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class YmirStaminaMixin {
    // Players given the attack tag only for the duration of the stamina tick.
    @Unique private static final Set<UUID> CALNONOR_TEMP_YMIR_TAGS = new HashSet<>();

    @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
    private static void ymirStaminaStart(MinecraftServer server, CallbackInfo ci) {
        // Each pass starts with an empty set.
        CALNONOR_TEMP_YMIR_TAGS.clear();
        if (server == null) return;
        String tag = TitanPowerType.ATTACK.getTagName();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!(ProgressionAccess1980.ymir(player) || player.method_5854() instanceof YmirEntity)) continue;
            // Only players who lacked the tag are recorded, so a tag they already held is never
            // removed afterwards.
            if (!player.method_5752().contains(tag)) {
                player.method_5780(tag);
                CALNONOR_TEMP_YMIR_TAGS.add(player.method_5667());
            }
        }
    }

    @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
    private static void ymirStaminaEnd(MinecraftServer server, CallbackInfo ci) {
        // Players no longer found by UUID, such as those who left during the tick, are skipped.
        if (server != null) for (UUID id : CALNONOR_TEMP_YMIR_TAGS) {
            class_3222 player = server.method_3760().method_14602(id);
            if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
        }
        CALNONOR_TEMP_YMIR_TAGS.clear();
    }
}
