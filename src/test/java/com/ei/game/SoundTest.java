/*
 * Checks the music toggle: the left soft key and a tap at (10, 310) each flip mainApp.musicOff.
 * The menu panel draws its corner icon red while music is off and green while it is on. During
 * play the same key also confirms, which ends the intro.
 */
package com.ei.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
    private static final int PLAY_ICON = 0x00FF00, BACK_ICON = 0xFF0000;

    /**
     * Paints the menu panel 30 times into a fresh 240x320 image and returns the icon colour at
     * (20, 310).
     */
    private static int icon(GameScreen canvas) {
        Image image = Image.createImage(240, 320);
        for (int i = 0; i < 30; i++) {
            canvas.menuPanel.paint(image.getGraphics());
        }
        return Host.pixel(image, 20, 310);
    }

    /**
     * State of the first player held by the canvas's sound player, read through reflection.
     */
    private static int playerState(GameScreen canvas) {
        Player[] players = (Player[]) Host.get(Host.get(canvas, "soundPlayer"), "players");
        return players[0].getState();
    }

    @Test
    public void leftSoftKeyOrCornerTapTogglesTheMusicOnTheMenuAndDuringPlay() {
        GameScreen canvas = Host.start();
        assertTrue("music starts off", canvas.mainApp.musicOff);
        assertEquals(BACK_ICON, icon(canvas));
        Host.press(Host.SOFT_LEFT);
        assertFalse(canvas.mainApp.musicOff);
        assertEquals(PLAY_ICON, icon(canvas));
        Host.tap(10, 310);
        assertTrue(canvas.mainApp.musicOff);
        assertEquals(BACK_ICON, icon(canvas));
        // without an audio device the sequencer can't start; where it can, it is stopped again
        assertTrue(playerState(canvas) != Player.STARTED);

        // during play the key also confirms: here it skips the intro
        Host.press(Host.SOFT_RIGHT);
        // The right soft key on the menu resumes play, which begins with the intro.
        assertTrue(unnamed.GameScreen.introActive);
        Host.press(Host.SOFT_LEFT);
        assertFalse(canvas.mainApp.musicOff);
        assertFalse(unnamed.GameScreen.introActive);
    }
}
