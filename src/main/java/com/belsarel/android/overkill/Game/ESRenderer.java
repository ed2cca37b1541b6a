/*
 * Extends the GLSurfaceView frame callbacks with the game hooks EAGLView forwards: keys, raw and
 * per-point touch phases, pause, the current view type, and several state toggles the renderer
 * exposes.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

//this interface combines the android opengl renderer with view functions used in EAGLView

public interface ESRenderer extends GLSurfaceView.Renderer {
	void render(GL10 gl);
	Types.View viewType();
	void setReleaseForView(int type);
	void accelerometer();
	void setUnloadState(int type);
	boolean keyPressed(int keyCode,KeyEvent event);
	boolean onTouchEvent(MotionEvent event);
	public void touchesBegan(PointF[] touches);
	public void touchesMoved(PointF[] touches);
	public void touchesEnded(PointF[] touches);
	public void touchesCancelled(PointF[] touches);
	public void setWeaponsCampPause(boolean state);
	public boolean resizeFromLayer();
	void pause();
	void saveShopMenu();
}
