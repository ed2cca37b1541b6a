package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate
{
	public PointF ratio = new PointF(0, 0);
	public float screenShift;
	
	Hashtable<String, Texture2D> dTexts;
	Hashtable<String, Vector<Effect>> dShopEffects;
	
	public void drawMultidigitNumber(GL10 gl, int number, PointF position, int alignment, float red, float green, float blue, float alpha, float scale, int maxDigits, int characterSize, boolean showZeros, boolean _showPlus, boolean _showMinus)
	{
		boolean showPlus = (number > 0 && _showPlus);
		boolean showMinus = (number < 0 && _showMinus);
		if(number<0)
			number *= -1;
		
		// Eight places, plus one slot for a sign if either flag is set. The slot is reserved even
		// when no sign ends up drawn, e.g. for zero.
		int numDigits = 8;
		if(_showPlus || _showMinus)
			numDigits ++;
		
		// Each part holds one decimal place: for 1234567, milion=0, oneHundredThousand=1,
		// tenThousand=2, thousands=3, hundreds=4, tens=5, ones=6, decimal=7. Every part is a
		// single digit only while the magnitude stays below 100000000.
		int milion = (int)(number/10000000);
		int oneHundredThousand = (int)((number-(milion*10000000))/1000000);
		int tenThousand = (int)((number-(milion*10000000)-(oneHundredThousand*1000000))/(100000));
		int thousands = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000))/(10000));
		int hundreds = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000))/(1000));
		int tens = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000))/(100));
		int ones = (int)((number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000)-(tens*100))/(10));
		int decimal = (int)(number-(milion*10000000)-(oneHundredThousand*1000000)-(tenThousand*100000)-(thousands*10000)-(hundreds*1000)-(tens*100)-(ones*10));
		
		// calculate digit size
		PointF posShift = new PointF(0,0);
		// Truncated to whole units: characterSize 15 at scale 0.5 gives 7.
		int digitOffsetX = (int)(characterSize * scale);
		
		// Below full opacity the glyphs are faded by the alpha set through glColor4f; at 1 the
		// source color is added unscaled.
		if(alpha < 1)
		{
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else
		{
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		float offsetY=0;
		
		// leading zero digits are not counted
		if(milion==0)
		{
			// After this, numDigits counts the significant places plus the sign slot. The last
			// place always counts, so it is at least 1: 1234567 gives 7, and 5 with _showMinus
			// gives 2.
			numDigits--;
			if(oneHundredThousand==0)
			{
				numDigits--;
				if(tenThousand==0)
				{
					numDigits--;
					if(thousands==0)
					{
						numDigits--;
						if(hundreds==0)
						{
							numDigits--;
							if(tens==0)
							{
								numDigits--;
								if(ones==0)
									numDigits--;
							}
						}
					}
				}
			}
		}
		
		// Alignment 0 centers the run by half its length: 3 digits with characterSize 20 at scale
		// 1 give offsetY = (60 + 1) / 2 = 30.5.
		if(alignment == 0)
			offsetY = ((numDigits * digitOffsetX + 1) / 2.0f);
		
		// Without zero padding the layout shrinks to the significant places. With showZeros,
		// unused leading places up to maxDigits are drawn as 0.
		if(!showZeros && maxDigits > numDigits)
			maxDigits = numDigits;

		gl.glPushMatrix();
		gl.glColor4f(red/255, green/255, blue/255, alpha);
		gl.glTranslatef(0, offsetY, 0);
			
		if(maxDigits>=8)
		{ // ten millions
			// For alignment <= 0, places step downward from one step below position.y, and the
			// last digit ends maxDigits steps below it. For alignment > 0, the last digit sits at
			// position.y and higher places step upward.
			PointF milionPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-7) * digitOffsetX) : -7 * digitOffsetX));
			milionPosition.x += posShift.x;
			milionPosition.y += posShift.y;
			if(milion>0)
				drawNumber(gl, milion,  milionPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  milionPosition, scale);
				else
				{
					// The sign is drawn in the highest empty place and then cleared, so it appears
					// once and only when showZeros is false. When maxDigits was trimmed to
					// numDigits, that place sits directly before the leading digit.
					if(showPlus)
					{
						drawNumber(gl, 11,  milionPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  milionPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF m6 = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-6) * digitOffsetX) : -6 * digitOffsetX));
		m6.x += posShift.x;
		m6.y += posShift.y;
		if (maxDigits>=7)
		{ // millions
			if(oneHundredThousand>0 || milion > 0)
				drawNumber(gl, oneHundredThousand,  m6, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  m6, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  m6, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  m6, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF hundredThousand = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-5) * digitOffsetX) : -5 * digitOffsetX));
		hundredThousand.x += posShift.x;
		hundredThousand.y += posShift.y;
		if (maxDigits>=6)
		{ // hundred thousands
			if(tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, tenThousand,  hundredThousand, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  hundredThousand, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  hundredThousand, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  hundredThousand, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF tenThousandPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-4) * digitOffsetX) : -4 * digitOffsetX));
		tenThousandPosition.x += posShift.x;
		tenThousandPosition.y += posShift.y;
		if (maxDigits>=5)
		{ // ten thousands
			if(thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, thousands,  tenThousandPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  tenThousandPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  tenThousandPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  tenThousandPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF thousandsPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-3) * digitOffsetX) : -3 * digitOffsetX));
		thousandsPosition.x += posShift.x;
		thousandsPosition.y += posShift.y;
		if (maxDigits>=4)
		{ // thousands
			if(hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, hundreds,  thousandsPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  thousandsPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  thousandsPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  thousandsPosition, scale);
						showMinus = false;
					}
				}
			}
		}
		
		PointF hundredsPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-2) * digitOffsetX) : -2 * digitOffsetX));
		hundredsPosition.x += posShift.x;
		hundredsPosition.y += posShift.y;
		if (maxDigits>=3)
		{// hundreds
			if(tens>0 || hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, tens,  hundredsPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  hundredsPosition, scale);
				else
				{
					if(showPlus)
					{
						drawNumber(gl, 11,  hundredsPosition, scale);
						showPlus = false;
					}
					if(showMinus)
					{
						drawNumber(gl, 10,  hundredsPosition, scale);
						showMinus = false;
					}
				}
			}
		}

		PointF tensPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-1) * digitOffsetX) : -1 * digitOffsetX));
		tensPosition.x += posShift.x;
		tensPosition.y += posShift.y;
		if (maxDigits>=2)
		{ // 10s
			if(ones>0 || tens>0 || hundreds>0 || thousands>0 || tenThousand>0 || oneHundredThousand>0 || milion > 0)
				drawNumber(gl, ones,  tensPosition, scale);
			else
			{
				if (showZeros)
					drawNumber(gl, 0,  tensPosition, scale);
				else
				{
					if(showPlus)
						drawNumber(gl, 11,  tensPosition, scale);
					if(showMinus)
						drawNumber(gl, 10,  tensPosition, scale);
				}
			}
		}

		PointF onesPosition = new PointF(position.x,  position.y - (alignment <= 0 ? ((maxDigits-0) * digitOffsetX) : 0));
		onesPosition.x += posShift.x;
		onesPosition.y += posShift.y;
		// ones
		drawNumber(gl, decimal, onesPosition, scale);
		
		gl.glPopMatrix();
		
		// Restores the blend mode and white color that the other draw methods also leave behind.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
	}
	
	public void drawNumber(int number, PointF position, int alignment, boolean showPlus)
	{
		
	}
	
	/**
	 * Draws one glyph from dTexts: 0 to 9 as digits, 10 as "-", 11 as "+". Values 12 and above
	 * draw nothing, and dTexts must hold all these keys.
	 */
	public void drawNumber(GL10 gl, int number, PointF position, float scale)
	{
		// DIGITS --------------------------------
		if(number == 10)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			// This -90 degree turn is why multi-digit numbers are laid out along y.
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get("-").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		if(number == 11)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get("+").drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
		
		if(number <= 9)
		{
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, 0);
			gl.glScalef(scale, scale, 0);
			gl.glRotatef(-90.0f, 0, 0, 1);
			dTexts.get(""+number).drawAtPoint(gl, new PointF(0, 0));
			gl.glPopMatrix();
		}
	}
	
	// Pushes a matrix with the object's transform; the caller draws and pops it.
	public void drawObjectAtPosition(GL10 gl, PointF position, float alpha, float scale, String name)
	{
		// With GL_MODULATE, the alpha from glColor4f multiplies the texture.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE); 
		
		// sum the shop effects attached to this object
		PointF timeShift = new PointF(0, 0);
		float timeAlpha = 0.0f;
		float ts = 0;
		float rot = 0.0f;
		
		// Effect values are deltas added to the base: scale 1 with effects of 0.2 and -0.1 gives
		// 1.1. A name with no entry gets no effects, and the sums are not clamped.
		Vector<Effect> tVector = dShopEffects.get(name);
		if(tVector != null)
		{
			for(Effect effect : tVector)
			{
				timeShift.x += effect.position().x;
				timeShift.y += effect.position().y;
				timeAlpha += effect.alpha();
				ts += effect.scale();
				rot += effect.rotate();
			}
		}
		
		alpha += timeAlpha;
		scale += ts;
		
		// Only the effect offsets are scaled by ratio; the base position is not, and screenShift
		// moves x only. An x sum of 10 with ratio.x 1.5, position.x 100 and screenShift 40 gives
		// 15 + 60 = 75.
		timeShift.x *= ratio.x;
		timeShift.y *= ratio.y;

		timeShift.x += (position.x - screenShift);
		timeShift.y += position.y;

		if(alpha < 1)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		// Translate, then rotate, then scale, so rotation and scaling happen around the object's
		// position. Steps with identity values are skipped.
		gl.glPushMatrix();
		if(!(timeShift.x == 0 && timeShift.y == 0))
			gl.glTranslatef(timeShift.x, timeShift.y, 0);
		if(rot != 0)
			gl.glRotatef(rot, 0.0f, 0.0f, 1.0f);
		if(scale != 1.0f)
			gl.glScalef(scale, scale, 0);
		// Color is set only when alpha differs from 1, so at 1 this relies on the previous draw
		// having left white.
		if(alpha != 1.0f)
			gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
	}

	
	public void drawRectangle(GL10 gl, PointF position1, PointF position2)
	{
		// Two corners on position1.y, then two on position2.y: in triangle-strip order the two
		// triangles cover the rectangle.
		float[] vertices = {
				position2.x, position1.y, 0.0f,
				position1.x, position1.y, 0.0f,
				position2.x, position2.y, 0.0f,
				position1.x, position2.y, 0.0f };
		
		// Texturing is off for a flat 50% white fill. Afterward it is always enabled, whatever its
		// state before.
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f,1.0f,1.0f,0.5f);
		
		// glVertexPointer reads a direct buffer in native byte order. The floats go in as raw int
		// bits, which GL reads back unchanged as GL_FLOAT.
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glPushMatrix();
		// Identity modelview makes the corners absolute coordinates, ignoring the caller's
		// transform; the pop restores it.
		gl.glLoadIdentity();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

	public void drawRectangle(GL10 gl, CGRect position)
	{
		// Strip order (x,y), (x+w,y), (x,y+h), (x+w,y+h) covers the rectangle with two triangles.
		float[] vertices = {
				position.x(), position.y(), 0.0f,
				position.x() + position.width(), position.y(), 0.0f,
				position.x(), position.y() + position.height(), 0.0f,
				position.x() + position.width(), position.y() + position.height(), 0.0f };
		
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
		
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}

	public void drawRectangle(GL10 gl, CGRect position, float r, float g, float b)
	{
		drawRectangle(gl, position, r, g, b, 1.0f);
	}
	/**
	 * r, g and b are 0 to 255; a is 0 to 1.
	 */
	public void drawRectangle(GL10 gl, CGRect position, float r, float g, float b, float a)
	{
		float[] vertices = {
				position.x(), position.y(), 0.0f,
				position.x() + position.width(), position.y(), 0.0f,
				position.x(), position.y() + position.height(), 0.0f,
				position.x() + position.width(), position.y() + position.height(), 0.0f };
		
		gl.glDisable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(r/255.0f, g/255.0f, b/255.0f, a);
		
		ByteBuffer bb= ByteBuffer.allocateDirect(vertices.length*4);
		bb.order(ByteOrder.nativeOrder());        
		IntBuffer vertexBuffer = bb.asIntBuffer();
		int arrI[] = new int[vertices.length];
		for(int i=0; i<vertices.length; i++)
			arrI[i] = Float.floatToIntBits(vertices[i]);
		vertexBuffer.put(arrI);
		vertexBuffer.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		// Unlike the other overloads this does not load identity, so the rectangle follows the
		// current modelview transform.
		gl.glPushMatrix();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);  
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}
	
	/**
	 * text is the lookup key for a prerendered texture in dTexts. An unknown key draws nothing but
	 * still pushes and pops the matrix. r, g and b are 0 to 255, alpha 0 to 1.
	 */
	public void drawText(GL10 gl, String text, PointF point, Types.Alignment a, float r, float g, float b, float alpha, float scale, float rotation)
	{
		if(alpha < 1)
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glPushMatrix();
		gl.glTranslatef(point.x, point.y, 0);
		if(rotation != 0.0f)
			gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		if(scale != 1.0f)
			gl.glScalef(scale, scale, 0.0f);
		gl.glColor4f(r/255, g/255, b/255, alpha);
		// Centered text uses drawAtPoint without an alignment; other alignments are passed
		// through.
		if (a == Types.Alignment.aCenter)
		{
			if(dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0));
		}
		else
		{
			if(text.equals("for secondary ammo buy grenade launcher"))
				Log.d("dictionaryKey", "" + text);
			if(dTexts.get(text) != null)
				dTexts.get(text).drawAtPoint(gl, new PointF(0, 0), a);
		}
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);		
		gl.glPopMatrix();
	}
}
