package unnamed;

/**
 * Level layout read by LevelMap.create. Only the spawn cell, 10, is set: column 1, row 7.
 */
public final class LevelData {
    public static final int[][] tiles = new int[8][8];

    static {
        tiles[7][1] = 10;
    }
}
