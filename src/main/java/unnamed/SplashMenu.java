/*
 * Start menu over a splash image, with five button slots filled with resume, new game, help, about
 * and exit sprites and placed by layoutItems. paintButtons draws behind a clip band that widens
 * from the centre. If the splash width differs from the screen width by more than 25 px, it draws
 * only an orientation warning and no buttons. Otherwise it draws the centred splash, one of two
 * icons chosen by main.musicOff, and the base class's buttons.
 */
package unnamed;

import com.ei.game.Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashMenu extends ButtonMenu {
    private final Image splashImage;
    private int screenWidth;
    private int screenHeight;
    public int splashWidth = 0;
    private Image playIcon;
    private Image backIcon;
    private Main main;
    private int slideOffset = 0;

    public SplashMenu(Main main, int screenWidth, int screenHeight, ScreenListener listener) {
        // The slot count 5 matches the five setButton calls below, which fill indexes 0 to 4.
        super(5, listener);
        this.main = main;
        splashImage = loadImage("splash.png");
        splashWidth = splashImage.getWidth();
        setButton(0, new MenuItem(createSprite("resume.png", 2)));
        setButton(1, new MenuItem(createSprite("new_game.png", 2)));
        playIcon = loadImage("play_icon.png");
        backIcon = loadImage("back_icon.png");
        setButton(2, new MenuItem(createSprite("help.png", 2)));
        setButton(3, new MenuItem(createSprite("about.png", 2)));
        setButton(4, new MenuItem(createSprite("exit.png", 2)));
        // The size parameters reach the fields only through this call.
        layoutItems(screenWidth, screenHeight);
    }

    /**
     * Stores the screen size, which paintButtons also reads.
     * Buttons start a quarter of the visible image width in and a seventh of its height down. For
     * a 240x320 screen and image, the anchors are 0,0 and the first button sits at (60, 45); each
     * later button goes below the previous one by that button's height.
     */
    public final void layoutItems(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        int imageWidth = splashImage.getWidth();
        int imageHeight = splashImage.getHeight();
        int anchorX = (screenWidth - imageWidth) / 2;
        int anchorY;
        // anchorY is floored at 0 but anchorX is not: a 176 px screen with a 240 px image gives
        // anchorX -32 and startX 12.
        if ((anchorY = (screenHeight - imageHeight) / 2) <= 0) {
            anchorY = 0;
        }
        int minWidth = Math.min(screenWidth, imageWidth);
        int minHeight = Math.min(screenHeight, imageHeight);
        int startX = anchorX + minWidth / 4;
        int startY = anchorY + minHeight / 7;
        for (int i = 0; i < getButtonCount(); i++) {
            MenuItem item;
            (item = getButton(i)).setPosition(startX, startY);
            startY += item.getHeight();
        }
    }

    protected final void paintButtons(Graphics graphics) {
        graphics.setColor(71, 186, 58);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The clip is a band centred on the screen, extending slideOffset to each side, using the
        // value before this paint's growth, so the first paint's band is empty. At 240 px wide the
        // offset grows by 9 per paint, the band covers the screen from the 15th paint on, and
        // growth stops at 243. The clip is not reset before later drawing.
        graphics.setClip(screenWidth / 2 - slideOffset, 0, slideOffset << 1, screenHeight);
        if (slideOffset <= screenWidth) {
            slideOffset += screenWidth / 25;
        }
        // The 25 px tolerance lets splash and screen widths differ a little; beyond it, screens
        // wider than tall get the landscape wording.
        if (Math.abs(splashImage.getWidth() - screenWidth) > 25) {
            int xMid = screenWidth / 2;
            graphics.setColor(0xFFFFFF);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            int lineY = screenHeight / 2 - 4 * font.getHeight();
            graphics.setFont(font);
            if (screenWidth > screenHeight) {
                graphics.drawString("Landscape view is not", xMid, lineY, Graphics.BASELINE | Graphics.HCENTER);
            } else {
                graphics.drawString("Portrait view is not", xMid, lineY, Graphics.BASELINE | Graphics.HCENTER);
            }
            lineY += font.getHeight() + 1;
            graphics.drawString("supported. Please switch", xMid, lineY, Graphics.BASELINE | Graphics.HCENTER);
            lineY += font.getHeight() + 1;
            graphics.drawString("back to Portrait view", xMid, lineY, Graphics.BASELINE | Graphics.HCENTER);
            return;
        }
        graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        // backIcon is drawn when main.musicOff is set and playIcon otherwise, pinned 4 px in from
        // the bottom-left corner.
        if (main.musicOff) {
            graphics.drawImage(backIcon, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            graphics.drawImage(playIcon, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        super.paintButtons(graphics);
    }
}
