/*
 * Tracks a timed extra (bonus, award, rank or mini bonus) through a time counter that callers
 * raise or lower, a duration, and a defTime that scales percentage. Ranks start inactive and the
 * other types start active. Only the second constructor sets team and bonusName; the first leaves
 * team at 0.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

public class Extra extends Foundation{
  public float time, duration, defTime;
  public PointF position;
  public ExtraType type;
  public String name;
  public String bonusName;
  public boolean active;
  int team;
  
  public Extra(float duration_, float defTime_, String name_, PointF position_, ExtraType type_)
  {
    time = 0;
    // A zero duration means defTime_ becomes the duration and 4 becomes the percentage scale, so
    // Extra(0, 6, ...) gives duration 6 and defTime 4. Otherwise both equal duration_.
    if(duration_ == 0)
    {
      duration = defTime_;
      defTime = 4;
    }
    else
    {  
      duration = duration_;
      defTime = duration_;
    }  
    // A null name stays null instead of being copied.
    if(name_ == null)
      name = null;
    else
      name = new String(name_);
    
    position = position_;
    team = 0;
    type = type_;
    
    //Ranks start inactive
    if(type != ExtraType.kExtra_Rank)
      active = true;
    else
      active = false;
  }
  
  /**
   * defTime is always 4 here, and name_ must be non-null because it is copied with new String.
   */
  public Extra(int team_, float duration_, String name_, String bonusName_, PointF position_, ExtraType type_)
  {
    time = 0;
    duration = duration_;
    defTime = 4;
    name = new String(name_);
    position = position_;
    type = type_;
    active = true;
    team = team_;
    bonusName = bonusName_;
  }
  
  public boolean active(){
    return active;
  }
  
  public String bonusName(){
    return bonusName;
  }
  
  /**
   * Clamped so time never goes below 0; incrementTimeFor has no upper bound.
   */
  public void decrementTimeFor(float delta)
  {
    time -= delta;
    if (time < 0) time = 0;
  }
  
  public float defTime(){
    return defTime;
  }
  
  public float duration(){
    return duration;
  }
  
  public void incrementTimeFor(float delta)
  {
    time += delta;
  }
  
  public String name(){
    return name;
  }
  
  /**
   * Capped at 1: time 2 with defTime 4 gives 0.5, and time 6 gives 1.
   */
  public float percentage(){
    float per = time / defTime;
    return per > 1 ? 1 : per;
  }
  
  @Override
  public PointF position(){
    return position;
  }
  
  public void setActive(boolean active_){
    active = active_;
  }
  
  public void setTime(float time_){
    time = time_;
  }
  
  public void setType(ExtraType type_){
    type = type_;
  }
  
  public int team(){
    return team;
  }
  
  public float time(){
    return time;
  }
  
  public ExtraType type(){
    return type;
  }
  
  public enum ExtraType
  {
    kExtra_Bonus, 
    kExtra_Award, 
    kExtra_Rank,
    kExtra_miniBonus;
  }
}
