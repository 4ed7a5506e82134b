/*
 * Stand-in for the ad SDK's callback interface: no ad network is reachable here. It holds only the
 * members that AdScreen calls.
 */
package unnamed;

public interface AdCallback {
    /** Called when the opening ad is done. */
    void startMainApp();

    /** Called when an interstitial ad is closed. */
    void resumeMainApp();
}
