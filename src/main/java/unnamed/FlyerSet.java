package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One balloon sprite per stage flyer spot, shown or hidden against the horizontal view.
 */
public final class FlyerSet {
    private Image image;
    private Sprite sprite;
    private Spot spot;
    private int pixelX;
    private int pixelY;
    private int viewWidth;
    public Vector sprites;
    private GameScreen stage;

    public FlyerSet(GameScreen stage, int width) {
        this.stage = stage;
        sprites = new Vector();
        viewWidth = width;

        try {
            // A failed load leaves the image null, and buildSprites then throws
            // NullPointerException at the first flyer spot.
            image = Image.createImage("/ballon32x32.png");
        } catch (IOException e) {
        }

        buildSprites();
    }

    private void buildSprites() {
        for (int i = 0; i < stage.flyerSpots.size(); i++) {
            spot = (Spot) stage.flyerSpots.elementAt(i);
            // Coordinates swap: spot.y gives pixel X and spot.x pixel Y, 32 pixels per cell.
            pixelX = spot.y << 5;
            pixelY = spot.x << 5;

            // The balloon image holds three frames side by side.
            sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
            sprite.setPosition(pixelX, pixelY);
            sprites.addElement(sprite);
        }
    }

    public final void updateVisibility(int scrollX) {
        for (int i = 0; i < sprites.size(); i++) {
            int x = ((Sprite) sprites.elementAt(i)).getX();
            int w = ((Sprite) sprites.elementAt(i)).getWidth();
            // Same window as MineSet: scrollX - w < x < scrollX + viewWidth, so a sprite partly
            // on screen shows.
            boolean visible = (x > scrollX - w) && (x < (scrollX + viewWidth));
            if (!visible) {
                ((Sprite) sprites.elementAt(i)).setVisible(false);
            } else {
                ((Sprite) sprites.elementAt(i)).setVisible(true);
            }
        }
    }
}
