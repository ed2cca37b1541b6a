/*
 * Serializable record that pairs a Texture2D with a draw offset, a use flag and a name.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Ext.Texture2D;

import java.io.Serializable;

public class ForesightTexture implements Serializable {

	private static final long serialVersionUID = 1L;
	Texture2D texture;
	PointF offset;
	boolean useTexture;
	String name;
}
