/*
 * Two overloads; a FishEnemy argument selects the second at compile time.
 */
package unnamed;

public interface TileChecker {
    public abstract boolean isBlocked(Base b, int x, int y, int flags);
    public abstract boolean isBlocked(FishEnemy fe, int x, int y, int flags);

}
