// Stand-in for Minecraft's ChestType (class_2745): a single chest or the left/right half of a double chest.
package net.minecraft;

public enum class_2745 {
    field_12569, field_12574, field_12571
}
