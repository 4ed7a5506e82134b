/*
 * Fills the canvas with copies of one tile image and tracks whether it is shown. show stores score
 * and stage and sets visible, and reset clears it. paint rebuilds the tiled layer only when the
 * canvas size changes, and draws it whether or not visible is set, so any visibility check is left
 * to subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Backdrop that tiles an image across the canvas.
 */
public class TiledBackdrop {
    protected final GameImages game;
    private TiledLayer layer;
    protected volatile boolean visible = false;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private volatile int score = 0;
    private volatile int stage = 0;

    protected TiledBackdrop(GameImages game) {
        this.game = game;
    }

    public final void show(int score, int stage) {
        this.score = score;
        this.stage = stage;
        visible = true;
    }

    public final void reset() {
        visible = false;
    }

    public final boolean isShown() {
        return visible;
    }

    public void paint(Graphics g, int canvasWidth, int canvasHeight) {
        if (layer == null || lastWidth != canvasWidth || lastHeight != canvasHeight) {
            lastWidth = canvasWidth;
            lastHeight = canvasHeight;
            Image tile = game.h1Image;
            // Rounding up covers the edges: a canvas 176 wide with 32-pixel tiles needs 175 / 32 +
            // 1 = 6 columns.
            int cols = ((canvasWidth - 1) / tile.getWidth()) + 1;
            int rows = ((canvasHeight - 1) / tile.getHeight()) + 1;
            layer = new TiledLayer(cols, rows, tile, tile.getWidth(), tile.getHeight());
            // Index 1 is the image's first tile, since TiledLayer counts tiles from 1 and 0 means
            // an empty cell.
            layer.fillCells(0, 0, cols, rows, 1);
            layer.setPosition(0, 0);
        }
        layer.paint(g);
    }
}
