// Stand-in for Fabric Loader's ModInitializer: the common entrypoint the host runs first.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
