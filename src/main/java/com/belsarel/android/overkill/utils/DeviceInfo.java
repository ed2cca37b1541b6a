/*
 * Reports the display size, which can be overridden by setWidth and setHeight, and derives scale
 * factors that fit a target resolution to the screen. Like the other utilities, it is a
 * replaceable singleton built by create and read through getInstance.
 */
package com.belsarel.android.overkill.utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
	private static DeviceInfo instance;
	
	/**
	 * Zero until set. Any positive value replaces the queried display size.
	 */
	private int height;
	private int width;
	
	private Context appContext;
	
	private DeviceInfo(Context appContext)
	{
		this.appContext = appContext.getApplicationContext();
	}
	
	public static DeviceInfo create(Context appContext)
	{
		if( instance != null )
		{
			instance.shutDown();
		}
		
		instance = new DeviceInfo( appContext );
		return instance;
	}
	
	public static DeviceInfo getInstance()
	{
		return instance;
	}
	
	public int getDisplayHeight()
	{
		if( this.height > 0 )
		{
			return this.height;
		}
		
		// Queried afresh on each call; the result is not stored in the field.
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		
		return height;
	}
	
	public int getDisplayWidth()
	{
		if( this.width > 0 )
		{
			return this.width;
		}
		
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		
		return width;
	}
	
	/**
	 * Example: a 480x320 target on an 800x1280 display takes the landscape branch, so biggest is
	 * 1280 and smallest is 800. That gives scaleWidth = 1280/480 ≈ 2.67 and scaleHeight = 800/320
	 * = 2.5. With keepRatio the result is 2.5 on both axes; without it the result is (2.67, 2.5).
	 */
	public PointF scaleForTarget( float targetWidth, float targetHeight, boolean keepRatio )
	{
		int displayWidth = this.getDisplayWidth();
		int displayHeight = this.getDisplayHeight();
		int biggest,smallest;
		
		// A wider target is matched against the device in landscape orientation
		if(	targetWidth > targetHeight )
		{
			biggest = Math.max( displayWidth, displayHeight);
			smallest = Math.min( displayWidth, displayHeight);
		}else
		{
			// For a square or taller target the pair is swapped, so biggest holds the shorter side
			// and is divided by targetWidth.
			biggest = Math.min( displayWidth, displayHeight);
			smallest = Math.max( displayWidth, displayHeight);
		}

		// Only use the smallest amount to scale, so that the map is always
		// showing the same Area on map, no matter if the resolution is bigger
		PointF scale = new PointF( 1.0f, 1.0f );
		float scaleWidth = biggest / targetWidth;
		float scaleHeight = smallest / targetHeight;
		
		if( keepRatio )
		{
			if( scaleWidth > 1.0f && scaleHeight > 1.0f )
				scale.x = scale.y = Math.max( scaleWidth, scaleHeight );
			
			// Both axes end up with the smaller factor, so the whole target fits inside the
			// display.
			scale.x = scale.y  = Math.min( scaleWidth, scaleHeight );;
		}else
		{
			scale.x = scaleWidth;
			scale.y = scaleHeight;
		}
		
		return scale;
	}
		
	public void setHeight(int height )
	{
		this.height = height;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}

	public void shutDown() {
		this.appContext = null;
		instance = null;
	}	
}
