package calnonor.aot.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payloads of the titan menu. The client asks for the menu and picks a titan; the server answers
 * with the owned titans and keeps the client's unlocks, mastery, upgrades and loadout in step, and
 * offers a successor the titans of an inheritance.
 */
public final class CalnoNorTitanMenuPayloads {
    private CalnoNorTitanMenuPayloads() {}

    /**
     * Both sides must run this once, before any payload of this class is sent.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(RequestMenu.TYPE, RequestMenu.CODEC);
        PayloadTypeRegistry.playC2S().register(SelectTitan.TYPE, SelectTitan.CODEC);
        PayloadTypeRegistry.playC2S().register(SetSlot.TYPE, SetSlot.CODEC);
        PayloadTypeRegistry.playC2S().register(Upgrade.TYPE, Upgrade.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncMenu.TYPE, SyncMenu.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncUnlocks.TYPE, SyncUnlocks.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncMastery.TYPE, SyncMastery.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncUpgrades.TYPE, SyncUpgrades.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncLoadout.TYPE, SyncLoadout.CODEC);
        PayloadTypeRegistry.playS2C().register(InheritanceChoices.TYPE, InheritanceChoices.CODEC);
    }

    /**
     * C2S: asks for a SyncMenu reply. The source names the screen asking, e.g. "skin_wheel".
     */
    public record RequestMenu(String source) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_request");
        public static final class_8710.class_9154<RequestMenu> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, RequestMenu> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.source()), buffer -> new RequestMenu(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: the menu entry the player picked, a titan id or a skin id.
     */
    public record SelectTitan(String titan) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_select");
        public static final class_8710.class_9154<SelectTitan> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SelectTitan> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.titan()), buffer -> new SelectTitan(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: puts a skill in one of a titan's nine slots; a blank skill empties the slot.
     */
    public record SetSlot(String titan, int slot, String skill) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_set_slot");
        public static final class_8710.class_9154<SetSlot> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SetSlot> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.titan());
            buffer.method_10804(value.slot());
            buffer.method_10814(value.skill());
        }, buffer -> new SetSlot(buffer.method_19772(), buffer.method_10816(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * C2S: spends one stat point of a titan on an attribute, named by its lower-case id.
     */
    public record Upgrade(String titan, String attribute) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_upgrade");
        public static final class_8710.class_9154<Upgrade> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, Upgrade> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.titan());
            buffer.method_10814(value.attribute());
        }, buffer -> new Upgrade(buffer.method_19772(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the owned menu entries as a comma list, the entry shown as active, and the kill progress
     * toward the attack and warhammer variants.
     */
    public record SyncMenu(String titans, String activeTitan, int grishaProgress, int warhammerProgress) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_sync");
        public static final class_8710.class_9154<SyncMenu> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncMenu> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.titans());
            buffer.method_10814(value.activeTitan());
            buffer.method_10804(value.grishaProgress());
            buffer.method_10804(value.warhammerProgress());
        }, buffer -> new SyncMenu(buffer.method_19772(), buffer.method_19772(), buffer.method_10816(), buffer.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: unlocked skills as "titan|skill" pairs joined by commas.
     */
    public record SyncUnlocks(String unlocked) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_unlocks");
        public static final class_8710.class_9154<SyncUnlocks> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncUnlocks> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.unlocked()), buffer -> new SyncUnlocks(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: mastery kills as "titan=count" entries joined by ';', and the player's level.
     */
    public record SyncMastery(String kills, int level) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_mastery");
        public static final class_8710.class_9154<SyncMastery> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncMastery> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.kills());
            buffer.method_10804(value.level());
        }, buffer -> new SyncMastery(buffer.method_19772(), buffer.method_10816()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the serialized titan stat upgrades.
     */
    public record SyncUpgrades(String upgrades) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_upgrades");
        public static final class_8710.class_9154<SyncUpgrades> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncUpgrades> CODEC = class_9139.method_56437(
                (buffer, value) -> buffer.method_10814(value.upgrades()), buffer -> new SyncUpgrades(buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: the nine skill slots of one titan, joined by commas; an empty slot is "".
     */
    public record SyncLoadout(String titan, String slots) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_menu_loadout");
        public static final class_8710.class_9154<SyncLoadout> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, SyncLoadout> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.titan());
            buffer.method_10814(value.slots());
        }, buffer -> new SyncLoadout(buffer.method_19772(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    /**
     * S2C: opens the inheritance choice: the prompt and warning to show, and the titans on offer
     * joined by commas. The successor answers with "/calnonor inherit <titan>".
     */
    public record InheritanceChoices(String prompt, String warning, String titans) implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("re-legal-aot", "titan_inheritance_choices");
        public static final class_8710.class_9154<InheritanceChoices> TYPE = new class_8710.class_9154<>(ID);
        public static final class_9139<class_9129, InheritanceChoices> CODEC = class_9139.method_56437((buffer, value) -> {
            buffer.method_10814(value.prompt());
            buffer.method_10814(value.warning());
            buffer.method_10814(value.titans());
        }, buffer -> new InheritanceChoices(buffer.method_19772(), buffer.method_19772(), buffer.method_19772()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }
}
