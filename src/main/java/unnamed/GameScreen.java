package unnamed;

import com.ei.game.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Main game scene controller.
 *
 * <p>This class is the central runtime coordinator for player movement,
 * level setup, overlays, collectible state, enemy/object visibility,
 * and save/load handling for the active game scene.</p>
 */
public final class GameScreen {

    /** Indicates whether the view is active. */
    public boolean active = false;

    /** Main reference to the MIDlet. */
    private Main midlet;

    /** Frame counter for the collected-fruit animation. */
    private int hitTimer;

    /** Timer tier passed to the stage timer. */
    public static int levelTier;

    /** Gauge animated when objects come near the player. */
    private Gauge gauge = null;

    /** Intro curtain animation object. */
    private Curtain curtain = null;

    /** Indicates whether the intro curtain is active. */
    public static boolean introActive = true;

    /** Indicates whether the intro curtain is painted. */
    private boolean showCurtain = true;

    /** Manages floating effect sprites. */
    private ShotPool effects;

    /** Asset owner for loaded images and precalculated layout data. */
    private GameImages assets;

    /** Main layer manager for rendered sprites and the tiled map. */
    private LayerManager layers;

    /** Heads-up display renderer. */
    private Hud statusBar;

    /** Indicates whether the gauge is counting down. */
    private boolean gaugeFlip = false;

    /** Pause/gameover style menu overlay. */
    private MenuOverlay menuOverlay;

    /** Stage banner overlay. */
    private CenteredOverlay titleBanner;

    /** Viewport width in pixels. */
    private int width;

    /** Viewport height in pixels. */
    private int height;

    /** Active background/play tile map. */
    private LevelMap tileMap;

    /** Stair sprite set. */
    private Stairs stairs = null;

    /** Flying enemy set. */
    private FlyerSet flyers = null;

    /** Fixed-location collectible base set. */
    private Base bases = null;

    /** Bubble hazard set. */
    private BubbleSwarm bubbleSwarm = null;

    /** Fixed-location fruit collectible set. */
    private MineSet mines = null;

    /** Fish enemy set. */
    private FishEnemy fishEnemy = null;

    /** Current stage number. */
    public int stage;

    /** Current horizontal camera scroll position. */
    private int scrollX;

    /** Player-controlled monkey actor. */
    private Monkey player;

    /** Remaining lives for the current run. */
    private int lives;

    /** Current score. */
    private int score = 0;

    /** Screen-centered x coordinate used to align the aiming beam. */
    private int aimX;

    /** Map cells holding tile 48. */
    public Vector stairSpots = null;

    /** Map cells holding tile 18. */
    public Vector flyerSpots = null;

    /** Map cells holding tile 17. */
    public Vector baseSpots = null;

    /** Stair sprites falling after being touched. */
    private Vector fallingStairs = null;

    /** Sprites currently falling after a fish hit. */
    private Vector fallingFishes = null;

    /** Map cells holding tile 28. */
    public Vector bubbleSpots = null;

    /** Map cells holding tile 38. */
    public Vector fruitSpots = null;

    /** Map cells holding tile 9. */
    public Vector fishSpots = null;

    /** Wave sprites along the bottom of the screen. */
    private Vector waves = null;

    /** Fruits currently playing their collection animation. */
    private Vector collectedFruits = null;

    /** Temporary sprite reference used by collision logic. */
    private Sprite targetSprite;

    /** Temporary stored sprite reference for falling effects. */
    private Sprite currentSprite;

    /** Temporary falling sprite reference. */
    private Sprite fallingSprite;

    /** Consecutive flyer contact count. */
    private int hitCount = 0;

    /** Kind of the fruit whose blast is showing. */
    private int fruitKind;

    /** Snap x coordinate for current collision target. */
    private int targetX;

    /** Snap y coordinate for current collision target. */
    private int targetY;

    /** Target y position used for hanging alignment. */
    private int platformTop;

    /** Index of the last checked base, removed when the player leaves it. */
    private int nearestIndex;

    /** Small timer used by aim beam animation. */
    private int bobTimer = 0;

    /** Beam animation direction flags. */
    private boolean swayRight = true, swayLeft, swayUp, swayDown;

    /** Background scroll offset used for both stage backgrounds. */
    private int scrollOffset = 0;

    /** Unused frame counter. */
    private int tick = 0;

    /** Aim beam end x coordinate. */
    private int aimTopX;

    /** Aim beam end y coordinate. */
    private int aimTopY;

    /** Tick value handed to the player on each update. */
    public int elapsed = 0;

    /** Index of the bubble the player hangs on. */
    private int hitIndex = 0;

    /** Index of the base the player last landed on. */
    private int lastHitIndex = 0;

    /** Counts accepted movement updates for timer-based effects. */
    private int moveCount = 0;

    /** Number of flyer contacts allowed before the player is thrown off. */
    private int goal = 0;

    /** Temporary x coordinate used to keep the player on a landing. */
    private int tempX = 0;

    /** Temporary y coordinate used to keep the player on a landing. */
    private int tempY = 0;

    /** Indicates whether the player is released once the bar runs out. */
    private boolean autoJump;

    /** Indicates whether gameplay currently accepts updates. */
    private boolean playing = false;

    /** Indicates whether the auto-cycled tile is visible. */
    private boolean tileToggle;

    /** Indicates whether the special tile flashes when a balloon is near. */
    private boolean flashing;

    /** Stage timer feeding the HUD time. */
    private StageTimer clock;

    /** Active stage number used by timing logic. */
    public static int activeStage = 0;

    /** Background scroll speed in pixels per update. */
    private static int scrollSpeed = 5;

