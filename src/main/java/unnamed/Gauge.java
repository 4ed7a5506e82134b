/*
 * Shows a talk-box banner carrying two lines of bitmap-font text. setMessage picks the pair of
 * strings from a number, and paint draws the box at bannerX, a quarter of the way down the screen,
 * only while active is set. bannerX starts at hiddenX, just off the left edge. Callers move it
 * through the public field, with the getters giving the hidden and shown end points.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Gauge {
    private Image bannerImage;
    private volatile int state;
    private BitmapFont font;
    private String primaryText;
    private String secondaryText;
    private int hiddenX;
    private int shownX;
    public int bannerX;
    /**
     * Defaults to false, so nothing is drawn until a caller sets it.
     */
    public boolean active;

    public Gauge(GameImages game) {
        state = 0;
        font = new BitmapFont();
        bannerImage = game.talkBoxImage;
        // The negative image width puts the banner's right edge at x 0, fully off screen.
        hiddenX = -bannerImage.getWidth();
        bannerX = hiddenX;
        shownX = 20;
    }

    /**
     * Numbers outside 1 to 11 return without touching either string, so the previous message
     * stays.
     */
    public final void setMessage(int message) {
        switch (message) {
            case 1:
                primaryText = " ROPE -- ";
                secondaryText = "";
                return;
            case 2:
                primaryText = " JUMPING ";
                secondaryText = "";
                return;
            case 3:
                primaryText = "SWING";
                secondaryText = " ";
                return;
            case 4:
                primaryText = " BALLON ";
                secondaryText = " COMMING ";
                return;
            case 5:
                primaryText = " Food ";
                secondaryText = " COMMING ";
                return;
            case 6:
                primaryText = " SLIDER ";
                secondaryText = "ON THE WAY";
                return;
            case 7:
                primaryText = " BRIDGE ";
                secondaryText = "ON THE WAY";
                return;
            case 8:
                primaryText = " WOW ";
                secondaryText = "YAMMEE ";
                return;
            case 9:
                primaryText = " ENEMY ";
                secondaryText = "ON THE WAY";
                return;
            case 10:
                primaryText = " Mika ";
                secondaryText = " Died ";
                return;
            case 11:
                primaryText = " Enemy ";
                secondaryText = " Died ";
                return;
            default:
                return;
        }
    }

    public final int getHiddenX() {
        return hiddenX;
    }

    public final int getShownX() {
        return shownX;
    }

    public final void paint(Graphics g, int width, int height) {
        if (!active) {
            return;
        }

        // The bitmap text and banner image do not use the font or colour set here.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        g.setColor(255, 0, 0);

        g.drawImage(bannerImage, bannerX, height / 4, Graphics.TOP | Graphics.LEFT);

        // Text starts half the banner height below its top. The second line is 10 pixels lower and
        // 10 pixels further left. For a screen 240 high and a banner 40 high, the lines sit at y
        // 80 and 90.
        font.drawString(primaryText, bannerX + 20, height / 4 + bannerImage.getHeight() / 2, g, Graphics.TOP | Graphics.LEFT);
        font.drawString(secondaryText, bannerX + 10, height / 4 + 10 + bannerImage.getHeight() / 2, g, Graphics.TOP | Graphics.LEFT);
    }
}
