package unnamed;

/**
 * Listener for the player's life events and map cell checks.
 */
public interface StageListener {
    void onPlayerReady(Runner runner);

    /**
     * Called for one map position with its x, y and direction flag.
     */
    boolean isClear(int x, int y, int flags);
}
