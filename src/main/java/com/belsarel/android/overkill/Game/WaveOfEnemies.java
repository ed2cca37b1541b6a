/*
 * Holds one int for each enemy difficulty level, with its 13 fields named after the
 * target_difficulty constants in Types, and can copy itself.
 */
package com.belsarel.android.overkill.Game;

public class WaveOfEnemies
{
	int easy;
	int medium;
	int hard;
	int hard2;
	int grenadier_easy;
	int grenadier_medium;
	int grenadier_hard;
	int machinegunner_easy;
	int machinegunner_medium;
	int machinegunner_hard;
	int air_easy;
	int air_medium;
	int radioman_easy;
	
	/**
	 * Copies all 13 fields into a new instance. Because they are ints, the copy is independent, so
	 * changing it leaves this wave unchanged.
	 */
	public WaveOfEnemies cloneWave()
	{
		WaveOfEnemies n = new WaveOfEnemies();
		n.easy = easy;
		n.medium = medium;
		n.hard = hard;
		n.hard2 = hard2;
		n.grenadier_easy = grenadier_easy;
		n.grenadier_medium = grenadier_medium;
		n.grenadier_hard = grenadier_hard;
		n.machinegunner_easy = machinegunner_easy;
		n.machinegunner_medium = machinegunner_medium;
		n.machinegunner_hard = machinegunner_hard;
		n.air_easy = air_easy;
		n.air_medium = air_medium;
		n.radioman_easy = radioman_easy;
		
		return n;
	}
}
