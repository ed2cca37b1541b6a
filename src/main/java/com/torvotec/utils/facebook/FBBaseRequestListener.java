/*
 * A base for request listeners that logs Facebook errors under FBUtils.LOG_TAG. Subclasses still
 * implement the rest of RequestListener, onComplete among them.
 */
package com.torvotec.utils.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

/**
 * A request listener that logs a failed request; its users handle the answer in onComplete.
 */
public abstract class FBBaseRequestListener implements RequestListener {

    @Override
    public void onFacebookError( FacebookError e, final Object state ) {
        Log.e( FBUtils.LOG_TAG, "Request failed", e );
    }
}
