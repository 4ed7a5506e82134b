package com.ei.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheSplashMenuOnTheGameCanvas() {
        GameScreen canvas = Host.start();
        assertNotNull("the game canvas is current", Host.canvas());
        assertTrue(canvas.menuPanel.visible);
        assertFalse(canvas.game.active);
        // the splash art fits the 240 px screen, so the buttons are laid out, not the warning
        assertTrue(Math.abs(canvas.menuPanel.splashWidth - canvas.getWidth()) <= 25);
    }
}