    /** Wave right of centre. */
    private Sprite rightWave = null;

    /** Wave at the left. */
    private Sprite leftWave = null;

    /** Wave at the bottom centre. */
    private Sprite centerWave = null;

    /** Wave that starts past the right edge. */
    private Sprite incomingWave = null;

    /** Small animation tick used by the sprite. */
    private int animTick = 0;

    /** Reset whenever a fruit is collected. */
    private int fruitTimer = 0;

    /**
     * Creates the gameplay scene and primes the menu overlays.
     *
     * @param midlet owning MIDlet
     * @param w viewport width
     * @param h viewport height
     * @param canvas canvas reference, not used here
     */
    public GameScreen(Main midlet, int w, int h, com.ei.game.GameScreen canvas) {
        this.midlet = midlet;
        assets = new GameImages(w, h);
        setSize(w, h);
        statusBar = new Hud(assets);
        menuOverlay = new MenuOverlay(assets);
        titleBanner = new CenteredOverlay(assets);
    }

    /**
     * Resets the gameplay session to the first stage.
     */
    public final void reset() {
        introActive = true;
        goal = 0;
        menuOverlay.reset();
        titleBanner.reset();
        lives = 4;
        stage = 1;
        startStage(stage);
    }

    /**
     * Builds the active stage layer, collectible sets and player state.
     *
     * @param levelNumber level/stage number to start
     */
    public final void startStage(int levelNumber) {
        flashing = false;
        elapsed = 0;
        aimTopX = width / 2;
        aimTopY = 100;
        stage = levelNumber;
        GameScreen.activeStage = stage;
        gaugeFlip = false;
        playing = true;
        // Each per-stage list is emptied and rebuilt, so no cell or sprite carries over from the
        // previous stage.
        if (stairSpots != null) {
            stairSpots.removeAllElements();
            stairSpots = null;
        }
        if (flyerSpots != null) {
            flyerSpots.removeAllElements();
            flyerSpots = null;
        }
        if (baseSpots != null) {
            baseSpots.removeAllElements();
            baseSpots = null;
        }
        if (fallingStairs != null) {
            fallingStairs.removeAllElements();
            fallingStairs = null;
        }
        if (fallingFishes != null) {
            fallingFishes.removeAllElements();
            fallingFishes = null;
        }
        if (bubbleSpots != null) {
            bubbleSpots.removeAllElements();
            bubbleSpots = null;
        }
        if (fruitSpots != null) {
            fruitSpots.removeAllElements();
            fruitSpots = null;
        }
        if (fishSpots != null) {
            fishSpots.removeAllElements();
            fishSpots = null;
        }
        if (waves != null) {
            waves.removeAllElements();
            waves = null;
        }
        if (collectedFruits != null) {
            collectedFruits.removeAllElements();
            collectedFruits = null;
        }
        gauge = new Gauge(assets);
        curtain = new Curtain(assets, width, height);
        stairSpots = new Vector();
        flyerSpots = new Vector();
        baseSpots = new Vector();
        fallingStairs = new Vector();
        fallingFishes = new Vector();
        bubbleSpots = new Vector();
        fruitSpots = new Vector();
        fishSpots = new Vector();
        collectedFruits = new Vector();
        waves = new Vector(4);
        menuOverlay.reset();
        titleBanner.reset();
        stage = levelNumber;
        tileMap = LevelMap.create(stage, assets, height);
        player = new Monkey(tileMap, assets, new GameCallback(this));
        // A new layer manager per stage. The player is appended before the map, so it draws above
        // the map.
        layers = new LayerManager();
        effects = new ShotPool(2, assets);
        effects.addLayers(layers);
        layers.append(player.getSprite());
        layers.append(player.sprite);
        layers.append(tileMap.buildLayer());
        statusBar.stage = stage;
        statusBar.score = score;
        if (introActive)
            statusBar.playerState = 3;
        // Every stage start costs one life here, including the first (4 becomes 3) and each
        // advance, which nextStage offsets with lives++.
        loseLife();
        // spawnObjects needs layers to exist, since it inserts into it, and must run before the
        // switch, which sets bubbleSwarm.speed on the set it creates.
        spawnObjects();
        player.hazardHit = false;
        player.grounded = true;
        player.jumpReady = true;
        player.climbLimitY = height;
        player.jumpPower = 15;
        // Stages outside 1 to 5 keep the defaults set above. Stages 1 and 2 leave the static
        // levelTier at whatever a previous stage left, 0 on first load.
        switch (stage) {
        case 1:
            player.speed = 3;
            autoJump = false;
            bubbleSwarm.speed = 4;
            player.jumpPower = 20;
            player.energy = 0;
            break;
        case 2:
            player.speed = 4;
            bubbleSwarm.speed = 5;
            player.jumpPower = 20;
            player.energy = 0;
            autoJump = false;
            break;
        case 3:
            autoJump = true;
            player.speed = 5;
            bubbleSwarm.speed = 6;
            player.energy = statusBar.barMax;
            levelTier = 2;
            break;
        case 4:
            player.speed = 6;
            bubbleSwarm.speed = 6;
            player.energy = statusBar.barMax;
            autoJump = true;
            levelTier = 1;
            break;
        case 5:
            autoJump = true;
            player.speed = 6;
            bubbleSwarm.speed = 7;
            player.energy = statusBar.barMax;
            levelTier = 1;
            break;
        }
        clock = new StageTimer(System.currentTimeMillis(), levelTier);
        // Integer division, truncated, so gravity must be nonzero. For example 4 * 32 / 8 gives
        // 16: the player is held through 16 consecutive flyer contacts and thrown on the 17th.
        goal = (tileMap.stairEvery * tileMap.pixelSize) / player.gravity;
        clock.update(System.currentTimeMillis());
        statusBar.totalTime = clock.getRemaining();
        // Each wave is one seventh of the sheet width, so the sheet holds seven frames in a
        // single row.
        rightWave = new Sprite(assets.wavesImage, assets.wavesImage.getWidth() / 7, assets.wavesImage.getHeight());
        leftWave = new Sprite(assets.wavesImage, assets.wavesImage.getWidth() / 7, assets.wavesImage.getHeight());
        centerWave = new Sprite(assets.wavesImage, assets.wavesImage.getWidth() / 7, assets.wavesImage.getHeight());
        incomingWave = new Sprite(assets.wavesImage, assets.wavesImage.getWidth() / 7, assets.wavesImage.getHeight());
        rightWave.setPosition(width * 7 / 10, (height * 9 / 10) - (rightWave.getHeight() / 2));
        rightWave.setFrameSequence(GameImages.BOUNCE_WIDE);
        leftWave.setPosition(width * 10 / 100, (height * 9 / 10) - (leftWave.getHeight() / 2));
        leftWave.setFrameSequence(GameImages.BOUNCE_MEDIUM);
        centerWave.setPosition(width / 2, (height) - (centerWave.getHeight() / 2));
        centerWave.setFrameSequence(GameImages.PING_PONG);
        // The incoming wave starts at x = width, just past the right edge, and scrolls in with the
        // others.
        incomingWave.setPosition(width, (height * 9 / 10) - (incomingWave.getHeight() / 2));
        incomingWave.setFrameSequence(GameImages.JITTER);

        waves.insertElementAt(rightWave, 0);
        waves.insertElementAt(leftWave, 1);
        waves.insertElementAt(centerWave, 2);
        waves.insertElementAt(incomingWave, 3);
    }

