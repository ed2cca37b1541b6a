/*
 * Plain record of one level's name, selection, wave progress and unlock requirements.
 */
package com.belsarel.android.overkill.Game;

public class LevelInfo 
{
	String name;
	boolean selected;
	int waveSelected;
	int wavesCompleted;
	boolean locked;
	int pointsToUnlock;
	int medalsToUnlock;
}
