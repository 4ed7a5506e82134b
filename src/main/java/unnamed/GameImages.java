/*
 * Loads every image the game uses from the root of the resources once, in the constructor, and
 * exposes them as fields. It also provides the 32-pixel tile size and shared frame sequences for
 * sprites. loadImage turns an IOException into null, so any image that fails to load leaves its
 * field null, and users of these fields must expect null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages
{

    public final int tileSize;
    private String basePath;
    public final Image explosionImage;
    public final Image wavesImage;
    public final Image h1Image;
    public final Image strawberryImage;
    public final Image grapefruitImage;
    public final Image orangeImage;
    public final Image hudStripImage;
    public final Image mapImage;
    public final Image monkeyRightImage;
    public final Image powerImage;
    public final Image scoreImage;
    public final Image incarnationImage;
    public final Image gameOverImage;
    public final Image levelCompleteImage;
    public final Image homeImage;
    public final Image retryImage;
    public final Image startGameImage;
    public final Image newGameImage;
    public final Image talkBoxImage;
    public final Image nextLevelImage;
    public   Image scoreStripImage;
    public final Image levelImage;
    public final Image lifeImage;
    public   Image playIconImage;
    public   Image backIconImage;
    /**
     * Built from the same file as monkeyRightImage, with frame order and indices both 0 to 2.
     */
    public   AnimationData monkeyFrames;
    /**
     * The int arrays below are frame sequences for Sprite.setFrameSequence; each value must be a
     * valid frame index of the sprite it is given to.
     */
    public static final int LOOP_SHORT[] =
    {
        0, 1, 2
    };
    public static final int BOUNCE_WIDE[] =
    {
        6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 
        4, 5, 6
    };
    public static final int BOUNCE_MEDIUM[] =
    {
        4, 3, 2, 1, 0, 1, 2, 3, 4
    };
    public static final int PING_PONG[] =
    {
        0, 1, 2, 3, 4, 3, 2, 1, 0
    };
    public static final int JITTER[] =
    {
        2, 3, 4, 1, 4, 3, 2
    };
    /**
     * FishEnemy cuts its image into six frames, so this sequence shows frames 0 to 4.
     */
    public static final int FISH_FRAMES[] =
    {
        0, 1, 2, 3, 4
    };
    public static final int SINGLE_FRAME[] =
    {
        5
    };
    public static final int HIT_FRAMES[] =
    {
        0, 1, 2
    };
    public static final int DEATH_FRAMES[] =
    {
        0, 1, 2
    };
    public final Image backgroundImage;

    public GameImages(int width, int height)
    {
        // The screen size does not affect any loaded image.
        // Constructed only for its side effects. The instance is not kept.
        new PngBytes();
        basePath = "/";
        tileSize = 32;
        // Each image is loaded on its own, so one missing file nulls only its own field.
        incarnationImage = loadImage("incarnation.png");
        loadImage("stairs.png");
        monkeyFrames = new AnimationData(loadImage("monkey_R.png"), new int[] {
                            0, 1, 2
                        }, new int[] {
                            0, 1, 2
                        });
        explosionImage = loadImage("explosion.png");
        gameOverImage = loadImage("gameover.png");
        levelCompleteImage = loadImage("levelcompelete.png");
        homeImage = loadImage("home.png");
        retryImage = loadImage("retry.png");
        newGameImage = loadImage("newgame.png");
        talkBoxImage = loadImage("talk_box.png");
        scoreStripImage = loadImage("Score_strip.png");
        loadImage("font_image.png");
        h1Image = loadImage("H1.png");
        hudStripImage = loadImage("hud_strip.png");
        mapImage = loadImage("orion-game-map.png");
        monkeyRightImage = loadImage("monkey_R.png");
        playIconImage = loadImage("play_icon.png");
        backIconImage = loadImage("back_icon.png");
        scoreImage = loadImage("score.png");
        powerImage = loadImage("powerImage.png");
        levelImage = loadImage("level.png");
        loadImage("help_icon.png");
        startGameImage = loadImage("startgame.png");
        nextLevelImage = loadImage("nextlevel.png");
        strawberryImage = loadImage("Strwaberry-blast.png");
        grapefruitImage = loadImage("Graps-fruit-blast.png");
        orangeImage = loadImage("Orangefruit-blast.png");
        wavesImage = loadImage("waves.png");
        backgroundImage = loadImage("backg.png");
        lifeImage = loadImage("Life.png");
    }

    private Image loadImage(String name)
    {
        try
        {
            // The name is appended to basePath, so "H1.png" is read from "/H1.png".
            return Image.createImage(basePath + name);
        }
        catch(IOException ioexception)
        {
            return null;
        }
    }

    public final int scaleByTile(int value)
    {
        // Converts tile units to pixels, so 3 tiles become 96 pixels; large inputs overflow int
        // silently.
        return value * tileSize;
    }
}
