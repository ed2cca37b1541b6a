/*
 * A plain mutable holder whose public fields WeaponsCampView copies one by one before it queues an
 * opponent's shot for the GL thread.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

/**
 * One shot of the other player, decoded from a received MultiplayerData_shot: its int flags
 * become booleans.
 */
public class ShotsData {

	public boolean isHit, alive, isGrenadeLauncher, renderShotImpact, explosionFromGround, isStraightHit;
	public float damage, scale;
	public PointF position;
	public int index, weapon, unitId;

}
