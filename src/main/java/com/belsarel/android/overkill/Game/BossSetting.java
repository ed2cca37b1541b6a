package com.belsarel.android.overkill.Game;

/**
 * Per-level boss options, set and read directly by package code.
 */
public class BossSetting {
	
	boolean bossExist; // if true we using bosses in this level
	int bossSelector; // select boss
	int waveSelector; // select wave
	
}
