package com.ei.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SaveTest {

    /** Starts the canvas anew, as the next start of the MIDlet does, with the store as it is. */
    private static GameScreen restart(GameScreen canvas) {
        canvas.hideNotify();
        canvas.game = null;
        canvas.showNotify();
        return canvas;
    }

    private static int lives(GameScreen canvas) {
        return ((Integer) Host.get(canvas.game, "lives")).intValue();
    }

    @Test
    public void destroyAppSavesAndTheNextStartResumesThatStageWithThoseLives() throws Exception {
        GameScreen canvas = Host.start();
        canvas.hideNotify();
        canvas.game.startStage(3);
        assertEquals(2, lives(canvas));
        // the host closing the MIDlet
        MIDletBridge.getMIDletAccess(Host.midlet).destroyApp(false);
        RecordStore store = RecordStore.openRecordStore("GameState", false);
        byte[] record = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        assertEquals(9, record.length);
        restart(canvas);
        assertEquals(3, canvas.game.stage);
        assertEquals(2, lives(canvas));
        // a short record starts stage 1 with 3 lives
        store = RecordStore.openRecordStore("GameState", false);
        store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), record, 0, 5);
        restart(canvas);
        assertEquals(1, canvas.game.stage);
        assertEquals(3, lives(canvas));
    }
}
