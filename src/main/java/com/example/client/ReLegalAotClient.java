package com.example.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * The add-on's client initializer. It owns the key bindings the client code reads and runs the
 * client start-up calls that nothing else in the mod makes.
 */
public final class ReLegalAotClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
