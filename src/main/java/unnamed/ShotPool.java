package unnamed;

/**
 * Pool of two Shot actors, reused in turn.
 */
public final class ShotPool extends ActorPool {
    public boolean offsetPending = false;

    public ShotPool(int capacity, GameImages images) {
        super(2);

        for (int i = 0; i < actors.length; ++i)
            actors[i] = new Shot(images);
    }

    /**
     * Places the next shot at the actor's position, offset by 16 pixels
     * once when offsetPending is set.
     */
    public final void fire(Actor actor) {
        // The 16 px offset applies to one shot only. The flag is cleared, so later shots fire from
        // the actor's own position.
        if (offsetPending) {
            ((Shot) nextActor()).place(actor.getX() + 16, actor.getY() + 16);
            offsetPending = false;
        } else {
            ((Shot) nextActor()).place(actor.getX(), actor.getY());
        }
    }
}
