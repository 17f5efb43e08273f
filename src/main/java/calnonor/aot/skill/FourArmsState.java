package calnonor.aot.skill;

import calnonor.aot.FourArmsTitanEntity;

/**
 * The Four Arms cast that is playing: its phase (1 quad slam, 2 multi punch, 0 none), the game
 * time it began and the view pitch it was aimed with. Synced, so the client poses the same cast.
 */
public interface FourArmsState {
    long calnonor$fourSince();

    int calnonor$fourPhase();

    float calnonor$fourPitch();

    /**
     * A cast is running from its start until its phase's duration has passed.
     */
    static boolean active(FourArmsTitanEntity titan) {
        if (titan == null) return false;
        FourArmsState state = titan;
        int phase = state.calnonor$fourPhase();
        if (phase != 1 && phase != 2) return false;
        long elapsed = titan.method_37908().method_8510() - state.calnonor$fourSince();
        return elapsed >= 0L && elapsed < FourArmsSkills.duration(phase);
    }
}
