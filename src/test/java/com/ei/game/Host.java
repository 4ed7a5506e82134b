package com.ei.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host, on a 240x320 device with
 * memory record stores, and drives it as the device does: key codes and pointer events go through
 * the display. MicroEmulator's default key codes: up -1, down -2, left -3, right -4, fire -5, left
 * soft key -6, right soft key -7.
 */
public final class Host {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public static Main midlet;

    private Host() {
    }

    public static synchronized GameScreen start() {
        if (midlet == null) {
            Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                    "com.ei.game.Main" });
            midlet = (Main) MIDletBridge.getCurrentMIDlet();
        }
        // the test thread loads resources as the MIDlet's own threads do
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(midlet));
        waitFor(new Condition() {
            public boolean holds() {
                return canvas() != null && canvas().game != null && canvas().dialog != null;
            }
        });
        return canvas();
    }

    /** Hides the canvas, as another screen does: its timers stop. */
    public static void hide() {
        canvas().hideNotify();
        // a task that had already begun ends
        sleep(50);
    }

    /** Shows the canvas again: the timers start, and play goes on while the game is active. */
    public static void show() {
        canvas().showNotify();
    }

    public static GameScreen canvas() {
        Object current = Display.getDisplay(midlet).getCurrent();
        return current instanceof GameScreen ? (GameScreen) current : null;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key, then lets the input timer read it. */
    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        sleep(40);
        display().keyReleased(keyCode);
        sleep(60);
    }

    /** A pointer event as GameScreen numbers them: 0 pressed, 1 dragged, 2 released. */
    public static void pointer(int action, int x, int y) {
        if (action == 0) {
            display().pointerPressed(x, y);
        } else if (action == 1) {
            display().pointerDragged(x, y);
        } else {
            display().pointerReleased(x, y);
        }
        sleep(60);
    }

    public static void tap(int x, int y) {
        pointer(0, x, y);
        pointer(2, x, y);
    }

    /** Grows by one on every game update while a stage is being played, intro included. */
    public static int progress(GameScreen canvas) {
        Object curtain = get(canvas.game, "curtain");
        return ((Integer) get(canvas.game, "moveCount")).intValue() - ((Integer) get(curtain, "textStartY")).intValue();
    }

    /** The placeholder colour of resume.png, the first menu button. */
    public static final int RESUME_COLOUR = 0x4682B4;

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits up to 5 s for the condition; true when it held. */
    public static boolean waitFor(Condition condition) {
        return waitFor(condition, 5);
    }

    public static boolean waitFor(Condition condition, int seconds) {
        for (int i = 0; i < seconds * 50; i++) {
            if (condition.holds()) {
                return true;
            }
            sleep(20);
        }
        return condition.holds();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field, private or inherited, of the object. */
    public static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class type, String name) {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new IllegalArgumentException(name);
    }
}
