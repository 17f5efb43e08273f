/*
 * Lets a Studio screen report a custom tab to the asset-list mixins.
 */
package calnonor.ocbridge;

public interface CalnoNorStudioTabState304 {
    boolean calnonor$isCustomTab();
}
