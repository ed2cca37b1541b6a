/*
 * Holds screen-layout scale and offset values chosen in the constructor from the _iPad flag, and
 * draws through the GL10 fixed pipeline with them. drawRect paints solid-colour quads and
 * placeTexture draws a Texture2D after translate, rotate and scale. isInRect hit-tests touch
 * points against the same layout rectangles, scaled by the same values. Each draw method pushes
 * the matrix, draws, then pops it and puts texturing, blending and colour back to fixed values, so
 * calls can follow one another in any order.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.OverkillActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Drawable {
	
	/**
	 * Used by the non-game branch of isInRect, together with deviceScale, to map layout
	 * coordinates onto touch coordinates.
	 */
	PointF deviceTranslate;
	float deviceScale;
	float retinaScale;
	PointF screenShift;
	/**
	 * Multiplies every layout coordinate, for example 0.46875 when _iPad is false and 1.0 when it
	 * is true.
	 */
	float ratio;
	boolean _iPad;
	boolean _iPod4;
	/**
	 * Fixed frame step of one thirtieth of a second, set in the constructor.
	 */
	float dTime;
	String deviceType = "";
	
	public Drawable(){
		_iPad = OverkillActivity.is_iPad();
		if (_iPad){
			deviceType = "ipad_";
		}
		// Under _iPad the layout keeps its own size, so ratio is 1, and touch mapping uses a 0.75
		// scale plus a (192,128) translate; otherwise ratio is 0.46875 and no extra scale or
		// translate applies.
		if (_iPad){
			if (_iPod4){
				retinaScale = 0.9375f;
				ratio = 0.9375f;
				deviceScale = 0.75f;
				deviceTranslate = new PointF(192.0f,128.0f);
				screenShift = new PointF(80.0f,0.0f);
			}
			else{
				ratio = 1.0f;
				retinaScale = 1.0f;
				deviceTranslate = new PointF(192.0f,128.0f);
				deviceScale = 0.75f;
				screenShift = new PointF(0.0f,0.0f);
			}
		}
		else{
			ratio = 0.46875f;
			deviceScale = 1.0f;
			retinaScale = 1.0f;
			deviceTranslate = new PointF(0.0f,0.0f);
			screenShift = new PointF(40.0f,0.0f);
		}
		dTime = 1.0f/30.0f;
	}
	
	public void drawPreMatchNames(GL10 gl){
		PointF offset = new PointF(0.0f,0.0f);
		if (_iPod4){
			offset = new PointF(-10.0f,-29.0f);
		}
		// X is the layout value times ratio minus half of screenShift.x; with _iPad false, 575 ×
		// 0.46875 − 20 = 249.53125.
		drawRect(gl,new CGRect(575.0f*ratio-screenShift.x/2 + offset.x,522.0f*ratio + offset.y,120.0f*ratio,805.0f*ratio),new Color4(33.0f/255.0f,30.0f/255.0f,32.0f/255.0f,1.0f));
		drawRect(gl,new CGRect((float)(650.0f*ratio-screenShift.x/2.0),312.0f*ratio,37.0f*ratio,361.0f*ratio),new Color4(49.0f/255.0f,45.0f/255.0f,34.0f/255.0f,1.0f));
		drawRect(gl,new CGRect((float)(650.0f*ratio-screenShift.x/2.0),732.0f*ratio,37.0f*ratio,361.0f*ratio),new Color4(49.0f/255.0f,45.0f/255.0f,34.0f/255.0f,1.0f));
	}
	
	public void drawRect(GL10 gl,CGRect rect,float rotation,Color4 color){
		// The quad runs from 0 to width in x and from −height/2 to +height/2 in y, so rect.x is
		// the left edge and rect.y is the vertical centre, which is also the rotation pivot.
		float[] vertices = {
				0.0f, 0.0f-rect.height()/2,
				0.0f+rect.width(), 0.0f-rect.height()/2,
				0.0f, 0.0f+rect.height()/2,
				0.0f+rect.width(),0.0f+rect.height()/2
		};
		gl.glPushMatrix();
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(color.r,color.g,color.b,color.a);

		// GL reads vertex data from native memory, so the buffer must be direct, in native byte
		// order and 4 bytes per value.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		IntBuffer buffer = vbb.asIntBuffer();
		
        // float vertices are passed as their raw bit patterns
        int[] cords = new int[vertices.length];
        int i;     
        for (i = 0; i < vertices.length; i++) {
        	cords[i] = Float.floatToIntBits(vertices[i]);
        }
        buffer.put(cords);
        // Rewinds the buffer so GL reads from the first coordinate and not from the end of what
        // was written.
        buffer.position(0);
		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer);
		
		
		gl.glTranslatef(rect.x(), rect.y(), 0.0f);
		// Only a positive angle rotates; zero or a negative value draws the quad unrotated.
		if (rotation > 0.0f){
			gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		// Puts texturing back on, with GL_ONE as the source blend factor and white as the colour,
		// so the next textured draw is not tinted with this rectangle's colour.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
	}
	
	public void drawRect(GL10 gl,CGRect rect,Color4 color){
		drawRect(gl,rect,0.0f,color);
	}
	
	public boolean isInRect(CGRect rect,PointF point,boolean game){
		boolean result = false;
		// Game rectangles, and the _iPod4 case, are tested in ratio-scaled layout space only; e.g.
		// x 100 and width 200 at ratio 0.46875 with a 40 shift give the range 26.875 to 120.625.
		if (game || _iPod4){
			if (point.x > rect.x()*ratio-screenShift.x/2.0 && point.x < rect.x()*ratio-screenShift.x/2.0 + rect.width()*ratio &&
				point.y > rect.y()*ratio && point.y < rect.y()*ratio + rect.height()*ratio){
					result = true;
			}
		}
		else{
			// The other rectangles also get deviceScale and deviceTranslate; with _iPad, x 100 and
			// width 200 give the range 267 to 417.
			if (point.x > ((rect.x()*ratio-screenShift.x/2.0)*deviceScale + deviceTranslate.x) && point.x < ((rect.x()*ratio-screenShift.x/2.0 + rect.width()*ratio)*deviceScale + deviceTranslate.x) &&
				point.y > (rect.y()*ratio)*deviceScale + deviceTranslate.y && point.y < ((rect.y()*ratio + rect.height()*ratio)*deviceScale + deviceTranslate.y)){
				result = true;
			}
		}
		return result;
	}
	
	public void placeTexture(GL10 gl,Texture2D texture,PointF position){
		placeTexture(gl, texture, position,0.0f,new PointF(1.0f,1.0f));
	}
	
	public void placeTexture(GL10 gl,Texture2D texture,PointF position,float rotation){
		placeTexture(gl, texture, position, rotation,new PointF(1.0f,1.0f));
	}
	
	public void placeTexture(GL10 gl,Texture2D texture,PointF position,float rotation,PointF scale){
		// The aRight default picks the two-argument drawAtPoint in the full overload.
		placeTexture(gl, texture, position,rotation,scale,Types.Alignment.aRight,new Color4(1.0f,1.0f,1.0f,1.0f));
	}
	
	public void placeTexture(GL10 gl,Texture2D texture,PointF position,float rotation,PointF scale,Types.Alignment aligment,Color4 color){
		gl.glPushMatrix();
		// Translate, then rotate, then scale, so the texture is scaled and rotated about its own
		// draw origin before it is moved to position.
		gl.glTranslatef(position.x, position.y,0.0f);
		gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale.x, scale.y, 0.0f);
		gl.glColor4f(color.r,color.g,color.b,color.a);
		if (aligment != Types.Alignment.aRight){
			texture.drawAtPoint(gl, new PointF(0.0f,0.0f),aligment);
		}
		else{
			texture.drawAtPoint(gl, new PointF(0.0f,0.0f));
		}
		gl.glPopMatrix();
		// Colour is not part of the matrix stack, so popping does not restore it; it is reset to
		// white here.
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	}
	
	public void placeTexture(GL10 gl,Texture2D texture,PointF position,PointF scale){
		placeTexture(gl, texture, position, 0.0f, scale);
	}
}
