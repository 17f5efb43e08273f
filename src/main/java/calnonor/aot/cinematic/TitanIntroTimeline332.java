package calnonor.aot.cinematic;

/** Timing envelopes for the titan intro. */
public final class TitanIntroTimeline332 {

    private TitanIntroTimeline332() {
    }

    /**
     * Clamped smoothstep: 0.25 gives 0.15625, and 0.5 gives 0.5.
     */
    public static float smooth(float progress) {
        float t = Math.max(0.0F, Math.min(1.0F, progress));
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Eases in over the first 23%, holds until 64%, then eases out.
     */
    public static float weight(float progress) {
        // Non-finite input, or anything outside (0, 1), gives 0. The ease-out spans 1 − 0.64 =
        // 0.36, so it starts at 1. For example, 0.82 gives smooth(0.5) = 0.5.
        if (!Float.isFinite(progress) || progress <= 0.0F || progress >= 1.0F) return 0.0F;
        if (progress < 0.23F) return smooth(progress / 0.23F);
        if (progress <= 0.64F) return 1.0F;
        return smooth((1.0F - progress) / 0.36F);
    }

    /** Short envelope: eases in over the first 14%, holds until 60%, then eases out. */
    public static float recoil(float progress) {
        if (!Float.isFinite(progress) || progress <= 0.0F || progress >= 1.0F) return 0.0F;
        if (progress < 0.14F) return smooth(progress / 0.14F);
        if (progress < 0.60F) return 1.0F;
        // The ease-out spans 1 − 0.60 = 0.40, so it meets the hold at 1.
        return smooth((1.0F - progress) / 0.40F);
    }
}
