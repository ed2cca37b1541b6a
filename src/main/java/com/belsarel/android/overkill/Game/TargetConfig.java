/*
 * Serializable holder for a target's shot counts, shot timing, damage, health and RGB color.
 */
package com.belsarel.android.overkill.Game;

import java.io.Serializable;

public class TargetConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	int shotCount;
	int animatedShotCount;
	float pauseBetweenShoots;
	float preparingTimeToShot;
	float damage;
	float health;
	int red;
	int green;
	int blue;
}
