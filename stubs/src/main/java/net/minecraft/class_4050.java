// Stand-in for Minecraft's EntityPose (class_4050): the body pose of an entity.
package net.minecraft;

public enum class_4050 {
    field_18076, field_18081
}
