/*
 * Accessor pair for a flag marking an entity as the primordial attack variant.
 */
package calnonor.aot;

public interface PrimordialAttackVariantAccess {
    boolean calnonor$isPrimordialVariant();

    void calnonor$setPrimordialVariant(boolean enabled);
}
