package unnamed;

/**
 * Countdown timer measured in minutes.
 */
public final class StageTimer {
    private long minuteMillis = 1000 * 60;
    private long startTime;
    private long elapsed = 0;
    private long remaining;
    private long start;

    public StageTimer(long startMillis, int minutes) {
        // Minutes to milliseconds; 2 minutes gives 120000.
        startTime = minuteMillis * minutes;
        remaining = minuteMillis * minutes;
        this.start = startMillis;
    }

    public final void start(long now) {
        elapsed = now - start;
        // Not clamped, so it turns negative once the time has run out.
        remaining = startTime - elapsed;
    }

    public final long getTime() {
        return remaining;
    }
}
