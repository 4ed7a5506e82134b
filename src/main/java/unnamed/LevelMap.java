/*
 * Turns a level number and screen height into a randomly filled TiledLayer and answers cell
 * lookups on it. create must run first: it stores the level number, height, ground row, tile size
 * and layer size in static fields. It also reads LevelData.tiles to find the spawn cell (value 10)
 * and returns a map keeping the spawn and the layout's dimensions. buildLayer then sets the
 * level's tile ids and random ranges and fills the layer from random runs rather than from the
 * layout. cellAt reads that layer, and Base.hitsHazard reads the static tile ids.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Wrapper for a level map used with a tiled layer.
 */
public final class LevelMap {
	private int rows;
	private int columns;
	private final GameImages assets;
	public TiledLayer layer;
	/**
	 * Tile ids set per level by buildLayer; they are static, so every map and Base.hitsHazard see
	 * the values of the last level built.
	 */
	public static int groundTile;
	public static int brickTile;
	public static int edgeTile;
	public static int gapTile = 26;
	private static int groundRow;
	public static int exitTop = 79;
	public static int exitBottom = 89;
	public static int animatedTile;
	public static int spareTile = 26;
	private final Spot spawn;
	private static int tileSize;
	public int pixelSize = 32;
	public static int layerColumns;
	private static int layerRows;
	private static int levelNumber;
	public int stairEvery = 7;
	private int enemyThreshold;
	private int randomSpan;
	private int maxRun;
	private static int levelHeight;
	private int lastCell;
	private int gapRow;
	private Random random = new Random();

	private LevelMap(byte[][] cells, Spot spawn, GameImages assets) {
		rows = cells.length;
		columns = cells[0].length;
		this.spawn = spawn;
		this.assets = assets;
	}

	/**
	 * Creates a level map for the specified level number; the screen height sets
	 * the ground row.
	 */
	public static LevelMap create(int level, GameImages assets, int height) {
		int[][] layout = null;
		levelNumber = level;
		levelHeight = height;
		// The ground row is the tile row at 80 % of the height: 320 gives 256 px, which is row 8.
		groundRow = Math.abs(height * 8 / 10) / 32;
		// Every level reads the same LevelData.tiles and differs only in layer width; a level
		// outside 1 to 5 leaves layout null, so reading its length throws NullPointerException.
		switch (level) {
		case 1:
			layout = LevelData.tiles;
			tileSize = 32;
			layerColumns = 400;
			layerRows = 100;
			break;

		case 2:
			layout = LevelData.tiles;
			tileSize = 32;
			layerColumns = 600;
			layerRows = 100;
			break;

		case 3:
			layout = LevelData.tiles;
			tileSize = 32;
			layerColumns = 1000;
			layerRows = 100;
			break;

		case 4:
			layout = LevelData.tiles;
			tileSize = 32;
			layerColumns = 1000;
			layerRows = 100;
			break;

		case 5:
			layout = LevelData.tiles;
			tileSize = 32;
			layerColumns = 1000;
			layerRows = 100;
			break;
		default:
			break;
		}

		int rowCount = layout.length;
		int colCount = layout[0].length;
		int[] tileIndices = new int[colCount * rowCount];
		byte[][] cells = new byte[colCount][rowCount];
		byte state = 0;
		Spot spawn = null;
		for (int i = 0; i < tileIndices.length; i++) {
			int x = i % colCount;
			int y = i / colCount;
			// A spawn value of 10 is not stored: state keeps the previous cell's value, or 0 at
			// the first cell. With several spawn cells, the last in row order wins.
			switch (layout[y][x]) {
			case 10:
				spawn = new Spot(x, y);
				break;

			default:
				state = (byte) layout[y][x];
				break;
			}
			cells[x][y] = state;
		}

		if (spawn == null) {
			throw new IllegalArgumentException("no player spawn point");
		}
		return new LevelMap(cells, spawn, assets);
	}

