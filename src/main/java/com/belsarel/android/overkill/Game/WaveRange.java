/*
 * Provides fixed storage for 50 ints and 10 BossSetting slots; the constructor fills every boss
 * slot so none is null.
 */
package com.belsarel.android.overkill.Game;

public class WaveRange
{
    public WaveRange() {
    	for (int i=0; i < 10; i++)		{
			  bossWave[i] = new BossSetting();
		}
    }
    
    
	int waveRange_Count;
	int[] waveRange = new int [50]; 
	BossSetting[] bossWave = new BossSetting[10];
	int bossWaveCount;
};
