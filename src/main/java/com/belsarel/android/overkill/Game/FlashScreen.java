/*
 * Plays a timed flash over a rectangle. reset starts it, update advances the time by dTime each
 * frame and drives the sound, and draw paints the rectangle. The rectangle stays fully opaque for
 * duration_whiteScreen, then fades out linearly over duration_alphaEffect. ended starts true, so
 * nothing draws or sounds until reset is called.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FlashScreen {
	SingletonSoundManager sharedSoundManager;

	
	CGRect flashRect;
	float alpha;
	float duration_whiteScreen;
	float duration_alphaEffect;
	/**
	 * Set by update or setEnd once the flash is over; while it is true, draw and update do
	 * nothing.
	 */
	boolean ended;
	Color color;
	float time;
	
	public FlashScreen(CGRect frame,Color newColor,float duration_ws,float duration_ae){
		color = newColor;
		flashRect = frame;
		duration_whiteScreen = duration_ws;
		duration_alphaEffect = duration_ae;
		ended = true;
		
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();
		 
	}
	
    private FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        fb.position(0);
        return fb;
    }
    
    public void draw(GL10 gl){
    	if (!ended){
	    	if (time < duration_whiteScreen){
	    		alpha = 1.0f;
	    	}
	    	else{
	    		// With a white phase of 1 and a fade of 2, a time of 2 gives 1 − 1/2 = 0.5 and a
	    		// time of 3 gives 0.
	    		alpha = 1.0f-((time-duration_whiteScreen)/(duration_alphaEffect));
	    	}
	    	
	    	drawRectangle(gl,flashRect, color.red,color.green,color.blue,alpha);
    	}
    }
	
	public void drawRectangle(GL10 gl,CGRect rect, float red, float green, float blue, float alpha){
		float[] vertices = {
			rect.x(), rect.y(), 0.0f,
			rect.x() + rect.width(), rect.y(), 0.0f,
			rect.x(), rect.y() + rect.height(), 0.0f,
			rect.x() + rect.width(), rect.y() + rect.height(), 0.0f
		};
		
		gl.glPushMatrix();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The Color components are divided by 255, so they are expected on a 0–255 scale.
		gl.glColor4f(red/255.0f,green/255.0f,blue/255.0f,alpha);

		
		
        FloatBuffer result = makeFloatBuffer(vertices);
        
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, result);
		
		gl.glPushMatrix();
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
		gl.glPopMatrix();
	}
	
	public void reset(){
		ended = false;
		time = 0.0f;
	}
	
	public void setEnd(){
		ended = true;
		time = 0.0f;
		// Turns the sound volume back up to full even when the flash is cut short.
		sharedSoundManager.setSoundVolume2(1.0f);
		
	}
	
	public void update(float dTime){
		if (!ended){
			// Time is 0 only on the first update after reset, so the sound cue plays once per
			// flash: all sources are silenced, the flash sound plays, and the volume drops to 0.
			if (time == 0.0f){
				sharedSoundManager.setGainToallSources(0);
				sharedSoundManager.playSoundWithKey("flashbang", sharedSoundManager.soundVolume(), 1.0f,new PointF(0.0f,0.0f),false,0.0f,0.0f);
				sharedSoundManager.setSoundVolume2(0.0f);
			}
			if (time < duration_whiteScreen + duration_alphaEffect){
				time += dTime;
				
				// fade the sound back in during the second half of the alpha effect
				if (time >= duration_whiteScreen + duration_alphaEffect/2.0f){
					// The value ramps from 0 to 1 over the last half of the fade; with a white
					// phase of 1 and a fade of 2, a time of 2 gives 0 and a time of 3 gives 1.
					sharedSoundManager.setSoundVolume2((time-duration_whiteScreen)/(duration_alphaEffect/2.0f) - 1.0f);
				}
			}
			else{
				ended = true;
				sharedSoundManager.setSoundVolume2(1.0f);
			}
		}
	}
}
