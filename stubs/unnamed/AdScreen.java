/*
 * Stand-in for the ad SDK's ad screen: it shows no ad and hands on at once, as the SDK does after
 * an ad, by the "showAt" parameter: "start" starts the application, "mid" shows a blank screen and
 * then resumes the application, "end" closes the MIDlet.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletBridge;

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
            try {
                MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            } catch (MIDletStateChangeException e) {
            }
            midlet.notifyDestroyed();
        }
    }
}
