/*
 * Keeps an actor's pixel position and facing, and copies them lazily onto a display sprite that a
 * subclass builds. The setters raise dirty flags, and update then sets a rotation for the facing
 * and moves the display sprite. setPosition also moves a second sprite at once. getSprite must run
 * before setPosition and update, since both dereference the sprites it creates. checkTiles probes
 * up to three 32-pixel map cells ahead of a move and reports whether the move may go on; along the
 * way it updates onGround, safe and hazardHit and may clear a cell.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Base class with shared behavior for actors on the tile map.
 */
public abstract class Actor {

    // Direction codes
    private static final int DIR_UP = 2;
    private static final int DIR_LEFT = 4;
    private static final int DIR_RIGHT = 32;
    private static final int DIR_DOWN = 64;

    /**
     * Second sprite, cut from the monkey-right image into ten equal frames and kept 16 pixels
     * above the actor's position.
     */
    public Sprite sprite;
    public boolean active = true;
    public boolean safe = false;

    private int cellX;
    private int cellY;
    private static byte BOUNCE_TILE = 10;
    private static byte NO_TILE = 0;
    private int blockedCount = 0;
    public boolean onGround = false;
    protected Sprite displaySprite = null;
    protected boolean animating = true;
    public volatile int direction = DIR_DOWN;
    private volatile boolean transformDirty = true;
    protected final Spot position = new Spot(0, 0);
    private volatile boolean positionDirty = true;
    private volatile boolean spriteReady = true;
    public final int width;
    public final int height;
    protected final GameImages game;
    public boolean dead = false;
    private int tileType;
    /**
     * Counts tile 0x30 hits against hitLimit. It starts at 1, so with hitLimit 0 the first hit
     * clears nothing and the counter then only grows. With hitLimit 3 each hit clears the cell and
     * resets the counter to 1.
     */
    private int cellCounter = 1;
    public int hitLimit = 0;
    public boolean visibleFlag = true;
    /**
     * Set, with safe cleared, whenever checkTiles probes an exitTop or exitBottom cell; nothing
     * here resets it.
     */
    public boolean hazardHit = false;

    protected Actor(int width, int height, GameImages game) {
        this.width = width;
        this.height = height;
        this.game = game;
    }

    /**
     * Only a real change raises the dirty flags, so repeated calls with the same direction leave
     * update with no work.
     */
    public boolean setDirection(int newDirection) {
        boolean changed = direction != newDirection;
        direction = newDirection;
        if (changed) {
            transformDirty = true;
            positionDirty = true;
        }
        return changed;
    }

    public final int getX() {
        return position.x;
    }

    public final int getY() {
        return position.y;
    }

    public final int getCenterX() {
        return position.x + width / 2;
    }

    public final int getCenterY() {
        return position.y + height / 2;
    }

    /**
     * Left and right shift x by three pixels. Any other direction keeps the position but still
     * goes through setPosition, which marks the position dirty.
     */
    protected boolean applyNudge() {
        int targetX = position.x;
        int targetY = position.y;

        switch (direction) {
            case DIR_LEFT:
                targetX -= 3;
                break;
            case DIR_RIGHT:
                targetX += 3;
                break;
            default:
                break;
        }

        return setPosition(targetX, targetY);
    }

    public boolean setPosition(int x, int y) {
        position.x = x;
        position.y = y;
        positionDirty = true;
        // The second sprite moves now, 16 pixels higher; the display sprite follows only on the
        // next update.
        sprite.setPosition(position.x, position.y - 16);
        return true;
    }

    /**
     * Builds both sprites on the first call and hides the display sprite until something shows it.
     */
    public final Sprite getSprite() {
        if (displaySprite == null) {
            displaySprite = createSprite();
            displaySprite.setVisible(false);
        }
        if (sprite == null) {
            sprite = new Sprite(game.monkeyRightImage, game.monkeyRightImage.getWidth() / 10, game.monkeyRightImage.getHeight());
        }
        return displaySprite;
    }

    protected abstract Sprite createSprite();

