/*
 * Tests the unnamed.GameScreen world that the canvas keeps in its game field. Setup stops the
 * canvas timers through Host.hide. Each test then moves the world with updateGame, passing
 * GameCanvas key-state bits (2 up, 32 right, 256 fire), and draws it with render into off-screen
 * images. introActive is static, so tests clear it before driving a stage. play() hands control
 * back to the timers for tests that press keys through the host, and stageWith retries random maps
 * until the needed object is present.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

import com.ei.game.Host;

/**
 * The game world in the host. Most tests stop the canvas's timers and run the updates that its input
 * timer runs, so the random map and the timing don't decide the outcome.
 */
public class PlayTest {
    private com.ei.game.GameScreen canvas;
    /**
     * The inner world object, read from the canvas's game field, not the canvas itself.
     */
    private GameScreen world;

    @Before
    public void stopTheTimers() {
        canvas = Host.start();
        // Host.hide also waits 50 ms, so a timer task already under way ends before the test
        // touches the world.
        Host.hide();
        world = (GameScreen) Host.get(canvas, "game");
    }

    private Monkey player() {
        return GameScreen.getPlayer(world);
    }

    private int lives() {
        return GameScreen.getLives(world);
    }

    private Object part(String name) {
        return Host.get(world, name);
    }

    private Hud hud() {
        return (Hud) part("statusBar");
    }

    /**
     * The same key bits are passed on every update of the loop.
     */
    private void update(int times, int keys) {
        for (int i = 0; i < times; i++) {
            world.updateGame(keys);
        }
    }

    /** Starts the stage until its map holds one of the objects in the named set's vector. */
    private Vector stageWith(int stage, String set, String vector) {
        // Up to 30 fresh starts of the stage, since each map is random; a map without the object
        // is simply started again.
        for (int i = 0; i < 30; i++) {
            // as a new run: startStage takes one of the four
            Host.set(world, "lives", Integer.valueOf(4));
            world.startStage(stage);
            // Cleared so the following updates play the stage instead of the intro.
            GameScreen.introActive = false;
            // The field's own Vector is returned, so removals made by later updates show in it.
            Vector objects = (Vector) Host.get(part(set), vector);
            if (!objects.isEmpty()) {
                // a first frame, as the render timer draws it, sets the HUD's time bar
                world.render(Image.createImage(240, 320).getGraphics());
                return objects;
            }
        }
        throw new AssertionError("no " + set + " on stage " + stage);
    }

    /** Lets the canvas's own timers run the world again, as after the menu. */
    private void play() {
        // The canvas plays its world only while active is set, and Host.show restarts the timers.
        world.active = true;
        Host.show();
    }


