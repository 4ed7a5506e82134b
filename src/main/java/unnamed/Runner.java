/*
 * Base for the runner actor: one numbered state drives both the per-tick motion in update and the
 * sprite images in refreshAnimation. setState stores a state together with a countdown from
 * getStateDuration and flags the change. update counts that down, turns state 0 into 1 when it
 * expires and reports an expired state 4 to the StageListener. State 6 plays a scripted jump arc
 * and state 22 a rope swing, each stepping a frame counter to 15 before moving to its next phase.
 * refreshAnimation applies each flagged change once, and subclasses supply the animation data.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public abstract class Runner extends Actor {

    /**
     * State 3 hides the sprite in refreshAnimation, and stateChanged starts true, so the first
     * refresh applies it.
     */
    public volatile int state = 3;
    protected volatile boolean stateChanged = true;
    /**
     * Ticks remaining in the current state; 0 means no expiry is pending.
     */
    private int stateTimer = 0;
    public volatile boolean animating = false;
    private Spot spawnPoint;
    private StageListener listener;
    private int cooldown = 0;
    /**
     * A swing ends as soon as this equals 2, which also resets it to 0.
     */
    public int energy;
    public int jumpFrame = 0;
    public int phaseFrame = 0;
    public boolean jumpingUp;
    public boolean jumpingDown;
    public int posX;
    public int posY;
    public boolean grabbing;
    public boolean swingingOut;
    public boolean hanging = false;
    public boolean mirrorH = false;
    public boolean mirrorV = false;
    public boolean visible = true;
    public boolean dead = false;
    public boolean invincible = false;
    public boolean hurt = false;
    public int jumpCount;
    public boolean pendingLanding = false;
    public boolean standing;
    public boolean turnBack;
    public boolean flipped;
    public boolean highJump;
    public boolean swinging;

    public Runner(Spot spawnPoint, GameImages game, StageListener listener) {
        super(game.tileSize, game.tileSize, game);
        this.posY = position.y;
        this.spawnPoint = spawnPoint;
        this.listener = listener;
    }

    protected final void setState(int s) {
        state = s;
        stateTimer = getStateDuration(s);
        stateChanged = true;
    }

    /**
     * States 0 and 4 last 10 ticks and state 1 lasts 100. Every other state gets 0 and so never
     * expires; when state 1 expires, update does nothing.
     */
    protected int getStateDuration(int s) {
        switch (s) {
            case 0:
                return 10;
            case 1:
                return 100;
            case 4:
                return 10;
        }
        return 0;
    }

    public void update(int direction) {
        if (cooldown > 0) {
            cooldown--;
        }

        // The timer only counts down while positive, so the expiry action runs once, on the tick
        // it reaches 0. For example, after setState(0), the tenth update switches to state 1.
        if (stateTimer > 0) {
            stateTimer--;

            if (stateTimer == 0) {
                switch (state) {
                    case 0:
                        // Restarts the timer at 100 and raises stateChanged again.
                        setState(1);
                        if (pendingLanding) {
                            standing = true;
                        }
                        pendingLanding = false;
                        sprite.setVisible(true);
                        break;
                    case 4:
                        // The state is left at 4 with its timer at 0, so the listener is not
                        // called again unless state 4 is set anew.
                        listener.onPlayerReady(this);
                }
            }
        }

        switch (state) {
            case 6:
                if (turnBack) {
                    flipped = false;
                }
                // && binds tighter than ||, so TRANS_NONE applies when mirrorH and flipped both
                // hold or when the runner is not standing. Reaching the else branch implies
                // standing, so mirroring there depends only on mirrorV and flipped.
                if ((mirrorH) && (flipped) || (!standing)) {
                    sprite.setTransform(Sprite.TRANS_NONE);
                } else if (((mirrorV) && (flipped)) || (!standing)) {
                    sprite.setTransform(Sprite.TRANS_MIRROR);
                }
                sprite.setFrame(2);
                posX = getX();
                posY = getY();
                sprite.setFrame(2);
                int stepX = 0, stepY = 0;
                // A high jump doubles both step sizes.
                if (highJump) {
                    stepX = 8;
                    stepY = 8;
                } else {
                    stepX = 4;
                    stepY = 4;
                }
                standing = false;
                // Each of the 15 rise frames adds 2 to x and subtracts one step from y. Frames 5
                // and 10 add an extra step on both axes. A normal jump rises 68 pixels while
                // advancing 38, and a high jump rises 136 while advancing 46.
                if (jumpingUp) {

                    posX += 2;

                    if (jumpFrame == 5 || jumpFrame == 10) {
                        posX += stepX;
                        posY -= stepY;
                    }

                    posY -= stepY;
                    moveTo(posX, posY);
                    jumpFrame++;

                    if (jumpFrame == 15) {
                        jumpingUp = false;
                        jumpingDown = true;
                        // The descent block below runs in this same tick from frame 0, so the last
                        // rise frame and the first descent frame both move the actor in one
                        // update.
                        jumpFrame = 0;
                    }
                }

                if (jumpingDown) {
                    posX += 2;

                    if (jumpFrame == 5 || jumpFrame == 10) {
                        posX += stepX;
                        posY += stepY;
                    }

                    // The descent mirrors the rise, so the actor lands where it took off.
                    posY += stepY;
                    moveTo(posX, posY);
                    jumpFrame++;
                    if (jumpFrame == 15) {
                        highJump = false;
                        jumpingDown = false;
                        standing = true;
                        // Assigned directly rather than through setState, so stateTimer and
                        // stateChanged are left as they were.
                        state = 1;
                        jumpFrame = 0;
                    }
                }
                break;
        }

        switch (state) {
            case 22:
                if (((mirrorH) && (flipped))) {
                    sprite.setTransform(Sprite.TRANS_MIRROR);
                    sprite.setFrame(5);
                } else {
                    sprite.setTransform(Sprite.TRANS_NONE);
                    sprite.setFrame(5);
                }
                // Cleared on every tick, so the mirrored frame holds for a single tick unless
                // flipped is set again.
                flipped = false;
                posX = position.x;
                posY = position.y;
                standing = false;
                sprite.setFrame(5);

                // The grab phase moves up 60 pixels and right 32 over 15 frames, then hands over
                // to swingingOut, which also runs in this same tick.
                if (grabbing) {
                    state = 22;
                    posX += 2;
                    if (phaseFrame == 5) {
                        posX += 2;
                    }

                    if (phaseFrame == 15) {
                        posX += 4;
                    }
                    posY -= 4;
                    moveTo(posX, posY);

                    phaseFrame++;
                    if (phaseFrame == 15) {
                        grabbing = false;
                        swingingOut = true;
                        phaseFrame = 0;
                    }
                }

                // Each swing-out moves right 68 pixels and down 30, and each hanging phase moves
                // right 68 and up 30. The two phases alternate until energy reaches 2, when state
                // 2 is set directly.
                if (swingingOut) {
                    state = 22;
                    posX += 4;
                    if (phaseFrame == 5) {
                        posX += 4;
                    }

                    if (phaseFrame == 10) {
                        posX += 4;
                    }
                    posY += 2;

                    // The exit is checked before moveTo, so the last step is not applied. The
                    // break leaves the whole case, skipping the hanging block this tick.
                    if (energy == 2) {
                        energy = 0;
                        phaseFrame = 0;
                        swinging = false;
                        swingingOut = false;
                        state = 2;
                        standing = true;
                        hanging = false;
                        break;
                    }
                    moveTo(posX, posY);
                    phaseFrame++;
                    if (phaseFrame == 15) {
                        swingingOut = false;
                        hanging = true;
                        phaseFrame = 0;
                    }
                }

                // When this phase ends, swingingOut resumes only on the next tick, because its
                // block has already run in this one.
                if (hanging) {
                    state = 22;
                    posX += 4;
                    if (phaseFrame == 5) {
                        posX += 4;
                    }

                    if (phaseFrame == 10) {
                        posX += 4;
                    }
                    posY -= 2;

                    if (energy == 2) {
                        energy = 0;
                        phaseFrame = 0;
                        swinging = false;
                        swingingOut = false;
                        state = 2;
                        standing = true;
                        hanging = false;
                        break;
                    }
                    moveTo(posX, posY);
                    phaseFrame++;
                    if (phaseFrame == 15) {
                        hanging = false;
                        swingingOut = true;
                        phaseFrame = 0;
                    }
                }
                break;
        }
    }

    public final boolean moveTo(int x, int y) {
        return super.setPosition(x, y);
    }

    protected final boolean nudge() {
        return super.applyNudge();
    }

    public boolean turnTo(int direction) {
        return super.setDirection(direction);
    }

    /**
     * From state 4 the runner advances 16 pixels right of where it is; from any other state it
     * returns to the spawn point. setState(0) then starts the 10-tick countdown, after which
     * update makes the sprite visible.
     */
    public void respawn() {
        if (state == 4) {
            super.setPosition(position.x + 16, position.y);
        } else {
            super.setPosition(spawnPoint.x, spawnPoint.y);
        }
        turnTo(64);
        setState(0);
        // The sprite is placed 16 pixels above the actor's position.
        sprite.setPosition(getX(), getY() - 16);
    }

    protected final Sprite createSprite() {
        Sprite sprite = new Sprite(game.hudStripImage, game.hudStripImage.getWidth(), game.hudStripImage.getHeight());
        // Stays hidden until state 0 expires in update.
        sprite.setVisible(false);
        return sprite;
    }

    public final void refreshAnimation() {
        // Runs the superclass update before any image switch is applied.
        super.update();
        // Images change only once per flagged transition. Transitions assigned directly, as in
        // startJump or at the end of a jump, do not reach this block.
        if (this.stateChanged) {
            this.stateChanged = false;
            switch (state) {
                case 0:
                    displaySprite.setImage(game.incarnationImage, width, height);
                    displaySprite.setFrameSequence(GameImages.DEATH_FRAMES);
                    displaySprite.setVisible(true);
                    break;
                case 1:
                    displaySprite.setImage(getAnimationSet().image, width, height);
                    displaySprite.setFrameSequence(getAnimationSet().frameIndices);
                    break;
                case 2:
                    displaySprite.setImage(getAnimationSet().image, width, height);
                    displaySprite.setFrameSequence(getAnimationSet().frameOrder);
                    break;
                // States 6 and 22 swap only the image and keep the current frame sequence.
                case 6:
                    displaySprite.setImage(getAnimationSet().image, width, height);
                    break;
                case 3:
                    sprite.setVisible(false);
                    break;
                case 22:
                    displaySprite.setImage(getAnimationSet().image, width, height);
                    break;
            }
        }
        // While animating, the sprite advances one frame on each call.
        if (animating) {
            sprite.nextFrame();
        }
    }

    protected abstract AnimationData getAnimationSet();

    /**
     * The state is assigned directly, so this call neither raises stateChanged nor sets a timer.
     * The jump proceeds in update's state-6 branch.
     */
    public final void startJump() {
        this.jumpingUp = true;
        this.jumpFrame = 0;
        state = 6;
    }
}
