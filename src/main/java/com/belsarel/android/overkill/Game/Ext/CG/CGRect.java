/*
 * Android RectF subclass built from an origin plus a width and height. setX, setY and setOrigin
 * move the rectangle but keep its size. setWidth, setHeight and setSize keep left and top fixed
 * and move right and bottom.
 */
package com.belsarel.android.overkill.Game.Ext.CG;

import android.graphics.PointF;
import android.graphics.RectF;

public class CGRect extends RectF{

	/**
	 * Example: (10, 20, 30, 40) gives left 10, top 20, right 40 and bottom 60.
	 */
	public CGRect(float x, float y, float w, float h)
	{
		left = x;
		top = y;
		right = x + w;
		bottom = y + h;
	}
	
	public void setHeight(float height)
	{
		bottom = top + height;
	}
	
	public void setX(float x)
	{
		float w = width();
		left = x;
		right = left + w;
	}
	
	public void setY(float y)
	{
		float h = height();
		top = y;
		bottom = top + h;
	}
	
	public float x()
	{
		return left;
	}
	
	public float y()
	{
		return top;
	}
	
	public void setOrigin(PointF p)
	{
		setX(p.x);
		setY(p.y);
	}
	
	public void setSize(PointF sz)
	{
		right = left + sz.x;
		bottom = top + sz.y;
	}

	public void setWidth(float width)
	{
		right = left + width;
	}

}
