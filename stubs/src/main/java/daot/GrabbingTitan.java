// Stand-in for the titan mod's GrabbingTitan: a (pure) titan that can grab and eat; eating can be cancelled.
package daot;

public interface GrabbingTitan {
    void cancelEating();
}
