// Stand-in for Minecraft's UserCache (class_3312): the profiles of players who have been seen, by UUID.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_3312 {
    private final Map<UUID, GameProfile> byId = new ConcurrentHashMap<>();

    public void add(GameProfile profile) { byId.put(profile.getId(), profile); }

    public Optional<GameProfile> method_14512(UUID id) { return Optional.ofNullable(byId.get(id)); }
}
