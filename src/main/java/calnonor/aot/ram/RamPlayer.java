package calnonor.aot.ram;

/** Server-side cooldown deadlines for each ram skill, indexed by skill ordinal. */
public interface RamPlayer {
    /**
     * Written in place by RamTiming.start; its length must cover every RamSkill ordinal.
     */
    long[] calnonor$ramCooldowns();
}
