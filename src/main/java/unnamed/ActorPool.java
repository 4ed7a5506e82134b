package unnamed;

import javax.microedition.lcdui.game.LayerManager;

/**
 * Base class for fixed-size pools of Actors.
 */
public abstract class ActorPool {
    protected Actor[] actors;
    private int nextIndex;

    protected ActorPool(int capacity) {
        actors = new Actor[capacity];
        nextIndex = 0;
    }

    /**
     * Returns the actor in the next slot, cycling through the pool.
     */
    protected final Actor nextActor() {
        Actor actor;

        actor = actors[nextIndex];
        // Wraps to slot 0 after the last slot, so the oldest actor is handed out again. Capacity
        // must be at least 1.
        nextIndex = (nextIndex + 1) % actors.length;
        return actor;
    }

    /**
     * Adds all actor sprites to layer manager so they can be rendered.
     */
    public final void addLayers(LayerManager manager) {
        int i;

        // Every slot must hold an actor first; an empty slot throws NullPointerException here and
        // in updateAll.
        for (i = 0; i < actors.length; ++i)
            manager.append(actors[i].getSprite());
    }

    /**
     * Updates each actor.
     */
    public final void updateAll() {
        int i;

        for (i = 0; i < actors.length; ++i)
            actors[i].update();
    }
}
