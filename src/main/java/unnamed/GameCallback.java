/*
 * Adapts StageListener callbacks onto GameScreen's static accessors for lives, the player and the
 * tile map.
 */
package unnamed;

final class GameCallback implements StageListener {

    private final GameScreen game;

    GameCallback(GameScreen r) {
        game = r;
    }

    public final void onPlayerReady(Runner runner) {
        // A ready runner is forwarded to lose a life only while the life count is nonzero.
        if (GameScreen.getLives(game) != 0) {
            GameScreen.forwardLoseLife(game, runner);
        }
    }

    public final boolean isClear(int x, int y, int z) {
        // z is passed first, ahead of x and y.
        return GameScreen.getPlayer(game).checkTiles(z, x, y, GameScreen.getTileMap(game));
    }
}
