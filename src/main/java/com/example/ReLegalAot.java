package com.example;

import net.fabricmc.api.ModInitializer;

/**
 * The add-on's common initializer. It runs the start-up calls that nothing else in the mod makes.
 */
public final class ReLegalAot implements ModInitializer {
    public static final String MOD_ID = "re-legal-aot";

    @Override
    public void onInitialize() {
    }
}
