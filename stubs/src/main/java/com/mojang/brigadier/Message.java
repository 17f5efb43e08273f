// Stand-in for Brigadier's Message (library not served here): a piece of user-facing text.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
