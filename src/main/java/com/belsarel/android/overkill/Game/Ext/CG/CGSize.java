/*
 * PointF subclass that reads x as width and y as height; each setter changes only its own
 * coordinate.
 */
package com.belsarel.android.overkill.Game.Ext.CG;

import android.graphics.PointF;

public class CGSize extends PointF {
	public CGSize(float x, float y)
	{
		super(x, y);
	}
	public float width()
	{
		return x;
	}
	
	public void setWidth(float w)
	{
		x = w;
	}
	
	public void setHeight(float h)
	{
		y = h;
	}
	
    public float height()
    {				
		return y;
    }
}
