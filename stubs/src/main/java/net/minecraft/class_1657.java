// Stand-in for Minecraft's PlayerEntity (class_1657): a player with a name and an abilities block.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_1937 world, GameProfile profile) {
        super(null, world);
        this.profile = profile;
        this.field_6021 = profile.getId();
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    @Override public float method_17681() { return 0.6F; }
    @Override public float method_17682() { return 1.8F; }
    @Override public float method_5751() { return 1.62F; }
    public void method_7353(class_2561 message, boolean overlay) {}
}
