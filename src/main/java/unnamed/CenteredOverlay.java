/*
 * Paints nothing while hidden; otherwise it draws the TiledBackdrop first and then the
 * level-complete image centred over it, so the image sits on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CenteredOverlay extends TiledBackdrop
{

    public CenteredOverlay(GameImages gameImages)
    {
        super(gameImages);
    }

	public final void paint(Graphics g, int w, int h)
    {
        if(!visible)
            return;
        super.paint(g, w, h);
        // Centres the image on the screen.
        g.drawImage(game.levelCompleteImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