    /**
     * Renders one complete gameplay frame.
     *
     * @param g graphics context to paint into
     */
    public final void render(Graphics g) {
        // HUD state 6 or 4 follows the sound flag, and only during play with no overlay and the
        // intro finished.
        if (!titleBanner.isShown()) {
            if (!menuOverlay.isShown()) {
                if (!introActive) {
                    if (midlet.musicOff) {
                        statusBar.playerState = 6;
                    } else {
                        if (!midlet.musicOff) {
                            statusBar.playerState = 4;
                        }
                    }
                }
            }

        }
        g.setClip(0, 0, width, height);
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        effects.updateAll();
        // Player motion and effects advance once per painted frame here, not in updateGame.
        player.refreshAnimation();
        int centerX = player.getCenterX();

        int mapW = tileMap.layer.getWidth();
        int maxScroll = mapW - width;
        // The camera centres on the player and is clamped to 0..maxScroll. With a 640 px map and a
        // 240 px screen, maxScroll is 400: centerX 100 gives 0 and centerX 600 gives 400. A map
        // narrower than the screen gets half the negative difference instead, which centres it:
        // 200 px on 240 gives -20.
        scrollX = (maxScroll > 0) ? Math.max(Math.min(centerX - width / 2, maxScroll), 0) : maxScroll / 2;

        bases.updateVisibility(scrollX);
        stairs.updateVisibility(scrollX);
        flyers.updateVisibility(scrollX);
        bubbleSwarm.updateVisibility(scrollX);
        mines.updateVisibility(scrollX);
        fishEnemy.updateVisibility(scrollX);

        // For a narrower map the window width becomes mapW - scrollX, 220 in the example above.
        layers.setViewWindow(scrollX, 0, (maxScroll > 0) ? width : tileMap.layer.getWidth() - scrollX, height);
        // Two copies side by side cover the screen while scrollOffset stays between -width and 0.
        g.drawImage(assets.backgroundImage, scrollOffset, 0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(assets.backgroundImage, scrollOffset + width, 0, Graphics.LEFT | Graphics.TOP);
        if (player.grounded && player.state != 55 && player.getY() < height)
            g.drawLine(tileMap.spawnColumn() + 16 - scrollX, tileMap.spawnRow(), player.getX() + 16 - scrollX, player.getY());
        animTick++;
        // The first sprite that meets the fifth tick resets animTick, and 0 % 5 is also 0, so all
        // waves advance together on every fifth frame.
        for (int i = 0; i < waves.size(); i++) {
            Sprite tmp = (Sprite) waves.elementAt(i);
            tmp.paint(g);
            if (animTick % 5 == 0) {
                tmp.nextFrame();
                animTick = 0;
            }
        }
        if (player.aiming) {
            // aimX + scrollX equals width / 2, so the beam ends at the top centre of the screen
            // whatever the scroll. The start point is moved into screen space by subtracting
            // scrollX.
            aimX = (width / 2) - scrollX;
            // Colour bands: above 75 green, 38 to 75 yellow, 37 and below red.
            if (statusBar.barLength > 75)
                g.setColor(0, 255, 0);
            else if (statusBar.barLength > 37)
                g.setColor(255, 255, 0);
            else
                g.setColor(255, 0, 0);
            // Nine lines fanned 8 px either side at the top give the beam its width.
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX + 2 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX + 4 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX - 2 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX - 4 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX + 6 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX + 8 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX - 6 + scrollX, 0);
            g.drawLine(player.getSprite().getX() + player.getSprite().getWidth() - scrollX, player.getSprite().getY(),
                    aimX - 8 + scrollX, 0);
        }
        layers.paint(g, 0, 0);

        gauge.paint(g, width, height);

        // The swaying beam runs from a 20 px fan at the top centre to aimTopX/aimTopY, only on
        // stages above 2 and while the bar is not empty.
        if (statusBar.barLength != 0 && player.state != 22 && stage > 2) {
            if (statusBar.barLength > 75)
                g.setColor(0, 255, 0);
            else if (statusBar.barLength > 37)
                g.setColor(255, 255, 0);
            else
                g.setColor(255, 0, 0);
            g.drawLine(width / 2, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 - 2, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 + 2, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 - 4, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 + 4, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 - 6, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 + 6, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 - 8, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 + 8, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 - 10, 0, aimTopX, aimTopY);
            g.drawLine(width / 2 + 10, 0, aimTopX, aimTopY);
        }

        // Background and waves scroll only while the player is airborne and free, with no
        // overlay open.
        if (!menuOverlay.isShown() && !titleBanner.isShown() && !player.stunned && !player.grounded && !player.hit) {
            scrollOffset -= scrollSpeed;
            for (int i = 0; i < waves.size(); i++) {
                Sprite tmp = (Sprite) waves.elementAt(i);
                tmp.move(-scrollSpeed, 0);
            }
        }

        // The background returns to 0 once it has moved a whole width: 240 with speed 5 after 48
        // steps.
        if (scrollOffset <= -width)
            scrollOffset = 0;
        if (hitCount > goal) {
            g.setColor(255, 0, 0);
            g.drawString("Ohhhhh yes....", player.getSprite().getX() - scrollX, player.getSprite().getY() - 10, 20);
        }

        if (showCurtain) {

            curtain.paint(g, width, height);
        }

        menuOverlay.paint(g, width, height);
        titleBanner.paint(g, width, height);

        statusBar.drawHud(g, width, height);
        // Flips the animated tile on every painted frame while a flyer is near, and always on
        // stage 2.
        if (flashing || stage == 2) {
            if (tileToggle)
                tileMap.layer.setAnimatedTile(LevelMap.animatedTile, 46);
            else
                tileMap.layer.setAnimatedTile(LevelMap.animatedTile, LevelMap.spareTile);
            tileToggle = !tileToggle;
        }
        // Waves that scroll fully past the left edge reappear at the right edge.
        for (int i = 0; i < waves.size(); i++) {
            Sprite tmp = (Sprite) waves.elementAt(i);
            if (tmp.getX() <= -tmp.getWidth())
                tmp.setPosition(width, tmp.getY());
        }

    }

