// Stand-in for the titan mod's FemaleCrystalShellEntity: the crystal cocoon a shifter encases themself in; it holds its player inside until it breaks.
package daot;

import java.util.UUID;
import net.minecraft.*;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FemaleCrystalShellEntity extends class_1297 implements GeoEntity {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private UUID playerUUID;

    public FemaleCrystalShellEntity(class_1299<? extends FemaleCrystalShellEntity> type, class_1937 world) { super(type, world); }

    public UUID getPlayerUUID() { return playerUUID; }
    public void setPlayerUUID(UUID playerUUID) { this.playerUUID = playerUUID; }

    /** Keeps the encased player inside the shell. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (playerUUID == null || !(method_37908() instanceof class_3218 server)) return;
        if (server.method_14190(playerUUID) instanceof class_3222 player && player.method_5854() != this) player.method_5873(this, true);
    }

    @Override protected void method_5652(class_2487 nbt) { if (playerUUID != null) nbt.method_25927("Player", playerUUID); }
    @Override protected void method_5749(class_2487 nbt) { playerUUID = nbt.method_25928("Player") ? nbt.method_25926("Player") : null; }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
}
