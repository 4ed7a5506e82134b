/*
 * Plays the looping title MIDI tune. The constructor loads and prefetches a single Player.
 * playMusic restarts it when soundEnable is 1, and stopMusic stops it if it is playing. Exceptions
 * are caught and printed or ignored, so callers do not see them.
 */
package com.ei.game;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    private Player[] players;
    private int      playerIndex = 0;
    private String[] resourcePaths = { "/title.mid" };
    private Main     mainApp;

    public SoundPlayer(final Main app) {
        try {
            mainApp = app;
            players = new Player[resourcePaths.length];
            final InputStream inputStream = getClass().getResourceAsStream(
                    resourcePaths[0]);
            players[0] = Manager.createPlayer(inputStream, "audio/midi");
            // Realizing and prefetching up front lets a later start begin playback with less
            // delay.
            players[0].realize();
            players[0].prefetch();
            
            // A loop count of -1 repeats the tune without end.
            players[0].setLoopCount(-1);
            inputStream.close();
        } catch (final Exception e) {
            System.out.println("Execption in SoundPlayer " + e);
        }
    }

    public final void stopMusic() {
        try {
            // Only a started player is stopped; in any other state nothing happens.
            if (players[playerIndex].getState() == Player.STARTED) {
                players[playerIndex].stop();
            }
        } catch (final Exception e) {
           
        }
    }

    public final void playMusic(final int index) {
       
        if (mainApp.soundEnable == 0) {
            return;
        }
        try {
            // The index argument is not used: player 0 is stopped, started again from where it
            // was, and becomes the current player.
            if (mainApp.soundEnable == 1) {
                stopMusic();
                players[0].start();
                playerIndex = 0;
            }
        } catch (final Exception e) {
            System.out.println(">**>:" + e);
        }
    }
}
