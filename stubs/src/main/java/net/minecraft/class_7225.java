// Stand-in for Minecraft's RegistryWrapper (class_7225): only its WrapperLookup is named here.
package net.minecraft;

public interface class_7225<T> {
    // Stand-in for Minecraft's RegistryWrapper.WrapperLookup (class_7225.class_7874): access to the registries while (de)serializing.
    interface class_7874 {}
}
