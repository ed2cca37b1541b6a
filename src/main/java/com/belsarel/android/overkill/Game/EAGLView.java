/*
 * Wraps a single ES1Renderer in a GLSurfaceView, creating and registering it once in initGL. Key,
 * touch, pause, medal and view-type calls are forwarded to that renderer, which does the real
 * work.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belsarel.android.overkill.OverkillActivity;

//This view wraps the renderer for the GLES

public class EAGLView extends GLSurfaceView {
	
	boolean animating = false;
	int animationFrameInterval;
	ESRenderer renderer;
	boolean _iPad;
	
	public EAGLView(Context context) {
		super(context);
		initGL(context);
	}
	
	public EAGLView(Context context,AttributeSet attrs){
		super(context,attrs);
		initGL(context);
	}
	
	public void initGL(Context context){
		// The view must be focusable in touch mode to receive key events after the user has
		// touched it.
		tryToGetFocus();
		// A GLSurfaceView accepts setRenderer only once, so the renderer is created and set only
		// when none exists yet.
		if (renderer == null) {
			renderer = new ES1Renderer(context);
			this.setRenderer(renderer);
		}
		
		animating = false;
		animationFrameInterval = 30;
		_iPad = OverkillActivity.is_iPad();
	}
	
	public boolean keyPressed(int keyCode,KeyEvent event){
		return renderer.keyPressed(keyCode,event);
	}
	
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Return false if back button so we don't dispatch it to the activity:
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        // Otherwise dispatch it along so keyboard shortcuts still work:
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
		// The renderer handles every touch, and its return value decides whether the event counts
		// as consumed.
		return renderer.onTouchEvent(event);
	}
    
    public void pause(){
    	if (renderer != null){
    		renderer.pause();
    	}
    }
    
    public void startAnimation(){
    	if (!animating){
    		animating = true;
    	}
    }
    
    public void stopAnimation(){
    	if (animating){
    		animating = false;
    	}
    }
    
    public void tryToGetFocus(){
    	this.setFocusable(true);
    	this.setFocusableInTouchMode(true);
    }
    
    public void updateMedals(int gameMode)
    {
    	((ES1Renderer)renderer).updateMedals(gameMode);
    }
	
	public Types.View viewType(){
		return renderer.viewType();
	}

}