    /**
     * Removes one life, updates the HUD, and resets player runtime state.
     */
    private void loseLife() {
        // At zero lives nothing changes, not even the player reset, so the count never goes below
        // 0.
        if (lives != 0) {
            lives--;
            statusBar.lives = lives;
            player.reset();
        }
    }

    /**
     * Tile map of the given scene, for the tile checkers.
     */
    static LevelMap getTileMap(GameScreen screen) {
        return screen.tileMap;
    }

    /**
     * Remaining lives of the given scene.
     */
    static int getLives(GameScreen screen) {
        return screen.lives;
    }

    /**
     * Player of the given scene.
     */
    static Monkey getPlayer(GameScreen screen) {
        return screen.player;
    }

    /**
     * Takes one life for the runner that reported it.
     */
    static void forwardLoseLife(GameScreen screen, Runner runner) {
        screen.loseLife();
    }

    /**
     * Creates all stage collectibles, enemies and fruits from the loaded map.
     */
    private void spawnObjects() {
        for (int y = 0; y < tileMap.layer.getRows(); y++) {
            for (int x = 0; x < tileMap.layer.getColumns(); x++) {
                int tileCode;
                // Cells are scanned row by row, so each list is in row-major order; Spot takes the
                // row first. A cell matches at most one code.
                if ((tileCode = tileMap.layer.getCell(x, y)) == 48) {
                    Spot spot = new Spot(y, x);
                    stairSpots.addElement(spot);
                }
                if (tileCode == 18) {
                    Spot spot = new Spot(y, x);
                    flyerSpots.addElement(spot);
                }
                if (tileCode == 17) {
                    Spot spot = new Spot(y, x);
                    baseSpots.addElement(spot);
                }

                if (tileCode == 28) {
                    Spot spot = new Spot(y, x);
                    bubbleSpots.addElement(spot);
                }

                if (tileCode == 38) {
                    Spot spot = new Spot(y, x);
                    fruitSpots.addElement(spot);
                }

                if (tileCode == 9) {
                    Spot spot = new Spot(y, x);
                    fishSpots.addElement(spot);
                }
            }
        }
        // insert at index 0 puts each set above what the manager already holds, so later sets draw
        // over earlier ones and fruits end on top; the map appended in startStage stays at the
        // bottom.
        stairs = new Stairs(this, width, height);
        for (int b = 0; b < stairs.sprites.size(); b++) {
            Sprite stair = (Sprite) stairs.sprites.elementAt(b);
            layers.insert(stair, 0);
        }

        flyers = new FlyerSet(this, width);
        for (int f = 0; f < flyers.sprites.size(); f++) {
            Sprite balloon = (Sprite) flyers.sprites.elementAt(f);
            layers.insert(balloon, 0);
        }

        bases = new Base(this, createTileChecker(), width, height);
        for (int b = 0; b < bases.bases.size(); b++) {
            Spot base = (Spot) bases.bases.elementAt(b);
            layers.insert(base.sprite, 0);
        }

        fishEnemy = new FishEnemy(this, 0, 0, width, height, tileMap, createTileChecker());
        for (int f = 0; f < fishEnemy.fishes.size(); f++) {
            Spot fish = (Spot) fishEnemy.fishes.elementAt(f);
            layers.insert(fish.sprite, 0);
        }

        bubbleSwarm = new BubbleSwarm(this, width, height);
        for (int b = 0; b < bubbleSwarm.bubbles.size(); b++) {
            Spot bubble = (Spot) bubbleSwarm.bubbles.elementAt(b);
            layers.insert(bubble.sprite, 0);
        }

        mines = new MineSet(this, width, assets);
        for (int m = 0; m < mines.fruits.size(); m++) {
            Spot fruit = (Spot) mines.fruits.elementAt(m);
            layers.insert(fruit.sprite, 0);
        }
        for (int m = 0; m < mines.blastSprites.size(); m++) {
            Sprite blast = (Sprite) mines.blastSprites.elementAt(m);
            layers.insert(blast, 0);
        }

    }

