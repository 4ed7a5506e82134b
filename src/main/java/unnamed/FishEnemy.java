/*
 * Spawns one fish sprite per spot in the level's fishSpots and patrols the fishes horizontally at
 * a speed chosen by the level's stage. moveFishes turns a fish when the checker reports a block at
 * y + 2 with flag 64, or when the fish passes the left or right limit of the map, and then steps
 * it. updateVisibility hides the fishes that are outside the view.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FishEnemy extends Base
{

    private GameScreen level;
    public Vector fishes;
    private Spot tile;
    private Image fishImage;
    private Sprite fishSprite;
    private LevelMap bounds;
    private TileChecker collisionChecker;
    private int pixelY;
    private int pixelX;
    private int scrollStep;
    private int viewWidth;
    private int viewHeight;

    public FishEnemy(GameScreen level, int unusedX, int unusedY, int width, int height, LevelMap fishBounds, TileChecker checker)
    {
        super(level, checker, width, height);
        scrollStep = 0;
        bounds = fishBounds;
        this.level = level;
        viewWidth = width;
        viewHeight = height;
        fishes = new Vector();
        collisionChecker = checker;
        try
        {
            fishImage = Image.createImage("/fishenemy.png");
        }
        catch(IOException ioexception) { }
        spawnFishes();
    }

    private void spawnFishes()
    {
        for(int i = 0; i < level.fishSpots.size(); i++)
        {
            tile = (Spot)level.fishSpots.elementAt(i);
            // As with the bubbles, x is used as the row and y as the column, each scaled
            // by 32.
            int j = tile.x;
            pixelX = tile.y << 5;
            pixelY = j << 5;
            // The strip is cut into six equal frames across its width, and FISH_FRAMES cycles
            // through the first five.
            fishSprite = new Sprite(fishImage, fishImage.getWidth() / 6, fishImage.getHeight());
            fishSprite.setFrameSequence(GameImages.FISH_FRAMES);
            fishSprite.setPosition(pixelX, pixelY);
            // Direction 32 means each fish starts moving right.
            Spot fish = new Spot(fishSprite, 32);
            fishes.addElement(fish);
        }

        // Stages 1 and 2 give 3 pixels per move and stages 3 to 5 give 4; any other stage leaves
        // scrollStep at 0, so the fishes do not move.
        switch(level.stage)
        {
        case 1:
            scrollStep = 3;
            break;

        case 2:
            scrollStep = 3;
            break;

        case 3:
            scrollStep = 4;
            break;

        case 4:
            scrollStep = 4;
            break;

        case 5:
            scrollStep = 4;
            break;
        }
    }

    private static void reverseDirection(Spot fish)
    {
        switch(fish.direction)
        {
        case 4:
            fish.direction = 32;
            break;

        case 32:
            fish.direction = 4;
            break;
        }
    }

    public final void moveFishes()
    {
        for(int i = 0; i < fishes.size(); i++)
        {
            Spot fish = (Spot)fishes.elementAt(i);
            int x = fish.sprite.getX();
            int y = fish.sprite.getY();
            // Because this is a FishEnemy, Java picks the TileChecker overload that takes
            // FishEnemy rather than the one that takes Base.
            if(collisionChecker.isBlocked(this, x, y + 2, 64))
                reverseDirection(fish);
            else
            if(fish.sprite.getX() <= bounds.pixelSize)
                reverseDirection(fish);
            else
            if(fish.sprite.getX() >= Math.abs((bounds.layer.getColumns() << 3) / 10) * bounds.pixelSize)
                reverseDirection(fish);
            // The move runs after any turn in the same pass, so a reversed fish steps away at
            // once.
            moveFish(fish);
        }

    }

    private int moveFish(Spot fish)
    {
        int x = fish.sprite.getX();
        switch(fish.direction)
        {
        case 4:
            x -= scrollStep;
            break;

        case 32:
            x += scrollStep;
            break;
        }
        fish.sprite.setPosition(x, fish.sprite.getY());
        return x;
    }

    public final void updateVisibility(int startX)
    {
        for(int j = 0; j < fishes.size(); j++)
        {
            Spot fish = (Spot)fishes.elementAt(j);
            int x = fish.sprite.getX();
            int w = fish.sprite.getWidth();
            // range comes from Base. A fish shows only strictly between startX - its width and
            // startX + range.
            boolean visible = x > startX - w && x < startX + range;
            if(!visible)
                fish.sprite.setVisible(false);
            else
                fish.sprite.setVisible(true);
        }
    }
}
