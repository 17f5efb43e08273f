// Stand-in for the titan mod's TitanSpawnPayload: tells clients where a titan shifted in (position, entity id, kind).
package daot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TitanSpawnPayload(double x, double y, double z, int entityId, int titanType) implements class_8710 {
    public static final class_8710.class_9154<TitanSpawnPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "titan_spawn"));
    public static final class_9139<class_9129, TitanSpawnPayload> CODEC = class_9139.method_56437(
            (buf, p) -> { buf.writeDouble(p.x); buf.writeDouble(p.y); buf.writeDouble(p.z); buf.method_10804(p.entityId); buf.method_10804(p.titanType); },
            buf -> new TitanSpawnPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.method_10816(), buf.method_10816()));

    static {
        // The titan mod registers this type while loading; here it is registered when first used.
        if (PayloadTypeRegistry.playS2C().codec(ID.comp_2242()) == null) PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