    /**
     * Advances gameplay state from one key input.
     *
     * @param k key action mask collected by the canvas
     */
    public final void updateGame(int k) {
        if (playing) {
            if (introActive) {
                // Two pixels per update: on a 320 px screen the intro ends after 160 updates
                // unless the fire key skips it.
                curtain.textStartY -= 2;
                if (curtain.textStartY <= -height) {
                    introActive = false;
                    statusBar.playerState = 0;
                }
                if ((k == GameCanvas.FIRE_PRESSED && introActive)) {
                    introActive = false;
                    statusBar.playerState = 0;
                }
                return;
            }
            player.update(k);
            moveCount++;
            player.lastTick = elapsed;
            player.getSprite().setVisible(false);
            // Each sway phase lasts 30 updates. Right and left cancel, as do up and down, so after
            // a full cycle the beam end is back where startStage put it, (width / 2, 100).
            if (statusBar.barLength != 0) {
                if (swayRight) {
                    aimTopX++;
                    aimTopY--;
                    bobTimer++;
                    if (bobTimer == 30) {
                        swayRight = false;
                        swayLeft = true;
                        bobTimer = 0;
                    }
                } else if (swayLeft) {
                    aimTopX--;
                    aimTopY++;
                    bobTimer++;
                    if (bobTimer == 30) {
                        swayLeft = false;
                        swayUp = true;
                        bobTimer = 0;
                    }
                }
                // Not chained with else: on the update where the left phase ends, the up phase
                // also takes its first step.
                if (swayUp) {
                    aimTopX--;
                    aimTopY--;
                    bobTimer++;
                    if (bobTimer == 30) {
                        swayUp = false;
                        swayDown = true;
                        bobTimer = 0;
                    }
                } else if (swayDown) {
                    aimTopX++;
                    aimTopY++;
                    bobTimer++;
                    if (bobTimer == 30) {
                        swayDown = false;
                        swayRight = true;
                        bobTimer = 0;
                    }
                }
            }
            if (gauge.active) {
                // The gauge rises by 3 to its maximum, then gaugeFlip keeps it falling by 2 to its
                // minimum, where it stops. Without the flag it would climb again as soon as it
                // dropped below the maximum.
                if (gauge.bannerX < gauge.getShownX() && !gaugeFlip) {
                    gauge.bannerX += 3;
                } else {
                    if (gauge.bannerX > gauge.getHiddenX()) {
                        gaugeFlip = true;
                        gauge.bannerX -= 2;
                    } else {
                        gaugeFlip = false;
                        gauge.active = false;
                        gauge.bannerX = gauge.getHiddenX();
                    }

                }
            }
            // The end threshold is 80 percent of the columns times 32 px, truncated before the
            // shift: 100 columns give 2560 and 99 give 2528. Clearing jumpReady makes the forced
            // state change happen once.
            if ((player.tryFall())) {
                effects.fire(player);
            } else if ((player.getX() + 64) > Math.abs((LevelMap.layerColumns * 80 / 100) << 5)
                    && player.jumpReady) {
                player.state = 1;
                player.moving = true;
                player.hit = true;
                player.aiming = false;
                player.jumpReady = false;

            }
            // Bubbles move and catch the player only past 75 percent of the map, 2400 px for 100
            // columns.
            if (player.getX() > Math.abs((LevelMap.layerColumns * 75 / 100) << 5)) {
                bubbleSwarm.updateBubbles();
                for (int b = 0; b < bubbleSwarm.bubbles.size(); b++) {
                    Spot bubble = (Spot) bubbleSwarm.bubbles.elementAt(b);
                    tempX = player.getX();
                    tempY = player.getY();
                    if ((Math.abs(player.getX() - bubble.sprite.getX())) <= 16
                            && (Math.abs(player.getY() - bubble.sprite.getY())) <= 24) {

                        // The hanging player is held at the bubble's y minus its height.
                        platformTop = bubble.sprite.getY() - bubble.sprite.getHeight();
                        player.falling = true;
                        player.hanging = true;
                        player.stunned = true;
                        hitIndex = b;
                        player.sprite.setFrame(1);
                        tempY = platformTop;
                        // k is compared for equality, so a mask holding two keys falls to the
                        // default branch. Sideways keys move the player 2 px per update; at 25 px
                        // or more from the bubble it lets go and drops 1 px.
                        if (k == GameCanvas.FIRE_PRESSED) {
                            player.hanging = false;
                            player.startJump();
                        } else if (k == GameCanvas.RIGHT_PRESSED) {
                            player.sprite.nextFrame();
                            tempX = tempX + 2;
                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                player.hanging = false;
                                tempY = tempY + 1;
                                player.setPosition(tempX, tempY);
                            } else {

                                player.setPosition(tempX, platformTop);
                            }

                        } else if (k == GameCanvas.LEFT_PRESSED) {
                            player.sprite.nextFrame();
                            tempX = tempX - 2;
                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                player.hanging = false;
                                tempY = tempY + 1;
                                player.setPosition(tempX, tempY);
                            } else {

                                player.setPosition(tempX, platformTop);
                            }

                        } else {
                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                player.hanging = false;
                                tempY = tempY + 1;
                                player.setPosition(tempX, tempY);
                            } else {

                                player.setPosition(tempX, platformTop);
                            }
                        }

                    } else {
                        if (player.hanging) {
                            // Outside the catch box the player keeps hanging only on the bubble it
                            // caught, hitIndex, and only when that bubble's direction is 64.
                            if (bubble.direction == 64) {

                                if (hitIndex == b) {

                                    tempY = platformTop = bubble.sprite.getY() - bubble.sprite.getHeight();
                                    if (k == GameCanvas.FIRE_PRESSED) {
                                        player.hanging = false;
                                        player.startJump();
                                    } else if (k == GameCanvas.RIGHT_PRESSED) {
                                        tempX = tempX + 2;
                                        player.sprite.nextFrame();
                                        if (hitIndex == b) {
                                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                                player.hanging = false;
                                                tempY = tempY + 1;
                                                player.setPosition(tempX, tempY);
                                            } else {

                                                player.setPosition(tempX, platformTop);
                                            }
                                        }
                                    } else if (k == GameCanvas.LEFT_PRESSED) {
                                        player.sprite.nextFrame();
                                        tempX = tempX - 2;
                                        if (hitIndex == b) {
                                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                                player.hanging = false;
                                                tempY = tempY + 1;
                                                player.setPosition(tempX, tempY);
                                            } else {

                                                player.setPosition(tempX, platformTop);
                                            }
                                        }
                                    } else {
                                        if (hitIndex == b) {
                                            if ((Math.abs(player.getX() - bubble.sprite.getX())) >= 25) {

                                                player.hanging = false;
                                                tempY = tempY + 1;
                                                player.setPosition(tempX, tempY);
                                            } else {

                                                player.setPosition(tempX, platformTop);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            for (int m = 0; m < mines.fruits.size(); m++) {
                Spot fruit = (Spot) mines.fruits.elementAt(m);
                // Any fruit within a screen width animates and starts the gauge; only the 32 px box
                // collects it.
                if ((Math.abs(player.getX() - fruit.sprite.getX())) <= width) {
                    fruit.sprite.nextFrame();
                    if (!gauge.active) {
                        gauge.setMessage(5);
                        gauge.active = true;
                    }
                }
                if ((Math.abs(player.getX() - fruit.sprite.getX())) <= 32
                        && (Math.abs(player.getY() - fruit.sprite.getY())) <= 32) {
                    fruit.sprite.nextFrame();
                    score += 10;
                    statusBar.score = score;
                    fruitTimer = 0;
                    // Moving the fruit to collectedFruits keeps its animation running after it
                    // leaves mines.fruits.
                    collectedFruits.addElement(fruit);
                    mines.fruits.removeElementAt(m);
                    fruit.sprite.setVisible(false);
                    m--;
                }
            }
            if (!collectedFruits.isEmpty()) {
                for (int p = 0; p < collectedFruits.size(); p++) {
                    // hitTimer is shared by all collected fruits and an entry is dropped on every
                    // sixth tick, so a single fruit animates for six updates.
                    hitTimer++;
                    Spot fruit = (Spot) collectedFruits.elementAt(p);
                    // direction holds the kind, which indexes blastSprites, so it must lie within that
                    // Vector's range.
                    fruitKind = fruit.direction;
                    mines.showSprite(fruitKind, fruit.sprite.getX(), fruit.sprite.getY());
                    if (hitTimer % 6 == 0) {
                        collectedFruits.removeElementAt(p);
                        hitTimer = 0;
                        Sprite blast = (Sprite) mines.blastSprites.elementAt(fruitKind);
                        blast.setVisible(false);
                    }
                }
            }
            boolean target = false;
            for (int b = 0; b < bases.bases.size(); b++) {
                Spot spot = (Spot) bases.bases.elementAt(b);
                // Being within half a screen sets player.hit, which the landing below clears.
                if (Math.abs(player.getX() - spot.sprite.getX()) < width / 2) {
                    player.hit = true;
                    if (!gauge.active) {
                        gauge.setMessage(6);
                        gauge.active = true;
                    }
                }
                nearestIndex = b;
                targetX = spot.sprite.getX();
                targetY = spot.sprite.getY() - spot.sprite.getHeight();
                // Landing snaps the player on top of the base. The break leaves nearestIndex on
                // this base, so the confirm branch removes the one landed on.
                if (Math.abs(player.getX() - spot.sprite.getX()) <= 32
                        && Math.abs(player.getY() - spot.sprite.getY()) <= 32 && player.state != 22) {
                    player.moving = false;
                    player.falling = true;
                    player.stunned = true;

                    player.onTarget = true;
                    player.sprite.setFrame(8);
                    lastHitIndex = b;
                    player.setPosition(targetX, targetY);
                    target = true;
                    player.hit = false;
                    break;
                } else if (player.onTarget && lastHitIndex == b) {
                    player.setPosition(targetX, targetY);
                }
            }
            if (target) {
                // Confirm leaves the base and removes it, unless the menu is open.
                if (k == GameCanvas.FIRE_PRESSED) {
                    if (!menuOverlay.isShown()) {
                        player.stunned = false;
                        player.startJump();
                        if (player.onTarget) {
                            bases.bases.removeElementAt(nearestIndex);
                        }
                        player.onTarget = false;
                    }
                }
            } else {
                if (player.onTarget) {
                    player.moving = false;
                    player.falling = true;

                    if (k == GameCanvas.FIRE_PRESSED) {
                        if (!menuOverlay.isShown()) {
                            player.stunned = false;
                            player.startJump();
                            if (player.onTarget) {
                                bases.bases.removeElementAt(lastHitIndex);
                            }
                            player.onTarget = false;
                        }
                    }
                }
            }

            for (int f = 0; f < fishEnemy.fishes.size(); f++) {
                Spot fish = (Spot) fishEnemy.fishes.elementAt(f);
                if ((Math.abs(player.getX() - fish.sprite.getX())) <= width) {
                    fish.sprite.nextFrame();
                    if (!gauge.active) {
                        gauge.setMessage(9);
                        gauge.active = true;
                    }

                }
                // Fish contact uses a tighter 16 px vertical range than the other sets.
                if ((Math.abs(player.getX() - fish.sprite.getX())) <= 32
                        && (Math.abs(player.getY() - fish.sprite.getY())) <= 16) {
                    effects.offsetPending = true;
                    // With lives left, an airborne player in state 1 tries tryJump; at zero lives
                    // any contact ends the run.
                    if (player.state == 1 && lives != 0 && !player.grounded) {

                        gauge.setMessage(10);
                        gauge.active = true;
                        if (player.tryJump()) {
                            player.moving = false;
                            player.sprite.setVisible(false);
                            player.stored = true;
                            effects.fire(player);
                        }

                    } else if (lives == 0) {
                        enterGameOver();
                        playing = false;
                    } else {
                        if (player.state == 6) {
                            fish.sprite.setFrameSequence(GameImages.SINGLE_FRAME);
                            effects.fire(player);

                            if (!gauge.active) {
                                gauge.setMessage(11);
                                gauge.active = true;
                            }
                            // A caught fish moves to fallingFishes so it keeps drawing while it
                            // drops.
                            fallingFishes.addElement(fish);
                            fishEnemy.fishes.removeElementAt(f);

                        }
                    }

                }
            }
            // Stairs fall 2 px per update and fish 4, but fish stay put while any stair is still
            // falling. A sprite is hidden and dropped once it is below the screen.
            if (!fallingStairs.isEmpty()) {
                for (int p = 0; p < fallingStairs.size(); p++) {
                    currentSprite = (Sprite) fallingStairs.elementAt(p);
                    int x = currentSprite.getX();
                    int y = currentSprite.getY();
                    y = y + 2;
                    currentSprite.setPosition(x, y);
                    if (y > height) {
                        fallingStairs.removeElementAt(p);
                        currentSprite.setVisible(false);
                    }
                }
            } else {
                if (!fallingFishes.isEmpty()) {
                    for (int p = 0; p < fallingFishes.size(); p++) {
                        Spot fish = (Spot) fallingFishes.elementAt(p);
                        fallingSprite = fish.sprite;
                        int x = fallingSprite.getX();
                        int y = fallingSprite.getY();
                        y = y + 4;
                        fallingSprite.setPosition(x, y);
                        if (y > height) {
                            fallingFishes.removeElementAt(p);
                            fallingSprite.setVisible(false);
                        }
                    }
                }
            }
            for (int b = 0; b < stairs.sprites.size(); b++) {
                Sprite stair = (Sprite) stairs.sprites.elementAt(b);
                if ((Math.abs(player.getX() - stair.getX())) <= width / 2) {
                    if (!gauge.active) {
                        gauge.setMessage(7);
                        gauge.active = true;
                    }

                }
                // Only one stair is taken per update; the break stops the loop right after the
                // removal shifts the indices.
                if ((Math.abs(player.getX() - stair.getX())) <= 16
                        && (Math.abs(player.getY() - stair.getY())) <= 32) {
                    stair.nextFrame();
                    fallingStairs.addElement(stair);
                    stairs.sprites.removeElementAt(b);
                    break;

                }
            }
            boolean onSprite = false;
            for (int f = 0; f < flyers.sprites.size(); f++) {
                Sprite balloon = (Sprite) flyers.sprites.elementAt(f);
                if ((Math.abs(player.getX() - balloon.getX())) <= width / 2) {
                    flashing = true;
                    balloon.nextFrame();
                    if (!gauge.active) {
                        gauge.setMessage(4);
                        gauge.active = true;
                    }
                }
                targetSprite = balloon;
                // hitCount counts consecutive updates with a flyer inside the 32 px box, and an
                // update without contact resets it to 0 below. Up to goal contacts pull the flyer
                // to the player's x; the next one removes it.
                if ((Math.abs(player.getX() - balloon.getX())) <= 32
                        && (Math.abs(player.getY() - balloon.getY())) <= 32) {

                    player.grounded = false;
                    hitCount++;
                    player.sprite.setFrame(2);
                    onSprite = true;
                    if (hitCount <= goal) {
                        player.hangTime = 64;
                        balloon.setPosition(player.getX(), targetSprite.getY());
                        break;
                    }

                    else {
                        if (hitCount >= goal) {
                            flyers.sprites.removeElementAt(f);
                            flashing = false;
                        }
                        break;
                    }

                } else {

                    balloon.nextFrame();
                }
            }
            if (onSprite && player.state != 22) {
                player.state = 55;
                player.jumpFrame = 0;
                player.jumpingUp = false;
                player.jumpingDown = false;
                player.dying = false;

                player.moving = true;
                // Past goal the player is thrown off: state 1, dying set, and the flyer hidden.
                if (hitCount > goal) {
                    player.state = 1;
                    player.hangTime = 64;
                    player.dying = true;
                    targetSprite.setVisible(false);
                    player.hit = false;
                }

            } else {
                player.hangTime = 64;
                hitCount = 0;

            }
            // Bases move on their own only from stage 4.
            if (stage > 3)
                bases.advanceAll();
            fishEnemy.moveFishes();
            // Falling below the screen ends the run through the menu overlay.
            if ((player.getY()) >= height && playing) {
                player.aiming = false;
                player.state = 3;
                enterGameOver();
                playing = false;
            } else {
                // player.hazardHit marks the stage as cleared: updates stop and the banner shows score
                // and stage.
                if (player.hazardHit) {
                    playing = false;
                    menuOverlay.reset();
                    statusBar.playerState = 5;
                    if (!titleBanner.isShown())
                        titleBanner.show(score, stage);

                }
            }
            if (player.state == 22 && !gauge.active) {
                gauge.setMessage(1);
                gauge.active = true;
            }
            if (player.state == 22 && statusBar.barLength > 0 && stage > 2) {
                // From stage 3, while in state 22 with bar left, the stage timer restarts every 40
                // accepted updates.
                if (moveCount % 40 == 0) {
                    clock.update(System.currentTimeMillis());
                    statusBar.totalTime = clock.getRemaining();
                    moveCount = 0;
                }

            } else {
                // autoJump is cleared here, so the release when the bar runs out happens once per
                // stage.
                if (statusBar.barLength <= 1 && autoJump) {
                    player.energy = 0;
                    player.aiming = false;
                    player.swinging = false;
                    player.phaseFrame = 0;
                    player.state = 1;
                    player.moving = true;
                    player.swingingOut = false;
                    player.falling = true;
                    autoJump = false;
                }
            }
        }
    }

    /**
     * Handles the confirm action: advances after a cleared stage, restarts
     * after a lost life or game over, or skips the intro.
     */
    public final void nextStage() {
        if (titleBanner.isShown()) {
            // Stage 5 is the last: a banner shown there keeps stage and lives and only clears the
            // HUD state.
            if (stage != 5) {
                stage++;
                // The extra life cancels the one loseLife takes inside startStage, so advancing
                // keeps the count: 2 lives become 3 here and 2 again once the stage starts.
                lives++;
                titleBanner.reset();
                menuOverlay.reset();
                startStage(stage);
            }

            statusBar.playerState = 0;
        } else {
            if (menuOverlay.isShown() && lives == 0) {
                stage = 1;
                score = 0;
                // reset sets lives to 4 and its startStage takes one, so a new run shows 3.
                reset();
            } else {
                if (menuOverlay.isShown()) {
                    // Retrying goes through startStage, whose loseLife call is what costs the
                    // life; the score is kept.
                    startStage(stage);
                    statusBar.playerState = 0;
                } else {
                    if (introActive) {
                        introActive = false;
                        statusBar.playerState = 0;
                    }
                }
            }
        }
    }

    /**
     * Stores canvas dimensions used by renderer and world setup.
     *
     * @param w viewport width
     * @param h viewport height
     */
    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Creates the tile checker passed to the base and fish sets.
     *
     * @return tile checker instance
     */
    private TileChecker createTileChecker() {
        // A new counter per call, so the base and fish sets do not share one.
        return new ScoreCounter(this);
    }

    /**
     * Reports whether the game menu overlay is currently visible.
     *
     * @return {@code true} when the game menu is open
     */
    public final boolean isOverlayShown() {
        return menuOverlay.isShown();
    }

    /**
     * Reports whether the stage banner is currently visible.
     *
     * @return {@code true} when the stage banner is open
     */
    public final boolean isBannerShown() {
        return titleBanner.isShown();
    }

    /**
     * Shows the menu overlay; the HUD state depends on the remaining lives.
     */
    private void enterGameOver() {
        titleBanner.reset();
        // HUD state 1 with lives left, 2 at zero.
        if (lives != 0)
            statusBar.playerState = 1;
        else
            statusBar.playerState = 2;
        // Shown only once, so the score and stage from the first call stay on screen.
        if (!menuOverlay.isShown())
            menuOverlay.show(score, stage);
    }

    /**
     * Serializes compact game progress.
     *
     * @return saved game payload, or an empty array when serialization fails
     */
    public final byte[] saveState() {
        ByteArrayOutputStream bytes = null;
        try {
            bytes = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bytes);
            // Layout: trial flag, stage, lives, 9 bytes in all. loadState reads them in the same
            // order.
            dos.writeBoolean(Main.isTrial());
            dos.writeInt(stage);
            dos.writeInt(lives);
            return bytes.toByteArray();
        } catch (IOException ex) {
            // An IOException gives an empty array, so callers get byte[0] rather than null.
            return new byte[0];
        } finally {
            try {
                if (bytes != null)
                    bytes.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Restores compact game progress.
     *
     * @param data saved game payload
     * @return {@code true} when the payload was valid
     */
    public final boolean loadState(byte[] data) {
        if (data == null)
            return false;
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // A payload shorter than 9 bytes ends in an EOFException and false, but fields read
            // before it stay assigned, the trial flag first.
            Main.setTrial(dis.readBoolean());
            stage = dis.readInt();
            lives = dis.readInt();
            // Cancels the life that startStage takes when the loaded stage starts, as in nextStage.
            lives++;
            statusBar.stage = stage;
            // Only these fields and the HUD stage are set; the stage itself is not rebuilt here.
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
