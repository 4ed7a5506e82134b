/*
 * Places one fruit sprite on each of the screen's fruit spots and keeps three hidden overlay
 * sprites. The constructor loads three images. buildSprites then turns each spot into pixels,
 * picks a kind from the spot's place in the list, and stores sprite and kind together in fruits.
 * showSprite reveals one overlay by index and steps its animation, and updateVisibility hides
 * fruits outside the horizontal view. fruitSpots is read only once, so it must be filled before
 * construction.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds the fruit sprites for the stage spots and three overlay sprites.
 */
public final class MineSet {
    private GameImages images;
    private Image strawberryImage;
    private Image grapeImage;
    private Image fruitImage;

    private Sprite sprite;
    private Sprite strawberryBlast;
    private Sprite grapefruitBlast;
    private Sprite orangeBlast;
    private Spot spot;

    /**
     * Kind codes line up with the blastSprites order: 0 strawberry, 1 grapefruit, 2 orange.
     */
    private int strawberryKind = 0;
    private int grapeKind = 1;
    private int fruitKind = 2;

    private int pixelX;
    private int pixelY;
    private int viewWidth;

    /**
     * Fruit spots, each wrapping a sprite and its kind.
     */
    public Vector fruits;

    /**
     * Overlay sprites shown by showSprite.
     */
    public Vector blastSprites;

    private GameScreen screen;
    /**
     * Running index into fruitSpots, used only to choose each fruit's kind.
     */
    private int fruitCount;
    private Sprite currentSprite;
    private int selected;

    public MineSet(GameScreen screen, int canvasWidth, GameImages images) {
        fruitCount = 0;
        this.screen = screen;
        this.images = images;
        fruits = new Vector();
        blastSprites = new Vector();
        viewWidth = canvasWidth;

        // A failed load is swallowed and leaves that image null. Every kind's frame size comes
        // from strawberryImage, so that image must load for any fruit to be built.
        try {
            strawberryImage = Image.createImage("/strwaberry.png");
        } catch (IOException e) {
        }
        try {
            grapeImage = Image.createImage("/GrapsFruit.png");
        } catch (IOException e) {
        }
        try {
            fruitImage = Image.createImage("/fruit3.png");
        } catch (IOException e) {
        }

        buildSprites();
    }

    private void buildSprites() {
        for (int i = 0; i < screen.fruitSpots.size(); i++) {
            spot = (Spot) screen.fruitSpots.elementAt(i);
            // The spot's y becomes pixel x and its x becomes pixel y, each multiplied by 32
            // through the shift.
            pixelX = spot.y << 5;
            pixelY = spot.x << 5;

            // Multiples of 5 come first: index 0, 5, 10 and 15 are strawberries, 3, 6, 9 and 12
            // are grapes, and the rest, such as 1, 2 and 4, are the third kind.
            if ((fruitCount % 5) == 0) {
                sprite = new Sprite(strawberryImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                fruits.addElement(new Spot(sprite, strawberryKind));
            } else if ((fruitCount % 3) == 0) {
                sprite = new Sprite(grapeImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                fruits.addElement(new Spot(sprite, grapeKind));
            } else {
                sprite = new Sprite(fruitImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                fruits.addElement(new Spot(sprite, fruitKind));
            }

            sprite.setFrameSequence(GameImages.LOOP_SHORT);
            sprite.setPosition(pixelX, pixelY);
            fruitCount++;
        }

        strawberryBlast = new Sprite(images.strawberryImage, images.strawberryImage.getWidth() / 3, images.strawberryImage.getHeight());
        strawberryBlast.setFrameSequence(GameImages.HIT_FRAMES);
        grapefruitBlast = new Sprite(images.grapefruitImage, images.grapefruitImage.getWidth() / 3, images.grapefruitImage.getHeight());
        grapefruitBlast.setFrameSequence(GameImages.HIT_FRAMES);
        orangeBlast = new Sprite(images.orangeImage, images.orangeImage.getWidth() / 3, images.orangeImage.getHeight());
        orangeBlast.setFrameSequence(GameImages.HIT_FRAMES);

        // This order fixes the showSprite index: 0 strawberry, 1 grapefruit, 2 orange.
        blastSprites.insertElementAt(strawberryBlast, 0);
        blastSprites.insertElementAt(grapefruitBlast, 1);
        blastSprites.insertElementAt(orangeBlast, 2);

        strawberryBlast.setVisible(false);
        grapefruitBlast.setVisible(false);
        orangeBlast.setVisible(false);
    }

    /**
     * Shows the overlay at index 0 to 2, 20 pixels above y, and advances it one frame on each
     * call. Nothing here hides it again. Any other index makes elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void showSprite(int index, int x, int y) {
        selected = index;
        currentSprite = (Sprite) blastSprites.elementAt(selected);
        currentSprite.setVisible(true);
        currentSprite.setPosition(x, y - 20);
        currentSprite.nextFrame();
    }

    /**
     * Runs over fruits only; the overlay sprites keep the visibility that showSprite and
     * buildSprites gave them.
     */
    public final void updateVisibility(int scrollX) {
        for (int i = 0; i < fruits.size(); i++) {
            Spot s = (Spot) fruits.elementAt(i);
            int x = s.sprite.getX();
            int w = s.sprite.getWidth();
            // Visible only for scrollX - w < x < scrollX + viewWidth. With scrollX 100, view 176
            // and width 32, x runs from 69 to 275, so a sprite partly on screen shows.
            boolean visible = (x > scrollX - w) && (x < (scrollX + viewWidth));
            if (!visible) {
                s.sprite.setVisible(false);
            } else {
                s.sprite.setVisible(true);
            }
        }
    }
}
