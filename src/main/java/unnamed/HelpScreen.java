/*
 * Shows a fixed help page with a single back button. It lists key controls and, when built in
 * touch mode, adds a touch-controls block. The constructor creates the button before calling
 * setSize, which stores the dimensions and places the button at the bottom centre. paintButtons
 * clears the area to black, draws centred lines downward from one twelfth of the height, and lets
 * the superclass paint the button last, so the button lies over the text.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends ButtonMenu {

    private final boolean touchMode;
    private int width;
    private int height;
    private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public HelpScreen(int w, int h, boolean touch, ScreenListener manager) {
        super(1, manager);
        this.touchMode = touch;
        setButton(0, new MenuItem(createSprite("back.png", 2)));
        // Must follow setButton, because setSize reads button 0.
        setSize(w, h);
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
        int centerX = width / 2;
        MenuItem backButton = getButton(0);
        // y is the height minus half the button height minus one. For a 320 height and a 40-pixel
        // button this gives 299.
        backButton.setPosition(centerX, height - backButton.getHeight() / 2 - 1);
    }

    protected final void paintButtons(Graphics gfx) {
        // The full-area clip and fill cover whatever was drawn on the previous frame.
        gfx.setClip(0, 0, width, height);
        gfx.setColor(0);
        gfx.fillRect(0, 0, width, height);
        gfx.setColor(0xFFFFFF);

        int centerX = width / 2;
        // On a 320-pixel-high screen the first baseline is at 26.
        int yPos = height / 12;

        gfx.setFont(titleFont);
        gfx.drawString("\"Jump over Boat to Boat", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
        yPos += textFont.getHeight();
        gfx.drawString("& cross hurdles to Win.\"", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
        // Multiplying before dividing keeps precision: a 13-pixel font gives 39 / 2 = 19, where 13
        // / 2 * 3 would give 18.
        yPos += 3 * textFont.getHeight() / 2;

        gfx.setFont(titleFont);
        gfx.drawString("Key Controls", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
        yPos += textFont.getHeight();
        gfx.setFont(textFont);
        gfx.drawString("Run: Right Key", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
        yPos += textFont.getHeight();
        gfx.drawString("Jump: Fire key", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
        yPos += textFont.getHeight();
        gfx.drawString("Rope: Up key", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);

        // The touch block is drawn only in touch mode; it pushes later content down by a further
        // five and a half line heights.
        if (touchMode) {
            yPos += 3 * textFont.getHeight() / 2;
            gfx.setFont(titleFont);
            gfx.drawString("Touch Controls", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
            yPos += textFont.getHeight();
            gfx.setFont(textFont);
            gfx.drawString("Jump: Tap", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
            yPos += textFont.getHeight();
            gfx.drawString("Rope: Swipe Up", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
            yPos += textFont.getHeight();
            gfx.drawString("Run: Swipe Right", centerX, yPos, Graphics.HCENTER | Graphics.BASELINE);
            yPos += textFont.getHeight();
        }

        yPos += textFont.getHeight();

        gfx.setFont(titleFont);
        super.paintButtons(gfx);
    }
}
