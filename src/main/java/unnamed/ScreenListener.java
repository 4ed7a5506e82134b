package unnamed;

/**
 * Receives the index of the button a menu activates.
 */
public interface ScreenListener {
    void onCommand(int command);
}
