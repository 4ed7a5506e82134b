package unnamed;

final class GameCallback implements StageListener {

    private final GameScreen game;

    GameCallback(GameScreen r) {
        game = r;
    }

    /**
     * At zero lives nothing is forwarded, so no further life is taken.
     */
    public final void onPlayerReady(Runner label) {
        if (GameScreen.getLives(game) != 0) {
            GameScreen.forwardLoseLife(game, label);
        }
    }

    public final boolean isClear(int x, int y, int z) {
        // Reorders the (x, y, z) arguments into the player's (z, x, y) order.
        if (GameScreen.getPlayer(game).checkTiles(z, x, y, GameScreen.getTileMap(game))) {
            return true;
        } else {
            return false;
        }
    }
}
