/*
 * Explosion effect one tile square. place centres it on a point and raises fired. The next update
 * shows it from frame 0, and each later update advances one frame until the last frame hides it.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Shot extends Actor {
    private volatile boolean fired = false;

    public Shot(GameImages images) {
        super(images.tileSize, images.tileSize, images);
    }

    protected final Sprite createSprite() {
        Sprite sprite = new Sprite(game.explosionImage, width, height);
        sprite.setVisible(false);
        return sprite;
    }

    public final void update() {
        super.update();

        if (displaySprite.isVisible()) {
            if (displaySprite.getFrame() == (displaySprite.getFrameSequenceLength() - 1)) {
                displaySprite.setVisible(false);
            } else {
                displaySprite.nextFrame();
            }
        }

        // Handled after the advance step, so frame 0 stays for a full update. Firing again while
        // the effect plays restarts it at frame 0.
        if (fired) {
            fired = false;
            displaySprite.setVisible(true);
            displaySprite.setFrame(0);
        }
    }

    public final void place(int originX, int originY) {
        setPosition(originX - width / 2, originY - height / 2);
        fired = true;
    }
}
