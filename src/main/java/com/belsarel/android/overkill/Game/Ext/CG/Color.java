/*
 * A mutable RGB holder; the no-argument constructor leaves all three channels at 0.
 */
package com.belsarel.android.overkill.Game.Ext.CG;

/**
 * RGB colour as three floats, kept as given: callers decide the scale (0..1 or 0..255).
 */
public class Color {

	public float red, green, blue;

	public Color() {
	}

	public Color(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
