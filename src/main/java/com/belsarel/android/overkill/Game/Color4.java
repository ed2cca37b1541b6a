/*
 * A mutable RGBA holder whose public fields callers set and read directly.
 */
package com.belsarel.android.overkill.Game;

/**
 * RGBA colour as four floats, kept as given (callers pass 0..1).
 */
public class Color4 {

	public float r, g, b, a;

	public Color4(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
