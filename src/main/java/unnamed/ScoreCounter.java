/*
 * Answers TileChecker queries against GameScreen's tile map. Bases call isClear with z moved
 * first; fish enemies call hitsHazard with a fixed 64, and z is ignored.
 */
package unnamed;

final class ScoreCounter implements TileChecker {

    private final GameScreen game;

    ScoreCounter(GameScreen s) {
        this.game = s;
    }

    public final boolean isBlocked(Base base, int x, int y, int z) {
        return base.isClear(z, x, y, GameScreen.getTileMap(game));
    }

    public final boolean isBlocked(FishEnemy enemy, int x, int y, int z) {
        return enemy.hitsHazard(64, x, y, GameScreen.getTileMap(game));
    }
}
