/*
 * Accessors a beast titan exposes for the ram form: its combat controller, synced animation id,
 * momentum and cooldown compound.
 */
package calnonor.aot.ram;

import net.minecraft.class_2487;

public interface RamMount {
    RamCombat calnonor$ramCombat();
    int calnonor$ramAnimation();
    void calnonor$ramAnimation(int value);
    float calnonor$ramMomentum();
    void calnonor$ramMomentum(float value);
    class_2487 calnonor$ramCooldowns();
    void calnonor$ramCooldowns(class_2487 value);
}
