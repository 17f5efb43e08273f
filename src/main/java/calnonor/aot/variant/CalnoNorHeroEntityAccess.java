package calnonor.aot.variant;

/**
 * Hero variant state mixed into a titan entity.
 */
public interface CalnoNorHeroEntityAccess {
	/** The variant id, "" when the entity shows its base titan. */
	String calnonor$getHeroVariant();

	void calnonor$setHeroVariant(String id);

	/** The base titan of this entity. */
	String calnonor$heroBase();
}
