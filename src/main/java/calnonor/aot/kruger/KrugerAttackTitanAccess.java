/*
 * Lets titan entities carry a boolean flag marking them as the Kruger variant.
 */
package calnonor.aot.kruger;

public interface KrugerAttackTitanAccess {
    boolean calnonor$isKrugerVariant();

    void calnonor$setKrugerVariant(boolean krugerVariant);
}
