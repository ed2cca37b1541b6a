/*
 * Serializable holder of two ForesightTexture slots, all filled by the constructor so none is
 * null, plus a muzzle offset and show flag.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import java.io.Serializable;

public class CompositeForesight implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	ForesightTexture[] foresightTexture = new ForesightTexture[2];
	PointF muzzleOffset;
	boolean showMuzzle;
	
	public CompositeForesight() {
		
		for(int i = 0; i < foresightTexture.length; i++){
			foresightTexture[i] = new ForesightTexture();
		}
		
	}
	
}
