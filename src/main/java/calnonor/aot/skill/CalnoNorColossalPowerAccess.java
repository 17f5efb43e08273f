/*
 * Declares methods to bind a BeastTitanEntity body and to query, tick and stop its powers.
 */
package calnonor.aot.skill;

import daot.BeastTitanEntity;

import net.minecraft.class_3222;

public interface CalnoNorColossalPowerAccess {
    BeastTitanEntity calnonor$getPowerBody();

    void calnonor$bindPowerBody(BeastTitanEntity body);

    /**
     * Cooldown is looked up per trigger string.
     */
    int calnonor$powerCooldown(String trigger);

    boolean calnonor$isPowerActive();

    void calnonor$tickPowers(class_3222 player);

    void calnonor$stopPowers();
}
