/*
 * Helpers for activities; the one here lays a full-screen image over an activity's content.
 */
package com.evsavio.android.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

public class ActivityUtils {

    /**
     * Lays an image over the whole activity, under what it shows next: the image file whose
     * path is the intent's extra <code>pathExtra</code>, or else <code>defaultBackground</code>.
     * Without either, nothing is added. A null <code>scaleType</code> stretches the image.
     */
    public static void addNotificationBackgroundOverlay( Activity activity, String pathExtra,
            Drawable defaultBackground, ImageView.ScaleType scaleType )
    {
        String path = activity.getIntent().getStringExtra( pathExtra );
        // When the extra holds a path, the default is never used: a file that cannot be decoded
        // makes createFromPath return null, and no overlay is added.
        Drawable background = path == null ? defaultBackground : Drawable.createFromPath( path );
        if( background != null )
        {
            ImageView overlay = new ImageView( activity );
            overlay.setImageDrawable( background );
            overlay.setScaleType( scaleType == null ? ImageView.ScaleType.FIT_XY : scaleType );
            // addContentView puts the image on top of the current content, filling it in both
            // directions.
            activity.addContentView( overlay, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
        }
    }
}
