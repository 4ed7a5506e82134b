package unnamed;

/**
 * Routes hit tests to GameScreen's tile map. Note the argument order: z is passed first.
 */
final class ScoreCounter implements TileChecker {

    private final GameScreen game;

    ScoreCounter(GameScreen s) {
        this.game = s;
    }

    public final boolean isBlocked(Base weapon, int x, int y, int z) {
        if (weapon.isClear(z, x, y, GameScreen.getTileMap(game))) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isBlocked(FishEnemy enemy, int x, int y, int z) {
        // The z argument is not used; 64 is always passed instead.
        if (enemy.hitsHazard(64, x, y, GameScreen.getTileMap(game))) {
            return true;
        } else {
            return false;
        }
    }
}
