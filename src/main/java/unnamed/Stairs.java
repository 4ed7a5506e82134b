/*
 * Builds one sprite per entry of level.stairSpots, placed with the spot's x as the tile row and y
 * as the column, and keeps the sprites in spot order. updateVisibility shows only those
 * overlapping a window span pixels wide from viewLeft.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Stairs {
    private Spot tile;
    private int originX;
    private int originY;
    private Image stairImage;
    private int span;
    public Vector sprites;
    private Sprite sprite;
    private GameScreen level;

    public Stairs(GameScreen level, int span, int unused) {
        this.level = level;
        sprites = new Vector();
        this.span = span;
        try {
            stairImage = Image.createImage("/stairs.png");
        } catch (IOException e) {
        }
        // Spots are read once here, so stairSpots must be filled before construction.
        buildSprites();
    }

    private void buildSprites() {
        for (int i = 0; i < level.stairSpots.size(); i++) {
            tile = (Spot) level.stairSpots.elementAt(i);
            int row = tile.x;
            int col = tile.y;
            originX = col << 5;
            originY = row << 5;
            // Frame width is a fifth of the image width, so a 160 px wide image gives 32 px
            // frames; the frame height is the full image height.
            sprite = new Sprite(stairImage, stairImage.getWidth() / 5,
                    stairImage.getHeight());
            sprite.setPosition(originX, originY);
            sprites.addElement(sprite);
        }
    }

    public final void updateVisibility(int viewLeft) {
        int i = 0;
        do {
            if (i >= sprites.size())
                return;
            int spriteX = ((Sprite) sprites.elementAt(i)).getX();
            int spriteWidth = ((Sprite) sprites.elementAt(i)).getWidth();

            // Both bounds are strict. With viewLeft 100, span 240 and a 32 px sprite, x from 69
            // to 339 is shown: every sprite partly on screen.
            boolean visible = spriteX > viewLeft - spriteWidth
                    && spriteX < viewLeft + span;

            if (!visible)
                ((Sprite) sprites.elementAt(i)).setVisible(false);
            else
                ((Sprite) sprites.elementAt(i)).setVisible(true);

            i++;
        } while (true);
    }
}
