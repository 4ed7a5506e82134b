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
    private Sprite orbSprite;
    private Sprite keySprite;
    private Sprite crateSprite;
    private Spot spot;

    private int firstIndex = 0;
    private int grapeKind = 1;
    private int fruitKind = 2;

    private int pixelX;
    private int pixelY;
    private int viewWidth;

    /**
     * Fruit spots, each wrapping a sprite and its kind.
     */
    public Vector mineSprites;

    /**
     * Overlay sprites shown by showSprite.
     */
    public Vector spotSprites;

    private GameScreen screen;
    private int mineCount;
    private Sprite currentSprite;
    private int selected;

    public MineSet(GameScreen screen, int canvasWidth, GameImages images) {
        mineCount = 0;
        this.screen = screen;
        this.images = images;
        mineSprites = new Vector();
        spotSprites = new Vector();
        viewWidth = canvasWidth;

        // A failed load leaves the image null, and building the first sprite that uses it throws
        // NullPointerException.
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
        for (int i = 0; i < screen.keySpots.size(); i++) {
            spot = (Spot) screen.keySpots.elementAt(i);
            // spot.y becomes pixel X and spot.x pixel Y, 32 pixels per cell; y = 3 gives X = 96.
            pixelX = spot.y << 5;
            pixelY = spot.x << 5;

            // Spots 0, 5, 10 and 15 get strawberries; other multiples of 3 (3, 6, 9, 12) get
            // grapes; the rest get the third fruit.
            if ((mineCount % 5) == 0) {
                // Frame size always comes from the strawberry image, a third of its width, so the
                // grape and fruit images must allow that frame size too.
                sprite = new Sprite(strawberryImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                mineSprites.addElement(new Spot(sprite, firstIndex));
            } else if ((mineCount % 3) == 0) {
                sprite = new Sprite(grapeImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                mineSprites.addElement(new Spot(sprite, grapeKind));
            } else {
                sprite = new Sprite(fruitImage, strawberryImage.getWidth() / 3, strawberryImage.getHeight());
                mineSprites.addElement(new Spot(sprite, fruitKind));
            }

            sprite.setFrameSequence(GameImages.LOOP_SHORT);
            sprite.setPosition(pixelX, pixelY);
            mineCount++;
        }

        orbSprite = new Sprite(images.strawberryImage, images.strawberryImage.getWidth() / 3, images.strawberryImage.getHeight());
        orbSprite.setFrameSequence(GameImages.HIT_FRAMES);
        keySprite = new Sprite(images.grapefruitImage, images.grapefruitImage.getWidth() / 3, images.grapefruitImage.getHeight());
        keySprite.setFrameSequence(GameImages.HIT_FRAMES);
        crateSprite = new Sprite(images.orangeImage, images.orangeImage.getWidth() / 3, images.orangeImage.getHeight());
        crateSprite.setFrameSequence(GameImages.HIT_FRAMES);

        // This order fixes the showSprite index: 0 orb, 1 key, 2 crate.
        spotSprites.insertElementAt(orbSprite, 0);
        spotSprites.insertElementAt(keySprite, 1);
        spotSprites.insertElementAt(crateSprite, 2);

        // The overlays stay hidden until showSprite shows one.
        orbSprite.setVisible(false);
        keySprite.setVisible(false);
        crateSprite.setVisible(false);
    }

    /**
     * The index must be 0 to 2, or elementAt throws. The sprite is drawn 20 pixels above y and
     * steps one frame per call.
     */
    public final void showSprite(int index, int x, int y) {
        selected = index;
        currentSprite = (Sprite) spotSprites.elementAt(selected);
        currentSprite.setVisible(true);
        currentSprite.setPosition(x, y - 20);
        currentSprite.nextFrame();
    }

    public final void updateVisibility(int scrollX) {
        for (int i = 0; i < mineSprites.size(); i++) {
            Spot s = (Spot) mineSprites.elementAt(i);
            int x = s.sprite.getX();
            int y = s.sprite.getY();
            int w = s.sprite.getWidth();
            int h = s.sprite.getHeight();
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
