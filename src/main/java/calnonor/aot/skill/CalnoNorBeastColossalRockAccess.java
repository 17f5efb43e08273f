package calnonor.aot.skill;

/**
 * On a rock projectile: marks it as thrown for the Beast–Colossal hybrid, with the entity id of
 * the Colossal body it comes from and the gravity it flies with. Given to the rock by
 * CalnoNorBeastColossalRockMixin.
 */
public interface CalnoNorBeastColossalRockAccess {
    void calnonor$setColossalThrow(int bodyId, double gravity);
}
