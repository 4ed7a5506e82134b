/*
 * Stand-in for the ad SDK's ad screen: it shows no ad and hands on at once, as the SDK does after
 * an ad, by the "showAt" parameter: "start" starts the application, "mid" shows a blank screen and
 * then resumes the application, "end" closes the MIDlet.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class AdScreen {

    public AdScreen(final MIDlet midlet, Hashtable params) {
        final AdCallback callback = (AdCallback) midlet;
        Object showAt = params.get("showAt");
        if ("start".equals(showAt)) {
            callback.startMainApp();
        } else if ("mid".equals(showAt)) {
            Display display = Display.getDisplay(midlet);
            display.setCurrent(new Form(""));
            // Resumed from the event queue, once the blank screen has replaced the canvas.
            display.callSerially(new Runnable() {
                public void run() {
                    callback.resumeMainApp();
                }
            });
        } else if ("end".equals(showAt)) {
            // Closed as the platform closes an application: destroyApp first, then the MIDlet ends.
            // destroyApp is protected, so it is called as the platform calls it, by reflection.
            try {
                Method destroyApp = MIDlet.class.getDeclaredMethod("destroyApp", boolean.class);
                destroyApp.setAccessible(true);
                destroyApp.invoke(midlet, Boolean.TRUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            midlet.notifyDestroyed();
        }
    }
}
