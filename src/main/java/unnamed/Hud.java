package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Heads-up display for the game. Renders HUD elements (player state, stage,
 * lives, score and the time bar).
 */
public final class Hud {
    private final GameImages assets;

    private int lastX = 0;
    public volatile int lives;
    public volatile int stage;
    public volatile int score;
    public volatile int playerState = 0;
    private Image digitSheet = null;
    private final int margin;
    private int thousandsX;
    private int hundredsX;
    private int tensX;
    private int onesX;
    private int stageX;
    private int livesX;
    public volatile int barMax;
    public volatile long totalTime = 10 * 60 * 1000;
    public int barLength;

    /**
     * @param assets game images for the level
     */
    public Hud(GameImages assets) {
        this.assets = assets;
        this.margin = assets.tileSize / 8; // horizontal margin from the screen edges
        digitSheet = this.assets.scoreStripImage;
        barMax = this.assets.powerImage.getWidth() - 5;
        barLength = barMax;
    }

    /**
     * Draws all HUD elements for the given canvas size.
     */
    public final void drawHud(Graphics g, int canvasWidth, int canvasHeight) {
        this.lastX = canvasWidth;
        int tierMillis = (GameScreen.levelTier * 1000);
        boolean showBar = GameScreen.activeStage > 2;
        if (showBar) {
            // Bar length falls as totalTime falls: 60000 ms at levelTier 1 gives 2 * 60000 / 1000
            // - 20 = 100 px. levelTier 0 throws ArithmeticException. Below stage 3, barLength is
            // not recomputed.
            barLength = (int) (2 * totalTime / tierMillis) - 20;
            if (barLength > 75) {
                g.setColor(0, 255, 0);
            } else if (barLength > 37) {
                g.setColor(255, 255, 0);
            } else {
                g.setColor(255, 0, 0);
            }
            // draw timer progress bar
            g.drawImage(assets.powerImage, canvasWidth / 2
                    - (assets.powerImage.getWidth()) / 2, 0, Graphics.TOP
                    | Graphics.LEFT);
            // The fill starts 3 px inside the frame, 7 px down, and is 6 px tall. A zero or
            // negative length draws nothing.
            g.fillRect(
                    this.lastX
                            / 2
                            - (assets.powerImage.getWidth())
                            / 2 + 3, 7, this.barLength, 6);
        }

        int toolbarY = 0;
        g.drawImage(assets.scoreImage, canvasWidth, toolbarY, Graphics.TOP
                | Graphics.RIGHT);
        g.drawImage(assets.levelImage, 0, toolbarY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(assets.lifeImage, canvasWidth / 2, canvasHeight
                - assets.lifeImage.getHeight(), Graphics.HCENTER
                | Graphics.VCENTER);

        // convert the multi digit score to separate digits
        int originalCount = score;
        // Only the last four digits of score are shown. A negative value gives negative digits
        // and a source region outside the sheet, which drawRegion rejects with
        // IllegalArgumentException.
        int units = originalCount % 10;
        int tens = originalCount / 10 % 10;
        int hundreds = originalCount / 100 % 10;
        int thousands = originalCount / 1000 % 10;
        // Each glyph is 8x12, so digit d starts at d * 96 / 12 = d * 8 px; 7 starts at 56.
        this.thousandsX = thousands * 96 / 12;
        this.hundredsX = hundreds * 96 / 12;
        this.tensX = tens * 96 / 12;
        this.onesX = units * 96 / 12;
        // Stage and lives show only their last digit.
        this.stageX = (stage % 10) * 96 / 12;
        this.livesX = (lives % 10) * 96 / 12;
        g.setColor(0xFF0000);
        g.setColor(0xFFFFFF);
        // Score digits sit 8 px apart, right-aligned from 40 to 16 px left of the right margin.
        g.drawRegion(digitSheet, this.thousandsX, 0, 8, 12, 0, canvasWidth
                - margin - 40, assets.scoreImage.getHeight() / 2, Graphics.TOP
                | Graphics.RIGHT);
        g.drawRegion(digitSheet, this.hundredsX, 0, 8, 12, 0, canvasWidth
                - margin - 32, assets.scoreImage.getHeight() / 2, Graphics.TOP
                | Graphics.RIGHT);
        g.drawRegion(digitSheet, this.tensX, 0, 8, 12, 0, canvasWidth - margin
                - 24, assets.scoreImage.getHeight() / 2, Graphics.TOP
                | Graphics.RIGHT);
        g.drawRegion(digitSheet, this.onesX, 0, 8, 12, 0, canvasWidth - margin
                - 16, assets.scoreImage.getHeight() / 2, Graphics.TOP
                | Graphics.RIGHT);
        g.drawRegion(digitSheet, this.stageX, 0, 8, 12, 0,
                assets.levelImage.getWidth() / 2 - 4,
                assets.levelImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(digitSheet, this.livesX, 0, 8, 12, 0, canvasWidth / 2
                + margin + 15, canvasHeight - assets.lifeImage.getHeight()
                / 2 - 5, Graphics.HCENTER | Graphics.VCENTER);

        g.drawImage(assets.homeImage, canvasWidth - margin, canvasHeight
                - assets.homeImage.getHeight(), Graphics.TOP | Graphics.RIGHT);

        // States 1 and 5 line up with the home button's top. A state outside 1 to 6 draws no
        // icon.
        if (playerState == 1) {
            g.drawImage(assets.retryImage, margin, canvasHeight
                    - assets.homeImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        } else if (playerState == 2) {
            g.drawImage(assets.newGameImage, margin, canvasHeight
                    - assets.newGameImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        } else if (playerState == 3) {
            g.drawImage(assets.startGameImage, margin, canvasHeight
                    - assets.startGameImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        } else if (playerState == 5) {
            g.drawImage(assets.nextLevelImage, margin, canvasHeight
                    - assets.homeImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        } else if (playerState == 4) {
            g.drawImage(assets.playIconImage, margin, canvasHeight
                    - assets.backIconImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        } else if (playerState == 6) {
            g.drawImage(assets.backIconImage, margin, canvasHeight
                    - assets.playIconImage.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        }
    }
}
