// Stand-in for Brigadier's CommandExceptionType (library not served here): marker for kinds of command errors.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
