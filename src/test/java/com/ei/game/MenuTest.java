/*
 * Drives the splash menu of the shared MIDlet through keys, pointer events, soft keys, a screen
 * resize and an alert. Before each test the Help panel and About dialog are hidden. The right soft
 * key is pressed only when the menu is not already up, because that key toggles between the menu
 * and play. Buttons are read by index, 0 for the resume button through 4 for Exit. On the 240x320
 * screen their centres sit 30 px apart, at y 45, 75 and 105 for the first three.
 */
package com.ei.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import unnamed.MenuItem;

public class MenuTest {
    private GameScreen canvas;

    @Before
    public void backToTheMenu() {
        canvas = Host.start();
        canvas.hidePanel();
        canvas.hideDialog();
        if (!canvas.menuPanel.visible) {
            Host.press(Host.SOFT_RIGHT);
        }
        assertTrue(canvas.menuPanel.visible);
    }

    /**
     * Returns the index of the first button that reports itself selected, or -1 when none does, as
     * after a touch outside every button.
     */
    private int selected() {
        MenuItem[] buttons = (MenuItem[]) Host.get(canvas.menuPanel, "buttons");
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the highlight to the button by keys and activates it with fire. */
    private void choose(int index) {
        // Starting from button 0 makes the number of down presses equal the target index, and each
        // Host.press gives the input timer time to read the key.
        canvas.menuPanel.selectButton(0);
        for (int i = 0; i < index; i++) {
            Host.press(Host.DOWN);
        }
        Host.press(Host.FIRE);
    }

    @Test
    public void keysMoveTheHighlightAndWrapAtBothEnds() {
        canvas.menuPanel.selectButton(0);
        Host.press(Host.DOWN);
        assertEquals(1, selected());
        // From button 1 the first up reaches 0, and the second wraps round to 4.
        Host.press(Host.UP);
        Host.press(Host.UP);
        assertEquals("up from the first wraps to Exit", 4, selected());
        Host.press(Host.DOWN);
        assertEquals("down from Exit wraps to the first", 0, selected());
    }

    @Test
    public void pointerHighlightsOnPressAndActivatesOnRelease() {
        // Help is the third button, centred at (60, 105); a touch outside all buttons clears it
        Host.pointer(0, 60, 105);
        assertEquals(2, selected());
        // Dragging to (60, 75) moves the highlight to button 1 without activating anything.
        Host.pointer(1, 60, 75);
        assertEquals(1, selected());
        Host.pointer(0, 200, 200);
        assertEquals(-1, selected());
        // A release away from every button activates nothing, so the menu stays up.
        Host.pointer(2, 200, 200);
        assertTrue(canvas.menuPanel.visible);
        Host.tap(60, 105);
        assertTrue("release on Help opens it", canvas.panel.visible);
        Host.tap(120, 304);
        assertFalse("a tap on Back closes it", canvas.panel.visible);
        assertTrue(canvas.menuPanel.visible);
    }

    @Test
    public void resumeShowsTheInterstitialAndPlayGoesOn() {
        choose(0);
        // Resume takes the canvas off the display for a while, so the test waits until the canvas
        // is current again and the menu is gone.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.canvas() != null && !canvas.menuPanel.visible;
            }
        }));
        assertTrue(canvas.game.active);
        // Progress is sampled once play resumes; more than 20 further updates show that the
        // canvas's input timer is driving the game again.
        final int start = Host.progress(canvas);
        assertTrue("the input timer runs after the ad", Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.progress(canvas) > start + 20;
            }
        }));
    }

    @Test
    public void helpAndAboutOpenFromTheMenuAndBackReturns() {
        choose(2);
        assertTrue(canvas.panel.visible);
        assertTrue("touch section on a pointer device", ((Boolean) Host.get(canvas.panel, "touchMode")).booleanValue());
        // a pointer device opens it with nothing highlighted: down highlights Back
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        assertFalse(canvas.panel.visible);
        // Button 3 opens the About dialog, which closes the same way, by down then fire.
        choose(3);
        assertTrue(canvas.dialog.visible);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE);
        assertFalse(canvas.dialog.visible);
        assertTrue(canvas.menuPanel.visible);
    }

    @Test
    public void rightSoftKeyClosesHelpAndAboutResumesAndOpensTheMenu() {
        // The right soft key closes whichever of the panel or dialog is open and leaves the menu
        // showing; with nothing open it toggles between the menu and play.
        canvas.showPanel();
        Host.press(Host.SOFT_RIGHT);
        assertFalse(canvas.panel.visible);
        assertTrue(canvas.menuPanel.visible);
        canvas.showDialog();
        Host.press(Host.SOFT_RIGHT);
        assertFalse(canvas.dialog.visible);
        Host.press(Host.SOFT_RIGHT);
        assertFalse("resumed from the menu", canvas.menuPanel.visible);
        assertTrue(canvas.game.active);
        Host.press(Host.SOFT_RIGHT);
        assertTrue("opened again during play", canvas.menuPanel.visible);
    }

    /** Resizes the device's screen as MicroEmulator's Resize dialog does. */
    private static void resize(int width, int height) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(
                new Rectangle(0, 0, width, height));
        // sizeChanged makes the canvas lay out again for the new rectangle.
        Host.display().sizeChanged();
    }

    /** What the render timer has drawn into the canvas's current off-screen buffer. */
    private boolean drawn(final int x, final int y, final int colour) {
        // The buffer is looked up on every poll because a size change can put a new image in the
        // field, and the render timer fills it only later.
        return Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.pixel((Image) Host.get(canvas, "offscreenBuffer"), x, y) == colour;
            }
        });
    }

    @Test
    public void sizeChangeLaysOutAgainAndAWideScreenIsNotSupported() {
        // At 320x240 the game takes the new width and only the splash is drawn, with no buttons,
        // so (100, 45) must not carry the resume colour.
        resize(320, 240);
        try {
            assertEquals(320, ((Integer) Host.get(canvas.game, "width")).intValue());
            assertTrue("the splash green, drawn into the new buffer", drawn(160, 120, 0x47BA3A));
            Image buffer = (Image) Host.get(canvas, "offscreenBuffer");
            assertTrue("no buttons drawn", Host.RESUME_COLOUR != Host.pixel(buffer, 100, 45));
        } finally {
            // Host keeps one MIDlet for the whole test JVM, so the portrait size is restored even
            // on failure; the resume colour back at (60, 45) then shows the buttons are laid out
            // again.
            resize(240, 320);
        }
        assertTrue(drawn(60, 45, Host.RESUME_COLOUR));
    }

    @Test
    public void alertShowsOverTheCanvasAndReturnsWhenDismissed() {
        Host.midlet.showAlertMessage("Title", "Message", AlertType.INFO);
        final Display display = Display.getDisplay(Host.midlet);
        assertTrue(display.getCurrent() instanceof Alert);
        // The dismiss command goes through the display as the device would send it, and the
        // display is then polled until the canvas is current again.
        Host.display().commandAction(Alert.DISMISS_COMMAND, display.getCurrent());
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return display.getCurrent() == canvas;
            }
        }));
        assertSame(canvas, display.getCurrent());
    }
}
