package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tiled backdrop with the menu image drawn centred on top of it.
 */
public final class MenuOverlay extends TiledBackdrop {
    private volatile int animTick = 0;

    public MenuOverlay(GameImages game) {
        super(game);
    }

    public final void paint(Graphics g, int canvasWidth, int canvasHeight) {
        // Nothing is drawn until show has marked it visible.
        if (!visible) {
            return;
        }
        super.paint(g, canvasWidth, canvasHeight);
        // Drawn after the backdrop so it sits on top, centred on the screen.
        g.drawImage(game.gameOverImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
