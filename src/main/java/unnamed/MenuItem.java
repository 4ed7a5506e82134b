/*
 * Wraps one menu sprite whose frame shows selection, frame 1 when selected and 0 otherwise. A
 * hidden item reports zero height and matches no point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Single menu entry which delegates selection state to a sprite frame.
 */
public final class MenuItem {
    private Sprite sprite;
    private volatile boolean selected = false;

    public MenuItem(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        sprite.setFrame(this.selected ? 1 : 0);
    }

    public final boolean isSelected() {
        return selected;
    }

    public final int getHeight() {
        return sprite.isVisible() ? sprite.getHeight() : 0;
    }

    public final void setPosition(int centerX, int centerY) {
        sprite.setPosition(centerX - sprite.getWidth() / 2, centerY - sprite.getHeight() / 2);
    }

    public final boolean containsPoint(int x, int y) {
        if (!sprite.isVisible()) {
            return false;
        }
        int left = sprite.getX();
        int right = left + sprite.getWidth();
        int top = sprite.getY();
        int bottom = top + sprite.getHeight();

        // The strict comparisons leave out the border: for a sprite at x 10 with width 20, only x
        // 11 to 29 hits.
        return x > left && x < right && y > top && y < bottom;
    }

    public final void paint(Graphics g) {
        sprite.paint(g);
    }
}
