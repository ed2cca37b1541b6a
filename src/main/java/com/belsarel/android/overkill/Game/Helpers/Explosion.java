/*
 * Holds one pending explosion: its type, position, scale, layer, damage and optional screen shake,
 * plus a delay that update counts down. Callers set damage and shake after construction and poll
 * explode() to learn when the delay has run out.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

public class Explosion {
  
  int explosionType;
  PointF position;
  float timeToExplosion;
  boolean explode;
  int layer;
  float scale;
  boolean screenShake;
  float damage;
  boolean hurtingTargets;
  
  //Screenshake vars
  float screenShake_duration; //Screenshake duration
  int screenShake_pixelRange; //Pixel range for shaking
  int screenShake_shakeCount;
  
  public Explosion(int explosionType_, PointF position_, float scale_, float timeToExplosion_, int layer_, boolean hurtingTargets_)
  {
    explosionType = explosionType_;
    position = position_;
    timeToExplosion = timeToExplosion_;
    explode = false;
    layer = layer_;
    scale = scale_;
    screenShake = false;
    damage = 0;
    hurtingTargets = hurtingTargets_;
  }
  
  public Explosion(int explosionType_, PointF position_, float scale_, float timeToExplosion_, boolean hurtingTargets_)
  {
    // Defaults the layer to 0.
    this(explosionType_, position_, scale_, timeToExplosion_, 0, hurtingTargets_);
  }
  
  public float damage() { return damage; }
  public boolean explode() { return explode; }
  public int explosionLayer() { return layer; }
  public float explosionScale() { return scale; }
  public int explosionType() { return explosionType; }
  public boolean isHurtingTargets() { return hurtingTargets; }
  public PointF position() { return position; }
  public boolean screenShake() { return screenShake; }
  public float screenShake_duration() { return screenShake_duration; } //Screenshake duration
  public int screenShake_pixelRange() { return screenShake_pixelRange; } //Pixel range for shaking
  public int screenShake_shakeCount() { return screenShake_shakeCount; }
  
  public void setDamage(float damage_) { damage = damage_; }
  /**
   * Turning shake on cannot be undone here; nothing in this class sets screenShake back to false.
   */
  public void setScreenShakeWithDuration(float duration, int pixelRange, int shakeCount) {
    screenShake = true;
    screenShake_duration = duration;
    screenShake_pixelRange = pixelRange;
    screenShake_shakeCount = shakeCount;
  }
  
  /**
   * With timeToExplosion 0.5, update(0.3) leaves 0.2, and a second update(0.3) gives -0.1 and sets
   * explode. A delay of 0 still needs one update call before explode turns true, and once set it
   * stays true.
   */
  public void update(float delta)
  {
    if (timeToExplosion > 0)
      timeToExplosion -= delta;
    
    if (timeToExplosion <= 0)
      explode = true;
  }
}
