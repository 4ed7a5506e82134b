/*
 * Counts down from a number of minutes. update takes the current time in milliseconds and sets
 * remaining to the duration minus the time since startMillis; remaining goes negative once the
 * time has run out.
 */
package unnamed;

/**
 * Countdown timer measured in minutes.
 */
public final class StageTimer {
    private long minuteMillis = 1000 * 60;
    private long duration;
    private long elapsed = 0;
    private long remaining;
    private long startMillis;

    public StageTimer(long startMillis, int minutes) {
        duration = minuteMillis * minutes;
        remaining = minuteMillis * minutes;
        this.startMillis = startMillis;
    }

    public final void update(long now) {
        elapsed = now - startMillis;
        remaining = duration - elapsed;
    }

    public final long getRemaining() {
        return remaining;
    }
}
