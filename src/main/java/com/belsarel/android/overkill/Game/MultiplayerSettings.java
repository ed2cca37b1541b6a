/*
 * Plain holder of four package-visible float scoring settings, with no behavior.
 */
package com.belsarel.android.overkill.Game;

public class MultiplayerSettings {
	float airstrike_negativeScore;
	float scoreBonus;
	float scoreHitMultiplier;
	float scoreHitMultiplier_blueTeam;
}
