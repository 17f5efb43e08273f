/*
 * Reports the fallback active only when configuredVoid is set and the settings carry a mode other
 * than OFF.
 */
package calnonor.aot.cinematic;

public final class CinematicFallback343 {
    private CinematicFallback343(){}
    public static boolean active(CinematicSettings331 settings,boolean configuredVoid){
        return configuredVoid&&settings!=null&&settings.mode!=null&&settings.mode!=CinematicSettings331.Mode.OFF;
    }
}
