package com.torvotec.utils.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 *
 * Keeps a Facebook session and its requests separated from the Activity that uses it.
 *
 */
public class FBUtils extends FBBaseRequestListener implements DialogListener {

    public static final String LOG_TAG = "FBUtils";
    
    /**
     * Used to create the session, and sent as app_id with wall posts and wall post dialogs.
     */
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    
    Facebook facebook = null;
    
    /**
     * Created on the first getInstance call and then shared, so every caller uses the same
     * Facebook session.
     */
    private static FBUtils utils = null;
    
    /**
     * A new AsyncFacebookRunner is made on each call. Every one wraps the same shared Facebook
     * object.
     */
    private AsyncFacebookRunner getFb() {
        AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
        return mAsyncRunner;
    }
    
    private FBUtils() {
        facebook = new Facebook(FACEBOOK_APP_ID);
    }
    
    public static FBUtils getInstance() {
        if( utils == null ) {
            utils = new FBUtils();
        }
        return utils;
    }
    
    /**
     * The response is only logged, never returned. Exceptions from issuing the request are logged,
     * not rethrown.
     */
    public void getUserPicture( Bundle parameters ) {
        Log.d( LOG_TAG, "Will post to FB wall using these params:" );
        Log.d( LOG_TAG, parameters.toString() );
        
        try {
            getFb().request( "me/picture", parameters, "GET", new FBBaseRequestListener() {
                @Override
                public void onComplete( String response, final Object state ) {
                    Log.i( LOG_TAG, response );
                }
            }, null );
        } catch( Exception e ) {
            Log.e( LOG_TAG, "", e );
        }
        
    }
    
    public boolean isLoggedIn() {
        return facebook.isSessionValid();
    }
    
    /**
     * The listener passed here gets the authorize result. This object's own DialogListener methods
     * are not used.
     */
    public void login( Activity act, String[] permissions, DialogListener listener ) {
    	facebook.authorize( act, permissions, listener );
    }
    
    /**
     * The activity hands on the result of a sign-in that went through another app.
     */
    public void authorizeCallback( int requestCode, int resultCode, Intent data ) {
    	facebook.authorizeCallback( requestCode, resultCode, data );
    }
    
    public void logout( Context ctx, RequestListener listener ) {
    	getFb().logout( ctx, listener );
    }
    
    
    //
    // DialogListener interface
    //
    
    @Override
    public void onComplete( Bundle values ) {
        // These default dialog callbacks only log. They are used when showWallPostDialog gets a
        // null listener.
        Log.d( LOG_TAG, "DialogListener onComplete values=" + values );
    }
    
    @Override
    public void onFacebookError( FacebookError e ) {
        Log.d( LOG_TAG, "DialogListener onFacebookError FacebookError=" + e );
    }
    
    @Override
    public void onError( DialogError e ) {
        Log.d( LOG_TAG, "DialogListener onError DialogError=" + e );
    }
    
    @Override
    public void onCancel() {
        Log.d( LOG_TAG, "DialogListener onCancel" );
    }
    
    /**
     * FBBaseRequestListener callback
     */
    @Override
    public void onComplete( String response, Object state ) {
        Log.d( LOG_TAG, "FBBaseRequestListener onComplete response=" + response );
    }
       
    
    /**
     * This method uploads a photo to user's photos album
     * @param parameters the parameters of the post
     * @param fbBaseRequestListener your own listener you can push as a parameter if you want to receive the results for the request
     */
    public void postPicture( Bundle parameters, FBBaseRequestListener fbBaseRequestListener ) {
        Log.d( LOG_TAG, "Will post a photo to the user's profile." );
    
        // With no listener given, the result goes to this object's onComplete, which only logs the
        // response.
        if( fbBaseRequestListener == null ) { 
           fbBaseRequestListener = this;
        }
    
        try {
            getFb().request( "me/photos", parameters, "POST", fbBaseRequestListener, null );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Post to user's wall.
     * @param parameters the parameters required to post on user's wall. 
     * @param fbBaseRequestListener your own listener you can push as a parameter if you want to receive the results for the request
     */
    public void postToWall( Bundle parameters, FBBaseRequestListener fbBaseRequestListener ) {
        Log.d( LOG_TAG, "Will post to FB wall using these params:" );
        Log.d( LOG_TAG, parameters.toString() );
        // This writes app_id into the caller's Bundle, so the caller sees the extra entry
        // afterwards.
        parameters.putString( "app_id", FACEBOOK_APP_ID );
        if( fbBaseRequestListener == null ) fbBaseRequestListener = this;
            
        try {
            getFb().request( "me/feed", parameters, "POST", fbBaseRequestListener, null );
        } catch( Exception e ) {
            Log.e( LOG_TAG, "", e );
        }
    }

    /**
     * Displays a wall post dialog using the current Facebook session.
     * @param context activity context
     * @param parameters optional parameters to the dialogue
     * @param listener an instance of your listener if you have one
     */
    public void showWallPostDialog( Context context, Bundle parameters, DialogListener listener )
    {
            // A null context does nothing, with no log and no callback.
            if( context != null )
            {
                    if (parameters==null){
                      parameters = new Bundle();
                    }
                    
                    parameters.putString( "app_id", FACEBOOK_APP_ID );
                    // if you passed null as the listener, we will route our logic back to ourselves.
                    if (listener == null) listener = this;
                            
                    facebook.dialog( context, "Stream.publish", parameters, listener );
            }
    }
}
