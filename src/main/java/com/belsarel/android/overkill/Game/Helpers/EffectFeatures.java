/*
 * Holder for summed effect values built by Effect.featuresFromEffectArray.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

public class EffectFeatures {
    public PointF position = new PointF(0, 0);
    public float alpha, scale;
    public int rotation;
    public boolean isEnded;
}
