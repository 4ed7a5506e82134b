/*
 * Creates one sprite per base spot of a GameScreen, moves the sprites sideways, and offers tile
 * probes against a LevelMap. The constructor loads the image and calls buildBases, which wraps
 * each sprite in a Spot with direction 4 and stores it in bases. advanceAll asks the TileChecker
 * about sides 32 and 4, may flip each direction, and then steps each base 3 px. updateVisibility
 * hides bases outside a window range pixels wide. isClear and hitsHazard each probe three cells
 * beside a pixel position, and both use tileX and tileY as scratch.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Base {
    private static byte phase = 0;
    /**
     * Scratch cell coordinates for isClear and hitsHazard; every probe overwrites them, so after a
     * call they hold the last cell examined.
     */
    private int tileX;
    private int tileY;
    private Spot currentTile;
    private Spot nextTile;
    private int originX;
    private int originY;
    private Image baseImage;
    public int range;
    private int lane;
    public Vector bases;
    private Sprite sprite;
    private GameScreen level;
    private TileChecker checker;

    public Base(GameScreen level, TileChecker checker, int range, int lane) {
        this.range = range;
        this.lane = lane;
        this.level = level;
        this.checker = checker;
        bases = new Vector();
        try {
            baseImage = Image.createImage("/base.png");
        } catch (IOException e) {
        }
        // buildBases reads level.baseSpots only here, so those spots must be filled before a Base
        // is made; spots added later get no sprite.
        buildBases();
    }

    private void buildBases() {
        for (int i = 0; i < level.baseSpots.size(); i++) {
            currentTile = (Spot) level.baseSpots.elementAt(i);
            // The spot's x is taken as the tile row and its y as the column, so spot (3, 10) puts
            // the sprite at pixel (320, 96).
            int row = currentTile.x;
            int col = currentTile.y;
            originX = col << 5;
            originY = row << 5;
            sprite = new Sprite(baseImage, baseImage.getWidth(),
                    baseImage.getHeight());
            sprite.setPosition(originX, originY);
            nextTile = new Spot(sprite, 4);
            bases.addElement(nextTile);
        }
    }

    public void updateVisibility(int viewLeft) {
        int i = 0;
        do {
            if (i >= bases.size())
                return;
            Spot tile;
            int spriteX = (tile = (Spot) bases.elementAt(i)).sprite.getX();
            int spriteWidth = tile.sprite.getWidth();

            // Both bounds are strict: with viewLeft 0, range 176 and a 32 px sprite, x from -31 to
            // 175 is shown.
            boolean visible = spriteX > viewLeft - spriteWidth
                    && spriteX < viewLeft + range;

            if (!visible)
                tile.sprite.setVisible(false);
            else
                tile.sprite.setVisible(true);

            i++;
        } while (true);
    }

    /**
     * Moves the sprite 3 px left for direction 4 or 3 px right for 32, keeping y; any other code
     * leaves it in place.
     */
    private static int step(Spot tile) {
        int spriteX = tile.sprite.getX();

        switch (tile.direction) {
            case 4:
                spriteX -= 3;
                break;

            case 32:
                spriteX += 3;
                break;

            default:
                break;
        }

        tile.sprite.setPosition(spriteX, tile.sprite.getY());
        return spriteX;
    }

    /**
     * Swaps 4 and 32; any other direction code stays as it is.
     */
    private static void reverseDirection(Spot tile) {
        switch (tile.direction) {
            case 4:
                tile.direction = 32;
                return;

            case 32:
                tile.direction = 4;
                return;

            default:
                break;
        }
    }

    /**
     * Every base steps exactly once per call. The tile checker answers isClear, so a false answer
     * means that side is blocked: a base heading into a blocked 32 side is first turned to 4.
     * Failing that, a base heading into a blocked 4 side is turned to 32. With both sides open it
     * keeps its direction.
     */
    public final void advanceAll() {
        int i = 0;

        do {
            if (i >= bases.size())
                return;

            Spot tile;
            // Position is read before stepping, so both checker calls see where the base stood at
            // the start of this call.
            int spriteX = (tile = (Spot) bases.elementAt(i)).sprite.getX();
            int spriteY = tile.sprite.getY();
            // The checker gets this Base and the pixel position. The second query is made only
            // when the first returns true, so a base is reversed at most once per call.
            if (!checker.isBlocked(this, spriteX, spriteY, 32)) {
                if (tile.direction == 32)
                    reverseDirection(tile);
                step(tile);
            } else if (!checker.isBlocked(this, spriteX, spriteY, 4)) {
                if (tile.direction == 4)
                    reverseDirection(tile);
                step(tile);
            } else {
                step(tile);
            }
            i++;
        } while (true);
    }

    /**
     * Returns false at the first of three probe cells that lies near enough and holds a tile other
     * than 0 or 17, and true otherwise. Probes sit one tile left for 4, right for 32, up for 2 or
     * down for 64, plus the two diagonal cells on that side.
     */
    public final boolean isClear(int direction, int pixelX, int pixelY,
            LevelMap map) {
        // Any other direction keeps all three probes at offset 0,0, so the cell at the position
        // itself is tested three times.
        int[][] offsets = { { 0, 0 }, { 0, 0 }, { 0, 0 } };
        if (direction == 4)
            offsets = (new int[][] { { -32, 0 }, { -32, -32 }, { -32, 32 } });
        else if (direction == 32)
            offsets = (new int[][] { { 32, 0 }, { 32, 32 }, { 32, -32 } });
        else if (direction == 2)
            offsets = (new int[][] { { 0, -32 }, { -32, -32 }, { 32, -32 } });
        else if (direction == 64)
            offsets = (new int[][] { { 0, 32 }, { 32, 32 }, { -32, 32 } });
        boolean isOnX = false;
        boolean isOnY = false;
        // On an axis where the position is a multiple of 32, that axis's offsets are zeroed for
        // every probe: moving right from x 64 probes column 2, the tile the sprite stands on, not
        // column 3.
        if (pixelX % 32 == 0)
            isOnX = true;
        if (pixelY % 32 == 0)
            isOnY = true;
        for (int i = 0; i < offsets.length; i++) {
            if (isOnX)
                offsets[i][0] = 0;
            if (isOnY)
                offsets[i][1] = 0;
            // Directions 4 and 2 round the tile index up and clamp a negative sum to 0, while 32
            // and 64 use Java's truncating division. From x 40 heading 4, the sum 8 gives column
            // 1, which is 8 px away, so that cell is tested.
            if (direction == 4 || direction == 2) {
                if (pixelX + offsets[i][0] < 0) {
                    tileX = 0;
                } else {
                    tileX = (pixelX + offsets[i][0])
                            / 32
                            + ((pixelX + offsets[i][0]) % 32 == 0 ? 0 : 1);
                }
                if (pixelY + offsets[i][1] < 0) {
                    tileY = 0;
                } else {
                    tileY = (pixelY + offsets[i][1])
                            / 32
                            + ((pixelY + offsets[i][1]) % 32 == 0 ? 0 : 1);
                }
            } else {
                tileX = (pixelX + offsets[i][0]) / 32;
                tileY = (pixelY + offsets[i][1]) / 32;
            }
            int cell = map.cellAt(tileX, tileY);
            if (Math.abs(pixelX - (tileX << 5)) <= 32
                    && Math.abs(pixelY - (tileY << 5)) <= 32 && cell != 0
                    && cell != 17)
                return false;
        }

        return true;
    }

    /**
     * Uses the same probes and rounding as isClear, but returns false only when a nearby cell
     * holds tile 9 or one of LevelMap's ground, edge, brick, animated or spare tile ids.
     */
    public final boolean hitsHazard(int direction, int pixelX, int pixelY,
            LevelMap map) {
        int[][] offsets = { { 0, 0 }, { 0, 0 }, { 0, 0 } };
        if (direction == 4)
            offsets = (new int[][] { { -32, 0 }, { -32, -32 }, { -32, 32 } });
        else if (direction == 32)
            offsets = (new int[][] { { 32, 0 }, { 32, 32 }, { 32, -32 } });
        else if (direction == 2)
            offsets = (new int[][] { { 0, -32 }, { -32, -32 }, { 32, -32 } });
        else if (direction == 64)
            offsets = (new int[][] { { 0, 32 }, { 32, 32 }, { -32, 32 } });
        boolean isOnX = false;
        boolean isOnY = false;
        if (pixelX % 32 == 0)
            isOnX = true;
        if (pixelY % 32 == 0)
            isOnY = true;
        for (int i = 0; i < offsets.length; i++) {
            if (isOnX)
                offsets[i][0] = 0;
            if (isOnY)
                offsets[i][1] = 0;
            if (direction == 4 || direction == 2) {
                if (pixelX + offsets[i][0] < 0) {
                    tileX = 0;
                } else {
                    tileX = (pixelX + offsets[i][0])
                            / 32
                            + ((pixelX + offsets[i][0]) % 32 == 0 ? 0 : 1);
                }
                if (pixelY + offsets[i][1] < 0) {
                    tileY = 0;
                } else {
                    tileY = (pixelY + offsets[i][1])
                            / 32
                            + ((pixelY + offsets[i][1]) % 32 == 0 ? 0 : 1);
                }
            } else {
                tileX = (pixelX + offsets[i][0]) / 32;
                tileY = (pixelY + offsets[i][1]) / 32;
            }
            int cell = map.cellAt(tileX, tileY);

            // Those ids are static fields written by LevelMap.buildLayer, so this test follows the
            // last layer built; spareTile starts at 26.
            if (Math.abs(pixelX - (tileX << 5)) <= 32
                    && Math.abs(pixelY - (tileY << 5)) <= 32
                    && (cell == 9 || cell == LevelMap.groundTile
                            || cell == LevelMap.edgeTile
                            || cell == LevelMap.brickTile
                            || cell == LevelMap.animatedTile || cell == LevelMap.spareTile))
                return false;
        }

        return true;
    }
}
