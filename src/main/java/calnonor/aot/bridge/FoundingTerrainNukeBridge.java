package calnonor.aot.bridge;

/**
 * Implemented on ColossalTitanEntity by ColossalSpawnPerformanceMixin: arms the titan's own
 * transformation terrain blast at the given centre, as the founding titan uses it.
 */
public interface FoundingTerrainNukeBridge {
    void calnonor$armFoundingTerrainNuke(double x, double y, double z);
}
