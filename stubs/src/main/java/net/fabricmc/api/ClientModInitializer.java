// Stand-in for Fabric Loader's ClientModInitializer: the client entrypoint the host runs after the common ones.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
