/*
 * Holds cinematic preferences as immutable, clamped values and reads them from a properties file
 * in the Fabric config directory. load parses each key on its own, falling back to that key's
 * default when it is missing or malformed. It then builds settings through the full constructor so
 * every clamp applies, and writes them through CinematicStore1978 when no file exists. The shorter
 * constructors chain into the full one with fixed values.
 */
package calnonor.aot.cinematic;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class CinematicSettings331 {

    public enum Mode { OFF, LIGHT, FULL }
    public enum Particles { OFF, LOW, MEDIUM, HIGH }

    public final Mode mode;
    public final Mode cameraMode;
    public final double durationMultiplier;
    public final double flashStrength;
    public final boolean reduceFlashes;
    public final boolean variantEffects;
    public final int poseDelayTicks;
    public final int particleBudget;
    public final Particles particles;

    public CinematicSettings331(Mode mode, double durationMultiplier, double flashStrength, boolean reduceFlashes) {
        this(mode, durationMultiplier, flashStrength, reduceFlashes, 55);
    }

    public CinematicSettings331(Mode mode, double durationMultiplier, double flashStrength,
                                boolean reduceFlashes, int poseDelayTicks) {
        // These fixed values differ from load's defaults, which are camera FULL and particle
        // budget 12.
        this(mode, durationMultiplier, flashStrength, reduceFlashes, poseDelayTicks,
                Mode.LIGHT, Particles.MEDIUM, 8, true);
    }

    public CinematicSettings331(Mode mode, double durationMultiplier, double flashStrength,
                                boolean reduceFlashes, int poseDelayTicks, Mode cameraMode,
                                Particles particles, int particleBudget,
                                boolean variantEffects) {
        // A null enum becomes OFF rather than staying null.
        this.mode = mode == null ? Mode.OFF : mode;
        this.cameraMode = cameraMode == null ? Mode.OFF : cameraMode;
        this.particles = particles == null ? Particles.OFF : particles;
        this.durationMultiplier = clamp(durationMultiplier, 0.5D, 2.0D);
        this.flashStrength = clamp(flashStrength, 0.0D, 1.0D);
        this.reduceFlashes = reduceFlashes;
        // Pose delay is clamped to 15..120 ticks and the budget to 0..16.
        this.poseDelayTicks = Math.max(15, Math.min(120, poseDelayTicks));
        this.particleBudget = Math.max(0, Math.min(16, particleBudget));
        this.variantEffects = variantEffects;
    }

    /**
     * A non-finite value returns min, so a NaN multiplier becomes 0.5 and a NaN flash strength
     * becomes 0.
     */
    public static double clamp(double value, double min, double max) {
        return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : min;
    }

    /**
     * A missing key or unparsable text throws and yields def. Text such as NaN or Infinity parses
     * but fails the finite check.
     */
    private static double number(Properties p, String key, double def) {
        try {
            double r = Double.parseDouble(p.getProperty(key, ""));
            return Double.isFinite(r) ? r : def;
        } catch (RuntimeException ignored) {
            return def;
        }
    }

    private static <T extends Enum<T>> T enumeration(Properties p, String key,
                                                     Class<T> type, T def) {
        try {
            // Case and surrounding spaces are ignored, so " light " selects LIGHT. Locale.ROOT
            // keeps uppercasing independent of the default locale. Unknown names fall back to def.
            return Enum.valueOf(type, p.getProperty(key, "").trim().toUpperCase(Locale.ROOT));
        } catch (RuntimeException ignored) {
            return def;
        }
    }

    public static CinematicSettings331 load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("calnonor-cinematics.properties");
        Properties p = new Properties();
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            } catch (IOException ignored) {
                System.err.println("[CalnoNor/Cinema] Cannot read cinematic preferences");
            }
        }
        // The (int) casts truncate: a pose_delay_ticks of 55.9 becomes 55, and a huge value
        // saturates at Integer.MAX_VALUE before the constructor clamps it to 120. parseBoolean
        // treats anything but "true" in any case as false.
        CinematicSettings331 settings = new CinematicSettings331(
                enumeration(p, "mode", Mode.class, Mode.FULL),
                number(p, "duration_multiplier", 1.0),
                number(p, "flash_strength", 0.45),
                Boolean.parseBoolean(p.getProperty("reduce_flashes", "true")),
                (int) number(p, "pose_delay_ticks", 55),
                enumeration(p, "camera_mode", Mode.class, Mode.FULL),
                enumeration(p, "particle_level", Particles.class, Particles.MEDIUM),
                (int) number(p, "particle_budget", 12),
                Boolean.parseBoolean(p.getProperty("variant_effects", "true")));
        // Defaults are written only when nothing exists at the path; an existing unreadable or
        // non-regular file is left untouched.
        if (!Files.exists(file)) {
            try {
                CinematicStore1978.saveSettings(settings);
            } catch (IOException ignored) {
                System.err.println("[CalnoNor/Cinema] Cannot save default cinematic preferences");
            }
        }
        return settings;
    }
}
