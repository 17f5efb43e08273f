// Stand-in for the titan mod's FlyingThunderSpearTracker (client): the thunder spears in flight, drawn until they hit.
package daot;

public final class FlyingThunderSpearTracker {
    private FlyingThunderSpearTracker() {}
}
