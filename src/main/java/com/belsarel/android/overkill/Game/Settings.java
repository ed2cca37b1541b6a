/*
 * Holds only the ObstacleType enum, with the values REAL and IMAGINARY.
 */
package com.belsarel.android.overkill.Game;

/**
 * Game-wide setting types.
 */
public class Settings {

	/**
	 * An imaginary obstacle is one that is not really there.
	 */
	public enum ObstacleType {
		REAL,
		IMAGINARY
	}
}
