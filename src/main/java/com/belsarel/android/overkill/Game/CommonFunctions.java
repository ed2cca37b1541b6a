/*
 * Static OpenGL ES 1.0 (GL10) helpers for filled rectangles, tinted text textures and scaled
 * textures, plus a point-in-rectangle test. The draw helpers wrap their work in a matrix push and
 * pop. The rectangle and text helpers end by setting white color and the ONE, ONE_MINUS_SRC_ALPHA
 * blend. Colors are 0 to 255 per channel and divided by 255, while alpha is 0 to 1.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.Texture2D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CommonFunctions {

	private CommonFunctions() {
	}
	
	public static void drawRectangle(GL10 gl, CGRect rect) {
		drawRectangle(gl, rect, 255, 255, 255, 1);
	}
	
	public static void drawRectangle(GL10 gl, CGRect r, float red, float green,
			float blue) {
		drawRectangle(gl, r, red, green, blue, 1);
	}
	
	public static void drawRectangle(GL10 gl, CGRect r, float red, float green,
			float blue, float alpha) {
		
		// Corners in top-left, top-right, bottom-left, bottom-right order let one four-vertex
		// triangle strip cover the rectangle with two triangles.
		float[] vertices = {
			    r.left, r.top, 0.0f,      // top left
			    r.right, r.top,    0.0f,      // top right
			    r.left,  r.bottom,    0.0f,      // bottom left
			    r.right, r.bottom,    0.0f      // bottom right
			};

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(red / 255, green / 255, blue / 255, alpha);
		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer vertexByteBuffer = ByteBuffer
				.allocateDirect(vertices.length * 4);
		// GL reads vertex data from direct, native-order memory.
		vertexByteBuffer.order(ByteOrder.nativeOrder());
		// view the byte buffer as ints
		IntBuffer vertexBuffer = vertexByteBuffer.asIntBuffer();
		// fill the vertexBuffer with the vertices
		int[] verticesInt = new int[vertices.length];
		for (int i = 0; i < vertices.length; i++) {
			// floatToIntBits keeps each float's exact bits, so GL_FLOAT reads the same values
			// through the int view of the buffer.
			verticesInt[i] = Float.floatToIntBits(vertices[i]);
		}
		vertexBuffer.put(verticesInt);
		// set the cursor position to the beginning of the buffer
		vertexBuffer.position(0);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glPushMatrix();
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.f, 1.f, 1.f, 1.f);
		gl.glPopMatrix();
	}
	
	public static void drawText(GL10 gl, Texture2D texture, PointF position,
			Types.Alignment textAlignment, float red, float green, float blue,
			float alpha, PointF scale, float angle) {

		// Straight alpha blending is set only for translucent text; at alpha 1 the current blend
		// is left as is.
		if (alpha < 1) {
			if (alpha < 1) {
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			} else {
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
		
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, 0.0f);
		
		if(angle != 0){
			gl.glRotatef(angle, 0, 0, 1);
		}
		
		if(scale.x != 1 || scale.y != 1)
			gl.glScalef(scale.x, scale.y, 0.0f);
		
		gl.glColor4f(red / 255, green / 255, blue / 255, alpha);

		// Centered text uses the plain drawAtPoint, and any other alignment is passed through.
		if (textAlignment == Types.Alignment.aCenter)
			texture.drawAtPoint(gl, new PointF(0.0f, 0.0f)); // left on center
		else
			texture
					.drawAtPoint(gl, new PointF(0.0f, 0.0f), textAlignment); // with alignment

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.f, 1.f, 1.f, 1.f);
		gl.glPopMatrix();
		
	}
	
	public static void drawTexture(GL10 gl, Texture2D texture, PointF position, PointF scale) {
		
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, 0.0f);
	
		// Scale is applied every time, unlike in drawText.
		gl.glScalef(scale.x, scale.y, 0.0f);
	
		texture.drawAtPoint(gl, new PointF(0.0f, 0.0f));
		
		gl.glPopMatrix();
		
	}
	
	public static boolean isInrect(CGRect rect, CGPoint3f point){
		// Strict comparisons put points on an edge outside, and top must be less than bottom for
		// any point to match.
		return point.x > rect.left && point.x < rect.right && point.y > rect.top && point.y < rect.bottom;
	}
}
