// Stand-in for Minecraft's StatusEffectInstance (class_1293): an applied status effect with a duration that counts down and an amplifier.
package net.minecraft;

/**
 * Duration counts down by one per tick until zero, while INFINITE (-1) never changes; method_5590
 * merges a same-type instance in place.
 */
public class class_1293 {
    public static final int INFINITE = -1;
    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<class_1291> type) { this(type, 0, 0); }
    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) { this(type, duration, amplifier, ambient, showParticles, showParticles); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }
    public class_1293(class_1293 other) { this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon); }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }
    public boolean method_5592() { return showIcon; }
    private boolean infinite() { return duration == INFINITE; }

    /** Takes over a stronger or longer instance of the same effect; returns whether anything changed. */
    public boolean method_5590(class_1293 other) {
        if (other.type != type) return false;
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.infinite() || (!infinite() && other.duration > duration))) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.showParticles != showParticles || other.showIcon != showIcon) {
            ambient = other.ambient;
            showParticles = other.showParticles;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: counts the duration down; returns whether the effect is still running. */
    public boolean method_5585(class_1309 entity, Runnable onChange) {
        // onChange is never called in this stub; an effect whose update reports false ends at
        // once.
        if (type.comp_349().method_5552(duration, amplifier) && !type.comp_349().method_5572(entity, amplifier)) return false;
        if (infinite()) return true;
        // Example: duration 2 gives 1 and true, then 0 and false; an instance made with duration 0
        // ends on its first tick.
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override public String toString() { return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
