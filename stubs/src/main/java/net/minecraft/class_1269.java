// Stand-in for Minecraft's ActionResult (class_1269): success, consume, pass or fail.
package net.minecraft;

public enum class_1269 {
    field_5812, field_21466, field_5811, field_5814
}