    /**
     * The transform flag is cleared even when animating is false, so a skipped rotation is not
     * applied later until the direction changes again. Up has no case and keeps the last
     * transform.
     */
    public void update() {
        if (transformDirty) {
            transformDirty = false;
            switch (direction) {
                case DIR_LEFT:
                    if (animating) {
                        displaySprite.setTransform(Sprite.TRANS_ROT270);
                    }
                    break;
                case DIR_RIGHT:
                    if (animating) {
                        displaySprite.setTransform(Sprite.TRANS_ROT90);
                    }
                    break;
                case DIR_DOWN:
                    if (animating) {
                        displaySprite.setTransform(Sprite.TRANS_ROT180);
                    }
                    break;
                default:
                    break;
            }
        }

        if (positionDirty) {
            positionDirty = false;
            displaySprite.setPosition(position.x, position.y);
        }
    }

    /**
     * Returns true at the first bounce tile, which skips the remaining probes and their side
     * effects. Returns false at the first nearby cell that is neither passable nor the bounce
     * tile.
     */
    public final boolean checkTiles(int dir, int actualX, int actualY, LevelMap map) {
        boolean isAlignedX = false;
        boolean isAlignedY = false;
        int[][] offsets = { { 0, 0 }, { 0, 0 }, { 0, 0 } };
        if (dir == DIR_LEFT) {
            offsets = new int[][] { { -32, 0 }, { -32, -32 }, { -32, 32 } };
        } else if (dir == DIR_RIGHT) {
            offsets = new int[][] { { 32, 0 }, { 32, 32 }, { 32, -32 } };
        } else if (dir == DIR_UP) {
            offsets = new int[][] { { 0, -32 }, { -32, -32 }, { 32, -32 } };
        } else if (dir == DIR_DOWN) {
            offsets = new int[][] { { 0, 32 }, { 32, 32 }, { -32, 32 } };
        }
        // On an aligned axis the offsets for that axis are zeroed, so the three probes fall on one
        // column or row.
        if (actualX % 32 == 0) {
            isAlignedX = true;
        }
        if (actualY % 32 == 0) {
            isAlignedY = true;
        }
        for (int i = 0; i < offsets.length; i++) {
            if (isAlignedX) {
                offsets[i][0] = 0;
            }
            if (isAlignedY) {
                offsets[i][1] = 0;
            }

            // Right and down truncate the division. Left and up round up and clamp negative sums
            // to 0. Example: moving left at x 70, y 64, y is aligned, and 70 - 32 = 38 gives
            // column 1 + 1 = 2, row 2.
            if (dir != DIR_LEFT && dir != DIR_UP) {
                cellX = (actualX + offsets[i][0]) / 32;
                cellY = (actualY + offsets[i][1]) / 32;
            } else {
                if ((actualX + offsets[i][0]) < 0) {
                    cellX = 0;
                } else {
                    cellX = ((actualX + offsets[i][0]) / 32) + ((((actualX + offsets[i][0]) % 32) == 0) ? 0
                            : 1);
                }
                if ((actualY + offsets[i][1]) < 0) {
                    cellY = 0;
                } else {
                    cellY = ((actualY + offsets[i][1]) / 32) + ((((actualY + offsets[i][1]) % 32) == 0) ? 0
                            : 1);
                }
            }

            int grid = map.cellAt(cellX, cellY);
            tileType = grid;
            // Only these five codes touch onGround, so the last such probe decides it and other
            // tiles leave it as it was.
            if (tileType == LevelMap.animatedTile || tileType == LevelMap.gapTile) {
                this.onGround = true;
            } else if (tileType == LevelMap.groundTile || tileType == LevelMap.edgeTile
                    || tileType == LevelMap.brickTile) {
                this.onGround = false;
            }

            if (tileType == 0x30) {
                if (!(cellCounter > 0) || cellCounter <= hitLimit) {
                    map.layer.setCell(cellX, cellY, NO_TILE);
                    cellCounter = 0;
                }
                cellCounter++;
            } else if (tileType == LevelMap.exitTop || tileType == LevelMap.exitBottom) {
                safe = false;
                hazardHit = true;
            }

            // A cell blocks only if its pixel origin lies within 32 pixels of the actual position
            // on both axes. Moving right from x 70 gives column 3, and 70 - 96 = -26, so that cell
            // counts.
            if (Math.abs(actualX - (cellX << 5)) <= 32 && Math.abs(actualY - (cellY << 5)) <= 32) {
                if (grid == NO_TILE || grid == 18 || grid == 28
                        || grid == 38 || grid == 9) {
                    // passable tile
                } else if (grid == BOUNCE_TILE) {
                    return true;
                } else {
                    blockedCount++;
                    return false;
                }
            }
        }

        if (blockedCount != 0) {
            blockedCount = 50;
        }

        return true;
    }
}
