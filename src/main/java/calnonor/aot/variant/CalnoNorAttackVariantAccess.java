package calnonor.aot.variant;

/**
 * Grisha variant flag mixed into the attack titan (CalnoNorAttackVariantStateMixin), synced to
 * clients.
 */
public interface CalnoNorAttackVariantAccess {
	boolean calnonor$isGrishaVariant();

	void calnonor$setGrishaVariant(boolean value);
}
