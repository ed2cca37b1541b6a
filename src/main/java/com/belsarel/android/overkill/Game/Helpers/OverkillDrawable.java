/*
 * Shared OpenGL ES 1.x drawing helpers. The constructor picks layout constants for the device
 * class, and the methods use them to draw flat coloured quads, place textures through the matrix
 * stack, and hit-test touches against rectangles. Each draw pushes and pops the model-view matrix,
 * so the caller's transform survives. Colours may be given in 0–1 or in 0–255 units.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;
import android.util.Log;

import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.OverkillActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public class OverkillDrawable {
	
	float retinaScale;	

	String deviceType;
	/**
	 * isInRect uses these to map layout rectangles into touch space: ratio scales first, half of
	 * screenShift.x is subtracted, then deviceScale and deviceTranslate apply.
	 */
	PointF deviceTranslate;
	float deviceScale;
	PointF screenShift;
	float ratio;
	Hashtable<String, Texture2D> dTexts;
	float dTime; // Time between frames
	
	boolean _iPad;
	boolean _iPod4;

	EasyGlyph easyGlyph;
	EasyGlyph easyGlyphSmaller;
	
	/**
	 * Phones get ratio 0.5 × 0.9375 = 0.46875, no device scaling and a 40-unit horizontal shift.
	 * iPads get ratio 1, no shift, and a 0.75 scale offset by (192, 128).
	 */
	public OverkillDrawable() {
		// Setting device type
		if (OverkillActivity.is_iPad()) {
			_iPad = true;
			deviceType = "ipad_";
		} else deviceType = "";
		
		if (_iPad) {
			if ( _iPod4) {
				retinaScale = 15.0f / 16.0f;
				ratio = retinaScale;
				deviceScale = 0.75f;
				deviceTranslate = new PointF(0, 0);
				screenShift = new PointF(15.0f * 8.0f, 0);	
			} else {
				ratio = 1.0f;
				retinaScale = 1.0f;
				deviceTranslate = new PointF(192, 128);
				deviceScale = 0.75f;
				screenShift = new PointF(0, 0);
			}
		} else {
			ratio = .5f * .9375f;
			deviceScale = 1.0f;
			retinaScale = 1.0f;
			deviceTranslate = new PointF(0, 0);
			screenShift = new PointF(5.0f * 8.0f, 0);
		}
			
		// Frame step fixed at 1/30 s, about 0.0333 s.
		dTime = 1.0f / 30.0f;		
		
	}
	
	/**
	 * The rect's left/top becomes the origin, so the strip spans 0 to width in x and -height/2 to
	 * +height/2 in y, and rotation pivots on the middle of the left edge. Only positive angles
	 * rotate; zero or negative angles draw unrotated.
	 */
	public void drawRect(GL10 gl, CGRect rect, float rotation, Color4 color){
		
		// Triangle strip, vertically centred on the rect's origin
		float[] strip = new float[] { 0, 
    			0 - rect.height() / 2.0f, 
    			0 + rect.width(),
    			0 - rect.height() / 2.0f,
    			0, 
    			0 + rect.height() / 2.0f, 
    			0 + rect.width(), 
    			0 + rect.height() / 2.0f };
    	
    	gl.glDisable(GL10.GL_TEXTURE_2D);
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// If r, g or b is above 1, the colour is taken as 0–255, so each is divided by 256 while
		// alpha is used as given; e.g. (255, 128, 0, 1) becomes about (0.996, 0.5, 0, 1).
		if (color.r <= 1 && color.g <= 1 && color.b <= 1)
			gl.glColor4f(color.r, color.g, color.b, color.a);
		else gl.glColor4f(color.r / 256.0f, color.g / 256.0f, color.b / 256.0f, color.a);
    	// Floats are stored as raw bits through an IntBuffer in native order, so glVertexPointer
    	// still reads valid GL_FLOAT data.
    	ByteBuffer byteBuffer = ByteBuffer.allocateDirect(strip.length * 4);
      	byteBuffer.order(ByteOrder.nativeOrder());
      	IntBuffer vertexBuffer = byteBuffer.asIntBuffer();
        int strip1[] = new int[strip.length]; 
        for (int i = 0; i < strip.length; i++) {
            strip1[i] = Float.floatToIntBits(strip[i]);
        }
        vertexBuffer.put(strip1);
      	vertexBuffer.position(0);
      	gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
      	
      	gl.glPushMatrix();
      	gl.glTranslatef(rect.left, rect.top, 0);
      	if (rotation > 0 ) {
      		gl.glRotatef(rotation, 0, 0, 1);
      	}
      	gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      	// Puts back textured drawing, source-factor-one blending and white colour, which drawRect
      	// changed above.
      	gl.glEnable(GL10.GL_TEXTURE_2D);
      	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      	gl.glColor4f(1, 1, 1, 1);
      	
      	gl.glPopMatrix();
    	
    }
	
	public void drawRect(GL10 gl, CGRect rect, Color4 color){
		
		drawRect(gl, rect, 0, color);
		
	}
	
	/**
	 * Bounds are strict, so a point on an edge is outside. On phones a rect at x 100 with width
	 * 200 gives 100 × 0.46875 − 20 = 26.875 < x < 120.625 in both branches, because deviceScale is
	 * 1 and the translation is zero. On iPad the unscaled branch gives 100 × 0.75 + 192 = 267 < x
	 * < 417.
	 */
	boolean isInRect(CGRect rect, PointF point, boolean scaledUseful){
		if (scaledUseful) {
			if((point.x > (rect.x() * ratio - screenShift.x / 2.0)) && (point.x < (rect.x() * ratio - screenShift.x / 2.0 + rect.width() * ratio)) && 
					(point.y > rect.y() * ratio) && (point.y < (rect.y() * ratio + rect.height() * ratio)))
				return true;
			else return false;
		} else {
			if((point.x > ((rect.x() * ratio - screenShift.x / 2.0) * deviceScale + deviceTranslate.x))  && 
					(point.x < ((rect.x() * ratio - screenShift.x / 2.0 + rect.width() * ratio) * deviceScale + deviceTranslate.x)) && 
					(point.y > (rect.y() * ratio) * deviceScale + deviceTranslate.y) && 
					(point.y < ((rect.y() * ratio + rect.height() * ratio) * deviceScale) + deviceTranslate.y))
				return true;
			else return false;
		}
	}
	
	public void placeTexture(GL10 gl, Texture2D texture, PointF point){
		
		placeTexture(gl, texture, point,0, new PointF(1, 1));
		
	}
	
	public void placeTexture(GL10 gl, Texture2D texture, PointF point, float rotation){
		
		placeTexture(gl, texture, point, rotation, new PointF(1, 1));
		
	}
	
	public void placeTexture(GL10 gl, Texture2D texture, PointF point, float rotation, PointF scale){
		
		placeTexture(gl, texture, point, rotation, scale, Types.Alignment.aCenter, new Color4(1, 1, 1, 1));
		
	}
	

	/**
	 * The other overloads default to rotation 0, scale (1, 1), centred alignment and white. The
	 * texture is drawn at the origin, so position, rotation in degrees about z and scale all come
	 * from the matrix, and both rotation and scaling pivot on point. The colour is not reset after
	 * the pop, so later draws inherit the tint.
	 */
	public void placeTexture(GL10 gl, Texture2D texture, PointF point, float rotation, PointF scale, Types.Alignment kAlignment, Color4 color){
			
	    	gl.glPushMatrix();

			gl.glTranslatef(point.x, point.y, 0);
	    	gl.glRotatef(rotation, 0, 0, 1);
	    	gl.glScalef(scale.x, scale.y, 0);
	    	if (color.r <= 1 && color.g <= 1 && color.b <= 1)
	    		gl.glColor4f(color.r, color.g, color.b, color.a);
	    	else gl.glColor4f(color.r / 256.0f, color.g / 256.0f, color.b / 256.0f, color.a);
	    	// A null texture draws nothing and only logs a debug line.
	    	if (texture != null) 
	    		if (kAlignment != Types.Alignment.aCenter) {
	    			texture.drawAtPoint(gl, new PointF(0, 0), kAlignment);
	    		} else texture.drawAtPoint(gl, new PointF(0, 0));
	    	else
	    		Log.d("TODO", "placeTexture() with null texture.");
	    	gl.glPopMatrix();
	    	
	    }

	public void placeTexture(GL10 gl, Texture2D texture, PointF point, PointF scale){
		
		placeTexture(gl, texture, point, 0, scale);
		
	}
	
}
