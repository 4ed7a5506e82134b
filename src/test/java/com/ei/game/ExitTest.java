/*
 * Checks that activating Exit from the splash menu ends the MIDlet and leaves one record in the
 * GameState store. Button 3 is highlighted, and one down press moves to button 4, the last one.
 * The test then polls until MicroEmulator holds no context for the MIDlet and reads the saved
 * bytes.
 */
package com.ei.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitSavesProgressAndEndsTheMIDlet() throws Exception {
        GameScreen canvas = Host.start();
        canvas.menuPanel.selectButton(3);
        Host.press(Host.DOWN);
        Host.display().keyPressed(Host.FIRE);
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(Host.midlet) == null;
            }
        }));
        RecordStore store = RecordStore.openRecordStore("GameState", false);
        assertEquals(1, store.getNumRecords());
        // The record id is taken from an enumeration rather than assumed, so the read works
        // whatever id the store gave.
        byte[] record = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        // trial flag, stage 1, 3 lives
        assertEquals("[0, 0, 0, 0, 1, 0, 0, 0, 3]", java.util.Arrays.toString(record));
    }
}
