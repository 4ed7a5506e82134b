/*
 * Checks touch input on the shared canvas: taps and swipes during play, the corner actions, and
 * the mapping from drags to key states. The first test lets the timers run and polls the monkey's
 * state. The second test stops the timers, so its own getKeyStates calls are the only reads of
 * what SwipeDetector and GameController write into the canvas.
 */
package com.ei.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

import unnamed.Monkey;

public class TouchTest {

    private static Monkey player(GameScreen canvas) {
        return (Monkey) Host.get(canvas.game, "player");
    }

    /**
     * Polls for up to 5 s, since the canvas's timers move the monkey between reads.
     */
    private static boolean waitForState(final GameScreen canvas, final int state) {
        return Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return player(canvas).state == state;
            }
        });
    }

    @Test
    public void tapJumpsSwipeUpTakesTheRopeAndCornersToggleSoundAndOpenTheMenu() {
        final GameScreen canvas = Host.start();
        // (60, 75) is the second menu button.
        Host.tap(60, 75);
        assertFalse("New Game by touch", canvas.menuPanel.visible);
        // the ad stand-in's blank screen hands back to the canvas
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.canvas() == canvas;
            }
        }));
        // Fire ends the intro, after which the monkey reaches state 1.
        Host.press(Host.FIRE);
        assertTrue(waitForState(canvas, 1));
        Host.tap(120, 150);
        assertTrue("a tap jumps", waitForState(canvas, 6));
        assertTrue(waitForState(canvas, 1));
        // A press at y 200 and a release at y 150 make a 50 px swipe upward.
        Host.pointer(0, 120, 200);
        Host.pointer(2, 120, 150);
        assertTrue("a swipe up takes the rope", waitForState(canvas, 22));
        Host.tap(10, 310);
        assertFalse("bottom-left toggles the music on", canvas.mainApp.musicOff);
        Host.tap(230, 310);
        assertTrue("bottom-right opens the menu", canvas.menuPanel.visible);
    }

    @Test
    public void swipesBecomeKeyStatesAsTheyAreRead() {
        GameScreen canvas = Host.start();
        // the timers stop, so only this test reads the key state
        canvas.hideNotify();
        try {
            SwipeDetector swipes = new SwipeDetector(240, 320, new GameController(canvas));
            // Each row holds dx and dy from the origin and the key state expected. A 23 px drag
            // right is still fire while 24 px is right, and a 30 by 30 diagonal counts as down.
            int[][] moves = { { 23, 0, GameCanvas.FIRE_PRESSED }, { 24, 0, GameCanvas.RIGHT_PRESSED },
                    { -30, 10, GameCanvas.LEFT_PRESSED }, { 30, 30, GameCanvas.DOWN_PRESSED } };
            for (int i = 0; i < moves.length; i++) {
                swipes.setOrigin(100, 100);
                swipes.handleDrag(100 + moves[i][0], 100 + moves[i][1]);
                assertEquals(moves[i][2], canvas.getKeyStates());
            }
            // down persists until replaced; fire, left and right are read once
            assertEquals(GameCanvas.DOWN_PRESSED, canvas.getKeyStates());
            // The right swipe replaces down; the first read takes it and the second finds nothing
            // left.
            swipes.setOrigin(100, 100);
            swipes.handleDrag(130, 100);
            canvas.getKeyStates();
            assertEquals(0, canvas.getKeyStates());
            // every other swipe up keeps the up state
            GameController controller = new GameController(canvas);
            // Of two up presses in a row, exactly one leaves UP_PRESSED set, as the OR and AND
            // checks show.
            controller.pressUp();
            int first = canvas.keyState;
            controller.pressUp();
            assertEquals(GameCanvas.UP_PRESSED, first | canvas.keyState);
            assertEquals(0, first & canvas.keyState);
            // swipes are dropped while the game shows its overlay
            unnamed.TiledBackdrop overlay = (unnamed.TiledBackdrop) Host.get(canvas.game, "menuOverlay");
            // show(0, 1) puts the overlay up, and reset takes it down again before the corner
            // check.
            overlay.show(0, 1);
            controller.pressDown();
            assertEquals(0, canvas.getKeyStates());
            overlay.reset();
            // a release in a corner is never a swipe: bottom-right runs the soft key's action
            boolean menu = canvas.menuPanel.visible;
            swipes.setOrigin(100, 100);
            // From (100, 100) to (230, 310) is a long diagonal, yet it sets no key state and
            // toggles the menu instead.
            swipes.handleDrag(230, 310);
            assertEquals(0, canvas.getKeyStates());
            assertEquals(!menu, canvas.menuPanel.visible);
        } finally {
            canvas.showNotify();
        }
    }
}
