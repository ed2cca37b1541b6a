/*
 * Counts a delay down by the frame time given to update and raises play once it reaches zero; the
 * flag is never lowered again.
 */
package com.belsarel.android.overkill.Game.Helpers;

public class SoundTiming {

	float timeToPlay;
	String soundName;
	boolean play;
	
	public SoundTiming(String sound, float time){
		soundName = new String(sound);
		timeToPlay = time;
		play = false;
	}

	public boolean play(){
		return play;
	}
	
	public String soundName(){
		return soundName;
	}
	
	public void update(float dTime){
		if (timeToPlay > 0)
			timeToPlay -= dTime;
		
		// A starting delay of zero or less plays on the first update.
		if (timeToPlay <= 0)
			play = true;
	}
	
}