    @Test
    public void newGameStartsStageOneWithThreeLivesAndTheIntroRollsUpOrFireSkipsIt() {
        play();
        // Opens the menu first if it is hidden, since the New Game button at (60, 75) is only
        // there.
        if (!((SplashMenu) Host.get(canvas, "menuPanel")).visible) {
            Host.press(Host.SOFT_RIGHT);
        }
        Host.tap(60, 75);
        assertEquals(1, world.stage);
        assertEquals(3, lives());
        assertTrue(GameScreen.introActive);
        final Curtain curtain = (Curtain) part("curtain");
        // The curtain's text start moves up in 2 px steps, so the distance travelled stays even.
        final int y = curtain.textStartY;
        assertTrue("rolls up 2 px an update", Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return curtain.textStartY < y && (y - curtain.textStartY) % 2 == 0;
            }
        }));
        assertTrue("ends by itself", Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return !GameScreen.introActive;
            }
        }, 15));
        // reset starts the intro again; with the timers running, Host.press lets the input timer
        // read fire.
        world.reset();
        assertTrue(GameScreen.introActive);
        Host.press(Host.FIRE);
        assertFalse("fire skips it", GameScreen.introActive);
    }

    @Test
    public void theMonkeyStandsRunsJumpsAndTakesTheRope() {
        world.reset();
        // The spawn cell of LevelData is column 1, row 7, and a cell is 32 px: x = 1 * 32 = 32 and
        // y = 7 * 32 = 224.
        assertEquals("LevelData's spawn", 32, player().getX());
        assertEquals(224, player().getY());
        GameScreen.introActive = false;
        update(10, 0);
        assertEquals("stands on the ground", 224, player().getY());
        int x = player().getX();
        // One update with no key moves the monkey 3 px, and the next with the right bit (32) moves
        // it 10 px, so x + 3 + 10 = x + 13.
        update(1, 0);
        assertEquals("runs right", x + 3, player().getX());
        update(1, 32);
        assertEquals("the right key runs faster", x + 13, player().getX());
        // Fire (256) gives state 6, and 40 plain updates bring the monkey back to state 1 on the
        // ground at y 224.
        update(1, 256);
        assertEquals("fire jumps", 6, player().state);
        update(40, 0);
        assertEquals(1, player().state);
        assertEquals("lands where it took off", 224, player().getY());
        assertTrue("the camera follows", ((Integer) part("scrollX")).intValue() >= 0);
        // up takes the rope once the tick handed to the player is set
        world.elapsed = 1;
        // Two updates with the up bit (2) take the rope, state 22, and set aiming.
        update(2, 2);
        assertEquals(22, player().state);
        assertTrue(player().aiming);
        // The rope drawn into a fresh screen image reaches (120, 0) in one of three colours.
        Image screen = Image.createImage(240, 320);
        world.render(screen.getGraphics());
        int rope = Host.pixel(screen, 120, 0);
        assertTrue("the rope runs to the top centre", rope == 0x00FF00 || rope == 0xFFFF00 || rope == 0xFF0000);
        assertTrue(((Integer) part("scrollX")).intValue() > 0);
        // After the render, the HUD's stage, lives and score match the world's.
        assertEquals(1, hud().stage);
        assertEquals(lives(), hud().lives);
        assertEquals(((Integer) part("score")).intValue(), hud().score);
    }

    @Test
    public void fruitWithin32PxIsCollectedAndItsBlastShows() {
        Vector fruits = stageWith(1, "mines", "fruits");
        Spot fruit = (Spot) fruits.elementAt(0);
        MineSet mines = (MineSet) part("mines");
        int score = ((Integer) part("score")).intValue();
        // The monkey is set 3 px left of the fruit and 32 px below it, inside the reach; each
        // fruit scores 10, so 20 means the neighbour was taken too.
        player().setPosition(fruit.sprite.getX() - 3, fruit.sprite.getY() + 32);
        update(1, 0);
        // its neighbour may lie within reach too
        int gained = ((Integer) part("score")).intValue() - score;
        assertTrue(gained == 10 || gained == 20);
        assertFalse(fruits.contains(fruit));
        // The blast sprite is the one indexed by the fruit's direction, and it shows after one
        // more update.
        update(1, 0);
        assertTrue("the blast of that fruit", ((Sprite) mines.blastSprites.elementAt(fruit.direction)).isVisible());
    }

    @Test
    public void bridgePiecesFallOnceTouched() {
        Vector bridge = stageWith(1, "stairs", "sprites");
        Sprite piece = (Sprite) bridge.elementAt(0);
        int y = piece.getY();
        // Placed 32 px above the piece and 3 px left, the monkey touches it in one update, which
        // removes it from the vector; it then drops 2 px an update, so 5 updates give y + 10.
        player().setPosition(piece.getX() - 3, piece.getY() - 32);
        update(1, 0);
        assertFalse(bridge.contains(piece));
        update(5, 0);
        assertEquals(y + 10, piece.getY());
    }

    @Test
    public void aBalloonCarriesTheMonkeyAndThenThrowsItOff() {
        Vector balloons = stageWith(3, "flyers", "sprites");
        Sprite balloon = (Sprite) balloons.elementAt(0);
        // At the balloon's own position, one update gives the carried state 55.
        player().setPosition(balloon.getX(), balloon.getY());
        update(1, 0);
        assertEquals("carried", 55, player().state);
        int goal = ((Integer) part("goal")).intValue();
        // The ride lasts goal updates: after goal - 1 the monkey still shares the balloon's x and
        // is alive, and the next update throws it off and hides the balloon.
        update(goal - 1, 0);
        assertEquals(player().getX(), balloon.getX());
        assertFalse(player().dying);
        update(1, 0);
        assertTrue("thrown off", player().dying);
        assertFalse(balloon.isVisible());
        int y = player().getY();
        // The monkey falls 4 px an update here, so 3 updates give y + 12.
        update(3, 0);
        assertEquals("falls", y + 12, player().getY());
    }

    @Test
    public void pastThreeQuartersTheBubblesCarryTheMonkeyUpAndDown() {
        Vector bubbles = stageWith(1, "bubbleSwarm", "bubbles");
        Spot bubble = (Spot) bubbles.elementAt(0);
        // one heading down, clear of the turns
        bubble.direction = 64;
        bubble.sprite.setPosition(bubble.sprite.getX(), 160);
        // Placing the monkey on the bubble sets hanging, and its y then follows the bubble's
        // sprite, 32 px above it.
        player().setPosition(bubble.sprite.getX(), bubble.sprite.getY());
        update(1, 0);
        assertTrue(player().hanging);
        int y = player().getY();
        update(3, 0);
        assertEquals("held on the bubble as it moves", bubble.sprite.getY() - 32, player().getY());
        assertTrue(player().getY() != y);
    }

    @Test
    public void pastThreeQuartersTheRopeSwingsOnWhileABubbleHeadsDown() {
        Vector bubbles = stageWith(1, "bubbleSwarm", "bubbles");
        // After 12 plain updates the rope is taken as in the run test: elapsed is set, then two
        // updates with the up bit.
        update(12, 0);
        world.elapsed = 1;
        update(2, 2);
        assertEquals(22, player().state);
        // layerColumns * 75 / 100 is the column at three quarters of the map, << 5 turns it into
        // pixels, and 8 more places the monkey inside that column; for example, 100 columns give
        // 75 * 32 + 8 = 2408.
        player().setPosition((LevelMap.layerColumns * 75 / 100 << 5) + 8, player().getY());
        // the bubbles are far ahead; the one the monkey hung on last heads down
        Host.set(world, "hitIndex", Integer.valueOf(0));
        // Every bubble is set heading down at y 60, away from the monkey.
        for (int b = 0; b < bubbles.size(); b++) {
            Spot bubble = (Spot) bubbles.elementAt(b);
            bubble.direction = 64;
            bubble.sprite.setPosition(bubble.sprite.getX(), 60);
        }
        update(40, 0);
        // The x after 40 updates is the reference; 20 more must carry the monkey over 50 px while
        // it stays in state 22 without hanging.
        int x = player().getX();
        update(20, 0);
        assertEquals(22, player().state);
        assertFalse(player().hanging);
        assertTrue("the rope carries it on", player().getX() > x + 50);
    }

    @Test
    public void boatsCarryTheMonkeyAndMoveOnTheirOwnFromStageFour() {
        Vector boats = stageWith(4, "bases", "bases");
        Spot boat = (Spot) boats.elementAt(0);
        int x = boat.sprite.getX();
        // The monkey is placed 16 px above the boat; after 4 updates it is on the boat, and the
        // boat has left x.
        player().setPosition(x, boat.sprite.getY() - 16);
        update(4, 0);
        assertTrue(player().onTarget);
        assertTrue("moves on its own", boat.sprite.getX() != x);
        // the boat steps after the monkey is set on it
        assertTrue("carried", Math.abs(boat.sprite.getX() - player().getX()) <= 3 && player().getX() != x);
        // Fire while on the boat jumps, state 6, and takes the boat out of the vector.
        update(1, 256);
        assertEquals("fire jumps off", 6, player().state);
        assertFalse(boats.contains(boat));
    }

    @Test
    public void fireOffABoatWhileOnTheRopeRemovesThatBoat() {
        Vector boats = stageWith(4, "bases", "bases");
        Spot boat = (Spot) boats.elementAt(0);
        player().setPosition(boat.sprite.getX(), boat.sprite.getY() - 16);
        update(1, 0);
        assertTrue(player().onTarget);
        // the landing check fails while the rope holds the monkey
        player().state = 22;
        // Fire still removes the boat from the vector even though the rope state holds.
        update(1, 256);
        assertFalse("not the last boat", boats.contains(boat));
    }

    @Test
    public void aFishCostsALifeUnlessTheMonkeyIsJumpingWhenTheFishFalls() {
        Vector fishes = stageWith(1, "fishEnemy", "fishes");
        Spot fish = (Spot) fishes.elementAt(0);
        // 12 plain updates bring the monkey to state 1 before it meets the fish; touching the fish
        // gives state 4.
        update(12, 0);
        assertEquals(1, player().state);
        player().setPosition(fish.sprite.getX(), fish.sprite.getY());
        update(1, 0);
        assertEquals(4, player().state);
        int x = player().getX();
        // Ten updates later a life is gone: stageWith set 4, startStage took one to leave 3, and
        // the fish leaves 2; the monkey comes back 16 px ahead in state 0.
        update(10, 0);
        assertEquals(2, lives());
        assertEquals("respawns 16 px ahead", x + 16, player().getX());
        assertEquals(0, player().state);

        update(10, 0);
        // Jumping when the fish arrives removes the fish instead and keeps lives at 2; the fish
        // then falls 4 px an update, so 2 updates give y + 8.
        player().startJump();
        player().setPosition(fish.sprite.getX(), fish.sprite.getY());
        update(1, 0);
        assertFalse(fishes.contains(fish));
        assertEquals(2, lives());
        int y = fish.sprite.getY();
        update(2, 0);
        assertEquals("falls", y + 8, fish.sprite.getY());
    }

    @Test
    public void theGaugeBannerSlidesInWithItsMessageAndOutAgain() {
        world.startStage(1);
        GameScreen.introActive = false;
        Gauge gauge = (Gauge) part("gauge");
        // The banner is cleared first, so the assertion sees the activation that the rope at y 300
        // causes in the next update.
        gauge.active = false;
        player().setPosition(player().getX(), 300);
        player().aiming = true;
        player().state = 22;
        update(1, 0);
        assertTrue("the rope message", gauge.active);
        int top = gauge.bannerX;
        // While the banner slides in, bannerX grows on every update until it reaches getShownX.
        while (gauge.bannerX < gauge.getShownX()) {
            update(1, 0);
            assertTrue(gauge.bannerX > top);
            top = gauge.bannerX;
        }
        int updates = 0;
        // Then updates run, at most 200, until bannerX drops below getHiddenX.
        while (gauge.bannerX >= gauge.getHiddenX() && updates++ < 200) {
            update(1, 0);
        }
        // one step past hidden, then it rests there
        update(1, 0);
        assertEquals(gauge.getHiddenX(), gauge.bannerX);
    }

    @Test
    public void theBackgroundWrapsAroundOnAScreenWidthThatIsNoMultipleOfItsSpeed() {
        world.startStage(1);
        // The world is 236 px wide, the width the test name calls no multiple of the speed;
        // finally restores 240 because later tests share the world.
        world.setSize(236, 320);
        try {
            Image screen = Image.createImage(236, 320);
            for (int i = 0; i < 100; i++) {
                player().grounded = false;
                world.render(screen.getGraphics());
                // On every frame the scroll offset must stay above -236, the negative screen
                // width.
                assertTrue(((Integer) part("scrollOffset")).intValue() > -236);
            }
        } finally {
            world.setSize(240, 320);
        }
    }

    @Test
    public void fallingBelowTheScreenEndsTheRunAndTheLeftSoftKeyRetriesOrStartsAnew() {
        world.startStage(2);
        GameScreen.introActive = false;
        // With the timers back on, y 320 puts the monkey at the bottom edge of the 320 px screen,
        // and the world shows its overlay.
        play();
        int lives = lives();
        player().setPosition(player().getX(), 320);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return world.isOverlayShown();
            }
        }));
        // The left soft key on the overlay retries stage 2 with one life fewer; with lives at 0 it
        // starts a new run at stage 1 with 3 lives instead.
        Host.press(Host.SOFT_LEFT);
        assertFalse(world.isOverlayShown());
        assertEquals("the stage again", 2, world.stage);
        assertEquals("a life lost", lives - 1, lives());
        Host.set(world, "lives", Integer.valueOf(0));
        player().setPosition(player().getX(), 320);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return world.isOverlayShown();
            }
        }));
        Host.press(Host.SOFT_LEFT);
        assertEquals("a new run", 1, world.stage);
        assertEquals(3, lives());
    }

    @Test
    public void theExitClearsTheStageAndTheLeftSoftKeyStartsTheNextUpToStageFive() {
        world.startStage(4);
        GameScreen.introActive = false;
        play();
        int lives = lives();
        // Three columns before the map's end, at 32 px a column plus 8, is where the cleared-stage
        // banner shows.
        player().setPosition((LevelMap.layerColumns - 3) * 32 + 8, 200);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return world.isBannerShown();
            }
        }));
        // The left soft key starts the next stage with the lives unchanged; at stage 5 the stage
        // stays 5.
        Host.press(Host.SOFT_LEFT);
        assertEquals(5, world.stage);
        assertEquals(lives, lives());
        player().setPosition((LevelMap.layerColumns - 3) * 32 + 8, 200);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return world.isBannerShown();
            }
        }));
        Host.press(Host.SOFT_LEFT);
        assertEquals("stage 5 is the last", 5, world.stage);
    }

    @Test
    public void fromStageThreeTheTimeBarRunsDownOnTheRopeAndReleasesTheMonkey() {
        world.startStage(3);
        GameScreen.introActive = false;
        Image screen = Image.createImage(240, 320);
        world.render(screen.getGraphics());
        // The first render fills the HUD's time bar to its length of 100.
        assertEquals(100, hud().barLength);
        update(12, 0);
        // the stage began 115 s ago: 2 minutes less that leave 5 s
        Host.set(world, "clock", new StageTimer(System.currentTimeMillis() - 115000, 2));
        // The tick and the up bit take the rope as in the run test.
        world.elapsed = 1;
        update(2, 2);
        assertEquals(22, player().state);
        int updates = 0;
        // Each pass updates and renders, so the HUD reads the timer; within at most 100 updates
        // the bar runs out and releases the monkey to state 1 with aiming off.
        while (player().state == 22 && updates++ < 100) {
            update(1, 0);
            world.render(screen.getGraphics());
        }
        assertEquals("released", 1, player().state);
        assertFalse(player().aiming);
        assertTrue(hud().barLength <= 1);
    }
}
