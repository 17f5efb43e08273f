// Stand-in for Minecraft's SpawnGroup (class_1311): the spawn category of an entity type.
package net.minecraft;

public enum class_1311 {
    field_6302, field_6294, field_17715
}
