/*
 * Draws the game's introduction text over the inherited backdrop, but only while the static
 * GameScreen.introActive flag is set; otherwise paint draws nothing, not even the backdrop. The
 * constructor fixes the horizontal centre and a starting baseline from the screen size. Each paint
 * call restarts a cursor at the public textStartY and moves it down the screen after every string,
 * so changing textStartY from outside shifts the whole block.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Curtain extends TiledBackdrop {

    private volatile int frameCounter = 0;
    private int screenWidth;
    private int screenHeight;
    private int centerX;
    private int cursorY;
    /**
     * Public and read again on every paint. It starts 15 pixels above the bottom edge, so a
     * 320-pixel-high screen gives 305.
     */
    public int textStartY;
    private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * This font is never set on the Graphics here; it serves only as the line-spacing measure.
     */
    private final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public Curtain(GameImages game, int screenWidth, int screenHeight) {
        super(game);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Integer halving: a width of 240 or 241 both give 120.
        this.centerX = this.screenWidth / 2;
        this.textStartY = this.screenHeight - 15;
    }

    public final void paint(Graphics g, int canvasWidth, int canvasHeight) {
        if (GameScreen.introActive) {
            // The backdrop is painted first so the text lands on top of it.
            super.paint(g, canvasWidth, canvasHeight);
            g.setColor(0xFFFFFF);
            // The cursor is reset on every call, so the layout depends only on textStartY and not
            // on earlier frames.
            this.cursorY = this.textStartY;

            g.setFont(titleFont);
            // Each string is centred on centerX with cursorY as its baseline. Every line here is
            // drawn in titleFont, but spacing uses textFont's height.
            g.drawString("=========================",
                    this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("==GAME INTRO==", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("=========================",
                    this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            // Together with the next line, the header gets a gap of two line heights plus 20
            // pixels before the body. With a 12-pixel font that is 44 pixels.
            this.cursorY += this.textFont.getHeight() + 20;
            this.cursorY += this.textFont.getHeight();

            g.drawString("Help Mika to Run", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("over Boat to Boat.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("1. Jump on Spring for", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("Higher & Higher.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("2. Catch Rope to Fly away.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("3. Travel in Balloon.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("to enjoy and cross boats.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("4. Bridge is Collapsing so", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("Jump and cross fast.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("5. Jump on Enemy to kill them.", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("=========================", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("Best Of Luck", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            g.drawString("GO !!!", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
            this.cursorY += this.textFont.getHeight();

            // The last baseline ends up 17 line heights plus 20 pixels below textStartY. With a
            // 12-pixel font that is 224 pixels.
            g.drawString("=========================", this.centerX, this.cursorY, Graphics.HCENTER | Graphics.BASELINE);
        }
    }
}
