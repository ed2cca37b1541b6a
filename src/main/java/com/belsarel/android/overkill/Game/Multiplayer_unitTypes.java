/*
 * Holds six integer unit-type fields and has no behaviour of its own.
 */
package com.belsarel.android.overkill.Game;

public class Multiplayer_unitTypes {

	   int air_easy;
	   int air_medium;
	   int machinegunner_medium;
	   int grenadier_medium;
	   
	   int medium;
	   int medium_bonus;
}
