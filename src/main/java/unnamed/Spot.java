/*
 * Holds either a mutable point or a sprite with a direction key. Each constructor leaves the other
 * form's fields at their defaults.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Spot {

    public volatile int x;
    public volatile int y;
    public int direction;
    public Sprite sprite;

    public Spot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Spot(Sprite sprite, int key) {
        this.direction = key;
        this.sprite = sprite;
    }
}
