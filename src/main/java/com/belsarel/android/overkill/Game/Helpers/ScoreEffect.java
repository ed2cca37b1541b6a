/*
 * Tracks one score popup (its value, headshot flag, colour, position and place) together with the
 * effects that animate it. update advances every effect once and reports the popup ended only
 * after all of them have ended.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.Color;

import java.util.Vector;

public class ScoreEffect {

	PointF position;
	int score;
	int place;
	Vector<Effect> effectsArray;
	boolean ended;
	boolean headShot;
	private Color color;
	
	public ScoreEffect(int sc, boolean hshot, PointF pos, Color c, Vector<Effect> efArray){
		setScore(sc);
		setPosition(pos);
		effectsArray = efArray;
		ended = false;
		headShot = hshot;
		color = c;
	}
	
	/**
	 * Empties the very vector passed to the constructor, not a copy, then drops it; update must
	 * not run afterwards.
	 */
	public void dealloc(){
		effectsArray.removeAllElements();
		effectsArray = null;
	}
	
	public Vector<Effect> effectArray(){
		return effectsArray;
	}
	
	public boolean ended(){
		return ended;
	}
	
	public Color getColor(){
		return color;
	}
	
	public boolean headShot(){
		return headShot;
	}
	
	public int place(){
		return place;
	}

	public PointF position(){
		return position;
	}
	
	public int score(){
		return score;
	}
	
	public void setPlace(int newPlace){
		place = newPlace;
	}

	public void setPosition(PointF pos){
		position = pos;
	}
	
	public void setScore(int newScore){
		score = newScore;
	}

	public void update(){
		ended = true;
		// With an empty effect list, ended stays true on the first update.
		for (Effect ef : effectsArray) {
			ef.update();
			if (!ef.isEnded()) {
				ended = false;
			}
		}
	}
	
}
