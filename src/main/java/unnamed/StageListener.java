package unnamed;

/**
 * Listener for stage events and map cell checks.
 */
public interface StageListener {
    void onEvent(StageEvent event);

    /**
     * Called for one map cell with its column, row and tile id.
     */
    boolean onCell(int column, int row, int tileId);
}
