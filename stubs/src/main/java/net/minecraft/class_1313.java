// Stand-in for Minecraft's MovementType (class_1313): who caused an entity's move.
package net.minecraft;

public enum class_1313 {
    field_6308
}
