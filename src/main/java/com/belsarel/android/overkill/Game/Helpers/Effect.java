/*
 * Animates the scale, alpha, rotation and position of one visual element from start values to
 * target values, counting in update steps rather than in time. The constructors turn duration and
 * delay into step counts by dividing by the shared dTime and factor of either WeaponsCampView or
 * WeaponsShopView. The caller then invokes update once per frame. Each update waits out the delay
 * steps, interpolates linearly, snaps to the targets on the last step, and raises the change-part,
 * change-weapon and sound triggers once the delay has passed. resetEffect or startEffect rewinds
 * an effect, and the static helpers drive or sum whole Vectors of effects.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.WeaponsCampView;
import com.belsarel.android.overkill.Game.WeaponsShopView;

import java.util.Vector;

public class Effect {
    String soundName;
    SingletonSoundManager soundManager;
    /**
     * Becomes true when update reaches the last animation step, and also through endOfEffect or
     * updateInOneFrame.
     */
    public boolean ended;
    String status;
    int textureIndex;
    float duration;
    float scale;
    float alpha;
    float rotate;
    PointF position = new PointF(0, 0);
    float delay;
    PointF fromPosition = new PointF(0, 0);
    PointF toPosition = new PointF(0, 0);
    float fromScale;
    float toScale;
    float fromAlpha;
    float toAlpha;
    float fromRotate;
    float toRotate;
    public boolean keepValueAfterEffect;
    /**
     * factor is the parent view's factor captured at construction; tmpDelay counts update calls
     * since the last reset, and effectTime counts the animation steps already done.
     */
    float factor, tmpDelay, effectTime;
    /**
     * Number of update calls that the animation and the wait last; see setDuration for how the
     * count is rounded.
     */
    float stepDuration, stepDelay;
    boolean changePart;
    boolean changeWeapon;
    boolean isWeaponsCamp;
    boolean startShooting;
    /**
     * Values stored by setChangePart and setChangeWeapon; the live flags copy them only once the
     * delay has run out.
     */
    boolean defaultChangePart, defaultChangeWeapon;
    boolean playSound;
    /**
     * Set by playSound; resetEffect copies it into playSound, which update clears after playing
     * once.
     */
    boolean defaultPlaySound;


    public Effect(int duration, int delay, boolean keepValueAfterEffect, int textureIndex, boolean isWeaponsCamp) {
        super();

        this.isWeaponsCamp = isWeaponsCamp;
        this.textureIndex = textureIndex;

        this.setDuration(duration);
        this.setDelay(delay);
        this.setKeepValueAfterEffect(keepValueAfterEffect);

        scale = 0;
        alpha = 0;
        rotate = 0;
        effectTime = 0;
        tmpDelay = 0;

        // setDuration and setDelay above ran while factor still held its default of zero, so both
        // step counts are computed again below with the parent factor.
        factor = this.getParentFactor();
        changePart = false;
        changeWeapon = false;
        stepDuration = (float) Math.ceil(duration / (this.getParentTime() * factor));
        stepDelay = (float) Math.ceil(delay / (this.getParentTime() * factor));

        this.soundName = "";

        playSound = false;
        defaultPlaySound = false;
    }

    public Effect(int duration, int delay, boolean keepValueAfterEffect, int textureIndex, boolean startOfShooting, boolean isWeaponsCamp) {
        super();

        this.isWeaponsCamp = isWeaponsCamp;
        this.textureIndex = textureIndex;

        this.setDuration(duration);
        this.setDelay(delay);
        this.setKeepValueAfterEffect(keepValueAfterEffect);

        scale = 0;
        alpha = 0;
        rotate = 0;
        effectTime = 0;
        tmpDelay = 0;

        factor = getParentFactor();
        changePart = false;
        changeWeapon = false;
        stepDuration = (float) Math.ceil(duration / (getParentTime() * factor));
        stepDelay = (float) Math.ceil(delay / (getParentTime() * factor));

        this.soundName = "";

        playSound = false;
        defaultPlaySound = false;

        startShooting = startOfShooting;
    }

    public float duration() {
        return duration;
    }

    public float alpha() {
        return alpha;
    }

    /**
     * Returns the live field, not a copy; update and updateInOneFrame replace this object with a
     * new one at the end, so hold the values rather than the reference.
     */
    public PointF position() {
        return position;
    }

    public float scale() {
        return scale;
    }

    public float rotate() {
        return rotate;
    }

    public float delay() {
        return delay;
    }

    /**
     * Rounds up to whole steps, so with duration 1000, dTime 16 and factor 1 the step count is
     * ceil(62.5) = 63.
     */
    public void setDuration(float duration) {
        this.duration = duration;
        this.stepDuration = (float) Math.ceil(this.duration / (this.getParentTime() * this.factor));
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPosition(PointF position) {
        this.position.x = position.x;
        this.position.y = position.y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setDelay(float delay) {
        this.delay = delay;
        this.stepDelay = (float) Math.ceil(this.delay / (this.getParentTime() * this.factor));
    }

    public boolean isChangePart() {
        return changePart;
    }

    /**
     * Only stores the trigger; the live flag stays false until update sees that the delay has
     * passed.
     */
    public void setChangePart(boolean changePart) {
        this.changePart = false;
        this.defaultChangePart = changePart;
    }

    public boolean isChangeWeapon() {
        return changeWeapon;
    }

    public void setChangeWeapon(boolean changeWeapon) {
        this.changeWeapon = false;
        this.defaultChangeWeapon = changeWeapon;
    }

    public void dealloc() {
    }

    public void startEffect() {
        this.resetEffect();
    }

    /**
     * Rewinds the counters and re-arms the sound; current scale, alpha, rotation and position stay
     * as they are until the next update zeroes them during the delay or loads the from values.
     */
    public void resetEffect() {
        effectTime = 0;
        tmpDelay = 0;
        changePart = false;
        changeWeapon = false;
        this.setEnded(false);
        this.stepDuration = (float) Math.ceil(this.duration / (this.getParentTime() * this.factor));
        this.stepDelay = (float) Math.ceil(this.delay / (this.getParentTime() * this.factor));
        this.playSound = defaultPlaySound;
    }

    /**
     * Pushes both counters far past any realistic step count so later update calls no longer
     * animate; without keepValueAfterEffect the next update zeroes the values.
     */
    public void endOfEffect() {
        effectTime = 1000000;
        tmpDelay = 1000000;
        changePart = false;
        changeWeapon = false;
        this.setEnded(true);
        stepDuration = (float) Math.ceil(duration / (this.getParentTime() * factor));
        stepDelay = (float) Math.ceil(delay / (this.getParentTime() * factor));

        if (keepValueAfterEffect) {
            scale = toScale;
            alpha = toAlpha;
            this.setPosition(toPosition());
            rotate = toRotate;
        }
    }

    public void setFromAlpha(float fromAlpha, float toAlpha) {
        this.setFromAlpha(fromAlpha);
        this.setToAlpha(toAlpha);
    }

    public void setFromScale(float fromScale, float toScale) {
        this.setFromScale(fromScale);
        this.setToScale(toScale);
    }

    public void setFromRotate(float fromRotate, float toRotate) {
        this.setFromRotate(fromRotate);
        this.setToRotate(toRotate);
    }

    public void setFromPosition(PointF fromOPosition, PointF toOPosition) {
        this.setFromPosition(fromOPosition);
        this.setToPosition(toOPosition);
    }

    public void setFromAlpha(float value) {
        fromAlpha = value;
    }

    public void setToAlpha(float value) {
        toAlpha = value;
    }

    public void setFromPosition(PointF value) {
        fromPosition.x = value.x;
        fromPosition.y = value.y;
    }

    public void setToPosition(PointF value) {
        toPosition.x = value.x;
        toPosition.y = value.y;
    }

    public void setFromScale(float value) {
        fromScale = value;
    }

    public void setToScale(float value) {
        toScale = value;
    }

    public void setFromRotate(float value) {
        fromRotate = value;
    }

    public void setToRotate(float value) {
        toRotate = value;
    }

    public void setKeepValueAfterEffect(boolean keepValueAfterEffect) {
        this.keepValueAfterEffect = keepValueAfterEffect;
    }

    public static void resetArray(Vector<Effect> array) {
        for (Effect e : array)
            e.resetEffect();
    }

    /**
     * Call once per frame to advance every effect in the Vector by one step.
     */
    public static void updateArray(Vector<Effect> array) {
        for (Effect e : array)
            e.update();
    }

    public boolean isKeepValueAfterEffect() {
        return keepValueAfterEffect;
    }

    private PointF fromPosition() {
        return new PointF(fromPosition.x, fromPosition.y);
    }

    private PointF toPosition() {
        return new PointF(toPosition.x, toPosition.y);
    }

    public float effectTime() {
        return effectTime;
    }

    public void setEffectTime(float effectTime) {
        this.effectTime = effectTime;
    }

    public float stepDuration() {
        return stepDuration;
    }

    public float stepDelay() {
        return stepDelay;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public int textureIndex() {
        return textureIndex;
    }

    public void setTextureIndex(int textureId) {
        this.textureIndex = textureId;
    }

    public String status() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepDuration(float stepDuration) {
        this.stepDuration = stepDuration;
    }

    public void setStepDelay(float stepDelay) {
        this.stepDelay = stepDelay;
    }

    /**
     * Advances one frame. For example, with fromAlpha 1, toAlpha 0, stepDuration 4 and no delay,
     * alpha goes 0.75, 0.5 and 0.25, then the fourth call snaps it to 0 and marks the effect
     * ended.
     */
    public void update() {
        PointF movePoint = new PointF(0, 0);
        if (tmpDelay >= stepDelay) {
            // First animated step: start from the from values so that a reset or earlier frames
            // leave no trace.
            if (effectTime == 0) {
                scale = fromScale;
                alpha = fromAlpha;
                rotate = fromRotate;
                position.x = fromPosition.x;
                position.y = fromPosition.y;
                changePart = false;
                changeWeapon = false;
            }
            if (effectTime <= stepDuration) {
                // Each step's change is the absolute distance divided by the step count; the sign
                // is chosen below by comparing from and to.
                float deltaAlpha = (float) Math.abs(toAlpha - fromAlpha) / stepDuration;
                float deltaScale = (float) Math.abs(toScale - fromScale) / stepDuration;
                float deltaRotate = (float) Math.abs(toRotate - fromRotate) / stepDuration;

                movePoint.x = (float) Math.abs(toPosition.x - fromPosition.x) / stepDuration;
                movePoint.y = (float) Math.abs(toPosition.y - fromPosition.y) / stepDuration;

                if (fromAlpha > toAlpha) {
                    alpha -= deltaAlpha;
                } else {
                    alpha += deltaAlpha;
                }

                if (fromScale > toScale) {
                    scale -= deltaScale;
                } else {
                    scale += deltaScale;
                }

                if (fromRotate > toRotate) {
                    rotate -= deltaRotate;
                } else {
                    rotate += deltaRotate;
                }

                if (fromPosition.x > toPosition.x) {
                    position.x -= movePoint.x;
                } else {
                    position.x += movePoint.x;
                }

                if (fromPosition.y > toPosition.y) {
                    position.y -= movePoint.y;
                } else {
                    position.y += movePoint.y;
                }

                // Snaps to the exact targets on the last step, so drift from repeated float
                // addition does not remain.
                if (effectTime + 1 >= stepDuration) {
                    position = toPosition();
                    alpha = toAlpha;
                    scale = toScale;
                    rotate = toRotate;
                    this.setEnded(true);
                }

                effectTime += 1;
            }
        }

        tmpDelay += 1;
        // After the animation is over, the values drop to zero unless keepValueAfterEffect asks
        // for them to persist.
        if (effectTime > stepDuration && !keepValueAfterEffect) {
            scale = 0;
            alpha = 0;
            position.x = 0;
            position.y = 0;
            rotate = 0;
        }
        // While the delay is still running, the element is held at zero for all values.
        if (tmpDelay < stepDelay) {
            scale = 0;
            alpha = 0;
            position.x = 0;
            position.y = 0;
            rotate = 0;
        }

        // Triggers are exposed on every frame after the delay, not just once; the caller has to
        // act on the edge itself.
        changePart = (tmpDelay >= stepDelay) ? defaultChangePart : false;
        changeWeapon = (tmpDelay >= stepDelay) ? defaultChangeWeapon : false;

        // Plays at most once per reset, on the first frame after the delay; an effect with zero
        // duration is also marked ended here.
        if (tmpDelay >= stepDelay && playSound) {
            soundManager.playSoundWithKey(soundName, soundManager.soundVolume(), 1, new PointF(0, 0), false, 0, 0);
            playSound = false;
            if (duration == 0) {
                this.setEnded(true);
            }
        }
    }

    /**
     * Jumps straight to the target values without touching the counters, so a later update can
     * still animate from the start.
     */
    public void updateInOneFrame() {
        scale = toScale;
        alpha = toAlpha;
        position = toPosition();
        rotate = toRotate;
        this.setEnded(true);
    }

    /**
     * The sound only plays after the next resetEffect or startEffect, because only those copy
     * defaultPlaySound into playSound.
     */
    public void playSound(String soundName, SingletonSoundManager soundManager) {
        defaultPlaySound = true;
        if (soundName != null) {
            this.soundName = new String(soundName);
        } else {
            this.soundName = null;
        }
        this.soundManager = soundManager;
    }

    /**
     * isWeaponsCamp selects which view's static timing fields drive the step counts.
     */
    private float getParentFactor() {
        return this.isWeaponsCamp ? WeaponsCampView.factor : WeaponsShopView.factor;
    }

    private float getParentTime() {
        return this.isWeaponsCamp ? WeaponsCampView.dTime : WeaponsShopView.dTime;
    }

    public boolean isStartOfShooting() {
        return startShooting;
    }

    public void setStartShooting(boolean startShooting) {
        this.startShooting = startShooting;
    }

    public Effect cloneEffect() {
        return this.copyWithZone();
    }

    /**
     * Copies timing, from and to values, triggers and the shooting flag, then resets the copy;
     * sound settings and status are not carried over.
     */
    public Effect copyWithZone() {
        Effect eff = new Effect((int) this.duration(), (int) this.delay(), keepValueAfterEffect, this.textureIndex(), this.isWeaponsCamp);
        eff.setFromAlpha(fromAlpha, toAlpha);
        eff.setFromPosition(this.fromPosition(), this.toPosition());
        eff.setFromRotate(fromRotate, toRotate);
        eff.setFromScale(fromScale, toScale);
        eff.setChangePart(defaultChangePart);
        eff.setChangeWeapon(defaultChangeWeapon);
        eff.setEnded(ended);
        eff.resetEffect();
        eff.setStartShooting(startShooting);
        return eff;
    }

    /**
     * Adds up the current values of every effect; isEnded stays true only if all effects ended, so
     * an empty Vector gives zeros and true. Because rotation is an int, each += truncates, so
     * adding 0.7 and then 0.6 yields 0, not 1.
     */
    public static EffectFeatures featuresFromEffectArray(Vector<Effect> array) {
        EffectFeatures ft = new EffectFeatures();
        ft.position.x = 0;
        ft.position.y = 0;
        ft.alpha = 0;
        ft.scale = 0;
        ft.rotation = 0;
        ft.isEnded = true;

        for (Effect e : array) {
            ft.position.x += e.position().x;
            ft.position.y += e.position().y;
            ft.alpha += e.alpha();
            ft.scale += e.scale();
            ft.rotation += e.rotate();
            if (!e.isEnded()) {
                ft.isEnded = false;
            }
        }

        return ft;
    }
}
