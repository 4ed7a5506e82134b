/*
 * Builds an about screen with a single back button. The constructor loads the button sprite,
 * setSize places the button at the bottom centre, and paintButtons clears the area, draws centred
 * text lines and then lets ButtonMenu paint the button. Painting reads the stored width and
 * height, so setSize must be called again whenever the screen size changes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutMenu extends ButtonMenu
{

    private final Font headerFont;
    private int width;
    private int height;

    public AboutMenu(int w, int h, ScreenListener listener)
    {
        super(1, listener);
        headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Index 0 is the only slot, so a press of this button reaches the listener as command 0.
        setButton(0, new MenuItem(createSprite("back.png", 2)));
        setSize(w, h);
    }

    public final void setSize(int w, int h)
    {
        width = w;
        height = h;
        int centerX = width / 2;
        MenuItem backButton = getButton(0);
        // The y passed is one pixel plus half the button height above the bottom edge; with height
        // 320 and a button 40 high it is 299.
        backButton.setPosition(centerX, height - backButton.getHeight() / 2 - 1);
    }

    protected final void paintButtons(Graphics g)
    {
    	 g.setClip(0, 0, width, height);
         g.setColor(0);
         g.fillRect(0, 0, width, height);
         g.setColor(0xffffff);
        int centerX = width / 2;
        // Text starts a ninth of the way down and each line steps one font height, with extra gaps
        // of 5 or 15 pixels between groups; height 180 puts the first baseline at 20.
        int lineY = height / 9;
        g.setFont(headerFont);
        g.drawString("Bhaag Mika Bhaag", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight();
        g.drawString("Version: 1.0", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight();
        g.drawString("By: Sample Studio", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight() + 5;
        g.drawString("mailto:", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight();
        g.drawString("info@samplestudio.example", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight() + 5;
        g.drawString("Website:", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight();
        g.drawString("samplestudio.example", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight() + 15;
        g.drawString("(c)Copyright:", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        lineY += headerFont.getHeight() + 5;
        g.drawString("Sample Studio", centerX, lineY, Graphics.HCENTER | Graphics.BASELINE);
        super.paintButtons(g);
    }
}
