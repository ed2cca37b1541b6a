/*
 * Holds one Random and an angle conversion behind a replaceable singleton built by create.
 */
package com.belsarel.android.overkill.utils;

import java.util.Random;

public class Utilities {
	private static Utilities instance;
	private Random random;
	
	private Utilities()
	{
		this.random = new Random();
	}
	
	public static Utilities create()
	{
		if (instance != null)
			instance.shutDown();
		
		instance = new Utilities();
		return instance;
	}
	
	public static Utilities getInstance()
	{
		return instance;
	}
	
	public float RAD_TO_DEG( float radiant )
	{
		// Example: 3.14159265f radians gives 180 degrees.
		return radiant * (180.0f / 3.14159265f);
	}
	
	public int randomInt()
	{
		return Math.abs(random.nextInt());
	}
	
	public void shutDown()
	{
		instance = null;
	}
}
