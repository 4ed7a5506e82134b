/*
 * Creates one bubble sprite per spot in the level's bubbleSpots and bounces the bubbles vertically
 * between y 48 and the screen height minus 32. Each bubble is a Spot whose direction 2 moves it up
 * and 64 moves it down, by speed on each updateBubbles call. updateVisibility hides the bubbles
 * that fall outside the current horizontal view.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BubbleSwarm {

    private GameScreen level;
    private int width;
    private int height;
    public Vector bubbles;
    private Image bubbleImage;
    private Sprite bubbleSprite;
    private Spot tile;
    private int spriteY;
    private int spriteX;
    /**
     * Starts at 0, so bubbles stay still until a caller sets it.
     */
    public int speed;

    public BubbleSwarm(GameScreen level, int width, int height) {
        this.level = level;
        this.width = width;
        this.height = height;
        bubbles = new Vector();
        try {
            if (bubbleImage == null) {
                // If loading fails, the exception is swallowed and bubbleImage stays null.
                bubbleImage = Image.createImage("/Vbase.png");
            }
        } catch (IOException e) {
        }
        createBubbles();
    }


    private void createBubbles() {
        // tile, spriteX, spriteY and bubbleSprite are fields reused as scratch for each spot; only
        // the Spots added to bubbles keep the results.
        for (int i = 0; i < level.bubbleSpots.size(); i++) {
            tile = (Spot) level.bubbleSpots.elementAt(i);
            // x is used as the row and y as the column. The << 5 shift multiplies by the
            // 32-pixel tile, so column 3 gives x 96.
            int y = tile.x;
            spriteX = tile.y << 5;
            spriteY = y << 5;

            bubbleSprite = new Sprite(bubbleImage, bubbleImage.getWidth(), bubbleImage.getHeight());
            bubbleSprite.setPosition(spriteX, spriteY);

            // Direction 2 means every bubble starts moving up.
            Spot bubble = new Spot(bubbleSprite, 2);
            bubbles.addElement(bubble);
        }
    }

    public final void updateBubbles() {
        // With height 320 the lower turn point is 288: a bubble moving down (64) at y 290 flips to
        // 2 and moves up by speed in the same call.
        int moveLimit = height - 32;
        for (int i = 0; i < bubbles.size(); i++) {
            Spot tile = (Spot) bubbles.elementAt(i);
                 // At either edge the direction flips only if it still points outward, so a bubble
                 // already heading back is not turned again.
                 if(tile.sprite.getY()<=48)
                {
                    if(tile.direction == 2)
                        reverseDirection(tile);
                    moveBubble(tile);
                } else
                if(tile.sprite.getY() >= moveLimit)
                {
                    if(tile.direction == 64)
                        reverseDirection(tile);
                    moveBubble(tile);
                } else
                {
                    moveBubble(tile);
                }
            }
        }
    

    private static void reverseDirection(Spot tile) {
        switch (tile.direction) {
            case 2:
                tile.direction = 64;
                break;
            case 64:
                tile.direction = 2;
                break;
        }
    }

    /*
     * Moves a bubble vertically based on its direction.
     */
    private int moveBubble(Spot tile) {
        int tileY = tile.sprite.getY();

        switch (tile.direction) {
            case 2:
                tileY -= speed;
                break;
            case 64:
                tileY += speed;
                break;
        }
        tile.sprite.setPosition(tile.sprite.getX(), tileY);
        return tileY;
    }

    /**
     * A bubble shows only strictly inside startX - its own width to startX + width, so one partly
     * on screen shows.
     */
    public final void updateVisibility(int startX) {
        for (int i = 0; i < bubbles.size(); i++) {
            Spot b = (Spot) bubbles.elementAt(i);
            int x = b.sprite.getX();
            int w = b.sprite.getWidth();
            boolean visible = x > startX - w && x < startX + width;
            if (!visible) {
                b.sprite.setVisible(false);
            } else {
                b.sprite.setVisible(true);
            }

        }
    }
}
