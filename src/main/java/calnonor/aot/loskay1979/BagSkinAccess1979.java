package calnonor.aot.loskay1979;

/**
 * Internal bridge for the bag block entity mixin.
 */
public interface BagSkinAccess1979 {
    /**
     * Returns the bag's stored skin id. An empty string means no skin is set.
     */
    String calnonor$skin();

    /**
     * Setter for the skin id. The bag implementation stores ids that OdmSkinCatalog cannot resolve
     * as the empty string.
     */
    void calnonor$skin(String skin);
}
