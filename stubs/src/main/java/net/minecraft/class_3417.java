// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sounds this project names (some as registry entries).
package net.minecraft;

/**
 * Only these sounds and two unnamed ones are registered, while Minecraft's class registers every
 * vanilla sound.
 */
public final class class_3417 {
    public static final class_3414 field_14649 = register("entity.ravager.attack");
    public static final class_3414 field_14658 = register("entity.generic.big_fall");
    public static final class_3414 field_14733 = register("entity.ravager.roar");
    public static final class_3414 field_14840 = register("entity.ravager.step");
    public static final class_6880<class_3414> field_15001 = class_6880.method_40223(register("entity.generic.explode"));
    public static final class_6880<class_3414> field_15015 = class_6880.method_40223(register("ui.button.click"));
    public static final class_3414 field_15150 = register("item.shield.block");
    public static final class_3414 field_15152 = register("entity.lightning_bolt.thunder");
    public static final class_3414 field_15213 = register("block.stone.break");
    public static final class_3414 field_21872 = register("block.anvil.land");
    public static final class_3414 field_21875 = register("block.bone_block.break");

    static { // named only by id (CinematicClient331.cue)
        register("item.elytra.flying");
        register("entity.iron_golem.step");
    }

    private class_3417() {}

    private static class_3414 register(String id) {
        class_2960 key = class_2960.method_60656(id);
        return class_2378.method_10230(class_7923.field_41172, key, class_3414.method_47908(key));
    }
}
