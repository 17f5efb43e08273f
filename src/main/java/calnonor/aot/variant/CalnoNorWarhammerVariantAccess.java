package calnonor.aot.variant;

/**
 * Warhammer variant mixed into the warhammer titan (CalnoNorWarhammerVariantStateMixin), synced to
 * clients: 0 default, 1 spear, 2 metal.
 */
public interface CalnoNorWarhammerVariantAccess {
	int calnonor$getWarhammerVariant();

	void calnonor$setWarhammerVariant(int variant);
}
