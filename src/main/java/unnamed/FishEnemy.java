package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fish patrol sideways at the level's crate spots, turning at blocked tiles and at both map
 * limits.
 */
public final class FishEnemy extends Base
{

    private GameScreen level2;
    public Vector fishes;
    private Spot tile;
    private Image fishImage;
    private Sprite fishSprite;
    private LevelMap bounds;
    private TileChecker collisionChecker;
    private int pixelY;
    private int pixelX;
    private int scrollStep;
    private int originX2;
    private int originY2;

    public FishEnemy(GameScreen baseManager, int unusedX, int unusedY, int originX, int originY, LevelMap fishBounds,TileChecker basemap)
    {
        super(baseManager, basemap, originX, originY);
        scrollStep = 0;
        bounds = fishBounds;
        level2 = baseManager;
        originX2 = originX;
        originY2 = originY;
        fishes = new Vector();
        collisionChecker = basemap;
        try
        {
            fishImage = Image.createImage("/fishenemy.png");
        }
        catch(IOException ioexception) { }
        spawnFishes();
    }

    private void spawnFishes()
    {
        for(int i = 0; i < level2.fishSpots.size(); i++)
        {
            tile = (Spot)level2.fishSpots.elementAt(i);
            // As with the bubbles, tileX is used as the row and tileY as the column, each scaled
            // by 32.
            int j = tile.x;
            pixelX = tile.y << 5;
            pixelY = j << 5;
            // The sheet is split into six equal-width frames, and FISH_FRAMES uses the first five.
            fishSprite = new Sprite(fishImage, fishImage.getWidth() / 6, fishImage.getHeight());
            fishSprite.setFrameSequence(GameImages.FISH_FRAMES);
            fishSprite.setPosition(pixelX, pixelY);
            // Fish start with direction 32, which moves them right.
            Spot baseenemy = new Spot(fishSprite, 32);
            fishes.addElement(baseenemy);
        }

        // Stages 1 and 2 step 3 pixels and stages 3 to 5 step 4. Any other stage leaves scrollStep
        // at 0, so the fish stand still.
        switch(level2.stage)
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

    /**
     * Only directions 4 and 32 flip. Any other direction is left unchanged.
     */
    private static void step(Spot baseenemy)
    {
        switch(baseenemy.direction)
        {
        case 4:
            baseenemy.direction = 32;
            break;

        case 32:
            baseenemy.direction = 4;
            break;
        }
    }

    public final void buildBases()
    {
        for(int i = 0; i < fishes.size(); i++)
        {
            Spot baseenemy = (Spot)fishes.elementAt(i);
            int x = baseenemy.sprite.getX();
            int y = baseenemy.sprite.getY();
            // Probes two pixels below the sprite origin with flag 64. At most one condition turns
            // the fish in each frame.
            if(collisionChecker.isBlocked(this, x, y + 2, 64))
                step(baseenemy);
            else
            if(baseenemy.sprite.getX() <= bounds.pixelSize)
                step(baseenemy);
            else
            if(baseenemy.sprite.getX() >= Math.abs((bounds.layer.getColumns() << 3) / 10) * bounds.pixelSize)
                step(baseenemy);
            // The step comes after any turn, so a turned fish moves away in the same frame.
            stepEnemy(baseenemy);
        }

    }

    private int stepEnemy(Spot baseenemy)
    {
        int i = baseenemy.sprite.getX();
        int j = baseenemy.sprite.getY();
        switch(baseenemy.direction)
        {
        case 4:
            i -= scrollStep;
            break;

        case 32:
            i += scrollStep;
            break;
        }
        baseenemy.sprite.setPosition(i, baseenemy.sprite.getY());
        return i;
    }

    public final void updateVisibility(int startX)
    {
        for(int j = 0; j < fishes.size(); j++)
        {
            Spot baseenemy = (Spot)fishes.elementAt(j);
            int x = baseenemy.sprite.getX();
            int y = baseenemy.sprite.getY();
            int w = baseenemy.sprite.getWidth();
            int h = baseenemy.sprite.getHeight();
            // range comes from Base. A fish shows only strictly between startX - its width and
            // startX + range.
            int viewWidth = range;
            int spriteWidth = w;
            int sx = startX;
            boolean flag = x > sx - spriteWidth && x < sx + viewWidth;
            if(!flag)
                baseenemy.sprite.setVisible(false);
            else
                baseenemy.sprite.setVisible(true);
        }
    }
}
