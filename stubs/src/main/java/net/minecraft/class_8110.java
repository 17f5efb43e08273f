// Stand-in for Minecraft's DamageType (class_8110): a kind of damage; here only named through its registry key.
package net.minecraft;

public final class class_8110 {
    private class_8110() {}
}
