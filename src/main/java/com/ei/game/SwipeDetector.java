/*
 * Classifies a press and release on the play screen as a swipe, a tap or a bottom-corner touch and
 * reports it to GameController. setOrigin records the press, handleDrag compares the release with
 * it, and checkCorner claims touches in the outer thirds of the bottom strip before any swipe
 * test.
 */
package com.ei.game;

public final class SwipeDetector {

    private final GameController listener;
    private final int             threshold;
    private int                   lastX     = 0;
    private int                   lastY     = 0;
    private int                   bottomLimit;
    private int                   leftLimit;
    private int                   rightLimit;

    public SwipeDetector(final int width, final int height,
            final GameController listener) {
        this.listener = listener;
        // A swipe must move at least 10% of the shorter side; on a 240x320 screen that is 24
        // pixels.
        threshold = Math.min(width, height) * 10 / 100;
        setBounds(width, height);
    }

    public final void setBounds(final int width, final int height) {
        // Corners are the bottom tenth of the height in the left or right third. For 240x320 that
        // means y over 288, with x under 80 or over 160.
        bottomLimit = height - height / 10;
        leftLimit = width / 3;
        rightLimit = width - width / 3;
    }

    public final void setOrigin(final int x, final int y) {
        lastX = x;
        lastY = y;
    }

    public final void handleDrag(final int x, final int y) {
        if (checkCorner(x, y)) {
            return;
        }
        
        final int dx   = x - lastX;
        final int dy   = y - lastY;
        // Example: origin (100,100) and release (130,110) give dx 30 and dy 10; the larger value,
        // 30, reaches the threshold of 24, so this counts as a swipe.
        final boolean isSwipe = Math.max(Math.abs(dx), Math.abs(dy)) >= threshold;
        if (isSwipe) {
            // The larger axis picks the direction and ties go to the vertical one. Screen y grows
            // downward, so a negative dy means up.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0) {
                    listener.pressRight();
                } else {
                    listener.pressLeft();
                }
            } else {
                if (dy > 0) {
                    listener.pressDown();
                } else {
                    listener.pressUp();
                }
            }
        } 

        // a short tap acts as fire
        if (!isSwipe) {
            listener.pressFire();
            
        }
    }

    public final boolean checkCorner(final int x, final int y) {
        if (x < leftLimit && y > bottomLimit) {
            listener.toggleSound();
            return true;
        } 
        
        if (x > rightLimit && y > bottomLimit) {
            listener.fireAction();
            return true;
        }
        
        return false;
    }
}
