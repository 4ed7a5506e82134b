package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutMenu extends ButtonMenu
{

    private final Font headerFont;
    private int width;
    private int height;

    public AboutMenu(int w, int h, ScreenListener screenlistener)
    {
        super(1, screenlistener);
        // The result is discarded. Only headerFont is used for the text.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        setButton(0, new MenuItem(createSprite("back.png", 2)));
        setSize(w, h);
    }

    public final void setSize(int w, int h)
    {
        width = w;
        height = h;
        // The back button is centred at half the width, half its height plus one pixel above the
        // bottom edge.
        int k = width / 2;
        MenuItem basebutton = getButton(0);
        basebutton.setPosition(k, height - basebutton.getHeight() / 2 - 1);
    }

    protected final void paintButtons(Graphics g)
    {
    	 g.setClip(0, 0, width, height);
         g.setColor(0);
         g.fillRect(0, 0, width, height);
         g.setColor(0xffffff);
        int j = width / 2;
        // Text starts a ninth of the way down. Each line advances by the font height, with 5 or 15
        // extra pixels between groups.
        int k = height / 9;
        g.setFont(headerFont);
        // j is each line's centre and k its baseline.
        g.drawString("Bhaag Mika Bhaag", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight();
        g.drawString("Version: 1.0", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight();
        g.drawString("By: Sample Studio", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight() + 5;
        g.drawString("mailto:", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight();
        g.drawString("info@samplestudio.example", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight() + 5;
        g.drawString("Website:", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight();
        g.drawString("samplestudio.example", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight() + 15;
        g.drawString("(c)Copyright:", j, k, Graphics.HCENTER | Graphics.BASELINE);
        k += headerFont.getHeight() + 5;
        g.drawString("Sample Studio", j, k, Graphics.HCENTER | Graphics.BASELINE);
        // Buttons are painted after the text so the back button draws on top.
        super.paintButtons(g);
    }
}
