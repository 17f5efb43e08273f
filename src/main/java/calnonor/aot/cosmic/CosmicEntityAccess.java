package calnonor.aot.cosmic;

/**
 * A titan body that can show its cosmic form; the flag is synced to clients.
 */
public interface CosmicEntityAccess {
    boolean calnonor$isCosmic();

    void calnonor$setCosmic(boolean value);
}
