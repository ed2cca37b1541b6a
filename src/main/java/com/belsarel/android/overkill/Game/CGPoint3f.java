/*
 * A mutable 3-D point with public fields; getPointAsArray copies them into a new array on each
 * call.
 */
package com.belsarel.android.overkill.Game;

/**
 * Point in three dimensions.
 */
public class CGPoint3f {

	public float x, y, z;

	public CGPoint3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The coordinates in the order x, y, z, as one vertex for glVertexPointer.
	 */
	public float[] getPointAsArray() {
		return new float[] { x, y, z };
	}
}