	public final TiledLayer buildLayer() {
		int ANIM_TILE = 46;
		Image img = assets.mapImage;
		layer = new TiledLayer(layerColumns, layerRows, img, tileSize, tileSize);
		// level specific tiles and settings
		switch (levelNumber) {
		case 1:
			groundTile = 5;
			edgeTile = 6;
			brickTile = 7;
			maxRun = 12;
			randomSpan = 2;
			gapRow = 3;
			break;
		case 2:
			groundTile = 1;
			edgeTile = 2;
			brickTile = 3;
			maxRun = 12;
			randomSpan = 3;
			stairEvery = 3;
			gapRow = 4;
			break;
		case 3:
			groundTile = 11;
			edgeTile = 12;
			brickTile = 13;
			maxRun = 12;
			randomSpan = 6;
			stairEvery = 5;
			gapRow = 6;
			break;
		case 4:
			groundTile = 81;
			edgeTile = 82;
			brickTile = 83;
			maxRun = 12;
			randomSpan = 8;
			stairEvery = 7;
			enemyThreshold = 8;
			break;
		case 5:
			groundTile = 91;
			edgeTile = 92;
			brickTile = 93;
			maxRun = 12;
			randomSpan = 10;
			stairEvery = 9;
			enemyThreshold = 10;
			break;
		default:
			break;
		}

		int spareTiles = 4;
		animatedTile = layer.createAnimatedTile(ANIM_TILE);
		// Clears the layer, then sets tile 90 in the last column of every row and in column 0
		// above the ground row, with the exit pair in the second-to-last column just above the
		// ground row.
		for (int i = 0; i < layer.getRows(); i++) {
			for (int j = 0; j < layer.getColumns(); j++) {
				layer.setCell(j, i, 0);
			}
			layer.setCell(layer.getColumns() - 1, i, 90);
		}
		layer.setCell(layer.getColumns() - 2, groundRow - 2, exitTop);
		layer.setCell(layer.getColumns() - 2, groundRow - 1, exitBottom);
		layer.fillCells(0, 0, 1, groundRow, 90);
		int i = 0;
		while (i < layer.getColumns()) {
			// Each pass lays a run of l columns and then advances past r more columns; for level
			// 1, r is 2 or 3 and l is 3 to 14.
			int r = 2 + random.nextInt(randomSpan);
			int l = 3 + random.nextInt(maxRun);
			int record = 0;
			for (int j = 0; j < l; j++) {

				if (i + j >= layer.getColumns()) {
					i += (r + l);
					break;
				}
				// ground run within the first 80% of the columns
				if (i + j < Math.abs(layer.getColumns() * 8 / 10)) {

					// In a run, the first column gets groundTile, the middle ones edgeTile and the
					// last brickTile, since each later write overwrites the same cell.
					layer.setCell(i + j, groundRow, edgeTile);
					if (record == 0) {
						layer.setCell(i + j, groundRow, groundTile);
					}

					if ((l - 1 == j) && (l == 8)
							&& (i + j < layer.getColumns() - 5)) {
						layer.setCell(i + j + 1, groundRow - 1, 9);
					}

					record++;
					if (l - 1 == j)
						layer.setCell(i + j, groundRow, brickTile);
					// tile 38 three rows above the ground for some run lengths
					if (l == 5 || l == 6 || l == 8 || l == 10 || l == 4
							|| l == 12) {
						// The column is i + j / 2 + 1, so a run of 6 starting at i writes columns
						// i+1 to i+3, each twice.
						layer.setCell(i + j / 2 + 1, groundRow - 3, 38);
					}

				}

				// from level 2, a gap after a run whose spacing equals stairEvery
				if (levelNumber > 1 && l - 1 == j && r == stairEvery) {
					if (i + j + 1 < Math.abs(layer.getColumns() * 8 / 10)) {
						layer.setCell(i + j + 1, groundRow, gapTile);
						layer.setCell(i + j + 1, groundRow, animatedTile);
					}

					if (levelNumber > 2
							&& i + j + 3 < Math
									.abs(layer.getColumns() * 8 / 10)) {
						layer.setCell(i + j + 3, groundRow - 5, 18);
					} else if ((levelNumber == 2)
							&& (i + j + 3 < Math.abs(layer.getColumns() * 8 / 10))) {
						layer.setCell(i + j + 3, groundRow - 5, 38);
						layer.setCell(i + j + 2, groundRow - 5, 38);
					}

				}
				// tile 48 across the spacing after the run
				if (levelNumber > 3) {
					// The 48 writes run at every j, but each later j rewrites the next run column.
					// Within the first 80 % of columns, only the last j leaves tile 48, on the r
					// spacing columns after the run.
					if (r >= 4 && r < 7) {
						for (int h = 1; h <= r; h++) {
							if (i + (j + h) < Math.abs(layer.getColumns() * 8 / 10) - 5) {
								layer.setCell(i + (j + h), groundRow, 48);
							}
						}
					}
				} else {
					if (r == gapRow) {
						for (int h = 1; h <= r; h++) {
							if (i + (j + h) < Math.abs(layer.getColumns() * 8 / 10)) {
								layer.setCell(i + (j + h), groundRow, 48);
							}
						}
					}
				}
				// from level 4, tile 17 after wide spacings
				if ((levelNumber == 4 || levelNumber > 4) && r > enemyThreshold) {
					if (i + (j + 1) < Math.abs(layer.getColumns() * 8 / 10)) {
						layer.setCell(i + (j + 1), groundRow, 17);
					}
				}
				// past 80% of the columns, finish the ground row
				int t = 1;
				// lastCell is read once, before the loop. With the ids set above, the test holds
				// whenever lastCell is not groundTile, and then the r + 2 cells left of the 80 %
				// column become edgeTile.
				if (i + j > Math.abs(layer.getColumns() * 8 / 10)) {
					layer.setCell(Math.abs(layer.getColumns() * 8 / 10),
							groundRow, brickTile);
					lastCell = layer.getCell(
							Math.abs(layer.getColumns() * 8 / 10) - 1, groundRow);
					for (int k = 0; k <= r + 1; k++) {
						if (lastCell == 17 || lastCell != groundTile || lastCell == brickTile
								|| lastCell == 0 || lastCell == 48) {
							layer.setCell(
									Math.abs(layer.getColumns() * 8 / 10) - t,
									groundRow, edgeTile);

						}
						t++;
					}

				}
				// tile 28 at random rows near the right edge
				if (i + j > Math.abs(layer.getColumns() * 8 / 10)) {
					// spareTiles grows by 3 on each such step, so tile 28 goes 7, 10, 13 and more
					// columns in from the right edge while it stays right of the 80 % column; at
					// 400 columns the last one lands at column 321.
					int randomRow = 1 + random.nextInt(groundRow);
					spareTiles += 3;
					if (layer.getColumns() - spareTiles > layer.getColumns() * 8
							/ 10) {
						layer.setCell(layer.getColumns() - spareTiles, randomRow,
								28);
					}
				}
				// ground tiles at the right end
				layer.setCell(layer.getColumns() - 2, groundRow, brickTile);
				layer.setCell(layer.getColumns() - 3, groundRow, edgeTile);
				layer.setCell(layer.getColumns() - 4, groundRow, groundTile);

			}
			i += (r + l);

		}
		return layer;
	}

	/**
	 * Returns the spawn point's x, its column, scaled by the game images.
	 */
	public final int spawnColumn() {
		return assets.scaleByTile(spawn.x);
	}

	/**
	 * Returns the spawn point's y, its row, scaled by the game images.
	 */
	public final int spawnRow() {
		return assets.scaleByTile(spawn.y);
	}

	/**
	 * Returns tile index at a particular column and row.
	 */
	public final int cellAt(int x, int y) {
		// Reads layer, so buildLayer must have run; the byte cells from create are not kept.
		return layer.getCell(x, y);
	}
}
