package unnamed;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Player actor, driven each frame by the key bitmask passed to update.
 */
public final class Monkey extends Runner {

    public boolean falling = false;
    private int lastGroundY;
    public int climbLimitY = 0;
    private StageListener map;
    private int frameCounter = 0;
    private int animStep = 0;
    public int gravity;
    public boolean grounded = true;
    public boolean stunned = false;
    private boolean canSlide = true;
    public int speed = 0;
    public boolean moving = true;
    public boolean airborne;
    public boolean climbing;
    public boolean onTarget;
    public boolean hit;
    public boolean jumpReady;
    public int jumpPower;
    public boolean stored;
    public int hangTime;
    public boolean aiming;
    public int lastTick;
    public boolean dying;
    // Hanging on a bubble; Runner's hanging is a phase of the rope.
    public boolean hanging;

    public Monkey(LevelMap levelMap, GameImages gameImages, StageListener stageListener)
    {
        super(new Spot(levelMap.spawnColumn(), levelMap.spawnRow()), gameImages, stageListener);
        // Starts disabled. speed is still 0 here, so animStep also starts at 0.
        this.hazardHit = false;
        this.map = stageListener;
        this.gravity = 4;
        this.animStep = this.speed;
    }

    protected final AnimationData getAnimationSet()
    {
        return this.game.monkeyFrames;
    }

    protected final int getStateDuration(int value)
    {
        return super.getStateDuration(value);
    }

    public final void reset()
    {
        super.respawn();
    }

    public final boolean tryJump()
    {
        if(this.state == 1)
        {
            this.setState(4);
            return true;
        } else
        {
            return false;
        }
    }

    public final void update(int mask)
    {
        super.update(mask);
        boolean climbed = false;
        this.posX = this.position.x;
        this.posY = this.position.y;
        // Only the right key alone forces a step of 10. Any other mask, including right combined
        // with other bits, uses speed.
        if(mask == GameCanvas.RIGHT_PRESSED)
            this.animStep = 10;
        else
            this.animStep = this.speed;
        // When the cell two rows below is clear for flag 64, the falling branch is skipped.
        if(this.map.isClear(this.posX, this.posY + 2, 64))
        {
            this.falling = false;
            if(this.active)
            {
                // If not dying, the monkey shifts sideways by gravity. If dying, it moves down 4
                // only while its y stays below climbLimitY + 32.
                if(!this.dying)
                    this.posX += this.gravity;
                else
                if(this.getY() < this.climbLimitY + 32)
                    this.posY += 4;
                this.moveTo(this.posX, this.posY);
            }
        } else
        {
            // State 2 becomes 1 here without recording lastGroundY. Otherwise lastGroundY is
            // refreshed only until the first sideways move clears canSlide.
            if(this.state == 2)
            {
                this.state = 1;
            } else
            if(this.canSlide)
                this.lastGroundY = this.getY();
            this.grounded = false;
            this.falling = true;
            this.airborne = true;
            this.frameCounter++;
            if(this.active)
            {
                // Once the monkey moves sideways off a ladder, canSlide locks, so lastGroundY
                // keeps the value taken before that move.
                if(!this.hanging && this.moving)
                {
                    this.posX += this.animStep;
                    this.canSlide = false;
                    this.sprite.nextFrame();
                } else
                if(mask == 0)
                {
                    this.sprite.setFrame(1);
                    // With no keys held, the sprite is mirrored at frame 16 and restored at frame
                    // 24, and the counter then restarts from 0.
                    if(this.frameCounter % 16 == 0)
                    {
                        this.sprite.setTransform(Sprite.TRANS_MIRROR);
                        this.flipped = true;
                    }
                    if(this.frameCounter % 24 == 0)
                    {
                        this.turnBack = true;
                        this.sprite.setTransform(Sprite.TRANS_NONE);
                        this.frameCounter = 0;
                    }
                }
                this.moveTo(this.posX, this.posY);
            }
        }
        checkClimb:
        {
            // Climb moves happen only on a ladder or while stunned. A successful left move wins
            // over right, and the facing switches only when that key is held.
            if(this.hanging || this.stunned)
            {
                if((mask & GameCanvas.LEFT_PRESSED) != 0 && this.face(4))
                {
                    this.posX = this.position.x;
                    this.posY = this.position.y;
                    boolean leftHit = this.map.isClear(this.posX, this.posY, 4);
                    if(leftHit)
                    {
                        climbed = true;
                        if(!this.turnBack)
                            this.sprite.setTransform(Sprite.TRANS_NONE);
                        else
                            this.sprite.setTransform(Sprite.TRANS_MIRROR);
                        // a successful left move skips the right-hand check
                        break checkClimb;
                    }
                }
                if((mask & GameCanvas.RIGHT_PRESSED) != 0 && this.face(32))
                {
                    this.posX = this.position.x;
                    this.posY = this.position.y;
                    // The right-hand probe looks 32 pixels left and 4 up of the position, using
                    // flag 32.
                    boolean rightHit = this.map.isClear(this.posX - 32, this.posY - 4, 32);
                    if(rightHit)
                    {
                        climbed = true;
                        if(this.turnBack)
                            this.sprite.setTransform(Sprite.TRANS_NONE);
                        else
                            this.sprite.setTransform(Sprite.TRANS_MIRROR);
                    }
                }
            }
        }
        // Only state 1 passes this test. The drop also needs its y to be within 32 of
        // lastGroundY, measured from where sliding last recorded it.
        if((mask & GameCanvas.UP_PRESSED) != 0 && this.lastTick != 0 && this.state != 0 && this.state != 55 && this.state == 1 && this.airborne && !this.stunned && this.getY() < this.lastGroundY + 32 && this.moving)
        {
            this.state = 22;
            this.active = false;
            this.grabbing = true;
            this.phaseFrame = 0;
            this.aiming = true;
        }
        // climbing follows climbed, so it falls back to false on any frame without a clear climb
        // probe.
        this.climbing = climbed;
        if(climbed)
            this.nudge();
        // A jump starts only in state 1 while falling and while fire is held.
        if((mask & GameCanvas.FIRE_PRESSED) != 0 && this.state !=  0 && this.falling && this.state == 1)
            this.startJump();
    }

    public final boolean face(int newDirection)
    {
        // The sprite is hidden and stateChanged is set only when the direction really changes, and
        // both happen before the superclass switches it.
        if(this.direction != newDirection)
        {
            this.stateChanged = true;
            this.getSprite().setVisible(false);
        }
        return super.setDirection(newDirection);
    }

    public final boolean tryFall()
    {
        this.posX = this.position.x;
        this.posY = this.position.y;
        boolean clear = this.map.isClear(this.posX, this.posY, 2);
        // Returns true whenever the probe is blocked, clearing grabbing first if it was set. A
        // clear probe returns false.
        if(!clear)
        {
            if(this.grabbing)
            {
                this.grabbing = false;
                return true;
            } else
            {
                return true;
            }
        } else
        {
            return false;
        }
    }

}
