/*
 * Holds the one SDK instance. init creates it and stores only the application context, never an
 * activity. Opt-ins from the server go through onOptInReceived into an activity started on that
 * context. The user's answer comes back through setOptInResponse and is read with getOptInState,
 * both synchronized on the instance.
 */
package com.evsavio.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsavio.android.optin.NativeOptInActivity;
import com.evsavio.android.optin.OptIn;
import com.evsavio.android.optin.OptInResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core of the opt-in SDK: asks the user the opt-ins that its server hands in and keeps the
 * answer.
 */
public class PCSingleton {

    private static final String TAG = "PCSingleton";

    private static PCSingleton instance;

    private Context mContext;

    private OptInResponse mOptInResponse;

    /**
     * Makes the one instance on the first call; each call points it at the context's application.
     */
    public static synchronized void init( Context context )
    {
        if( instance == null )
        {
            instance = new PCSingleton();
        }
        instance.mContext = context.getApplicationContext();
    }

    public static synchronized PCSingleton getInstance()
    {
        // Returns null until init has run.
        return instance;
    }

    /**
     * Takes an opt-in from the server, as JSON ({"type": "native" or "web", "properties": {...}}),
     * and starts the activity that asks the user.
     */
    public void onOptInReceived( JSONObject json )
            throws JSONException
    {
        // Needs init first, since mContext is null before it; a JSONException from parsing reaches
        // the caller.
        Intent intent = OptIn.fromJson( json ).getIntent( mContext );
        if( intent != null )
        {
            // NEW_TASK is required because the application context is not an activity.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            mContext.startActivity( intent );
        }
    }

    /**
     * Returns <code>null</code> until the user has answered, then whether the user allowed.
     */
    public synchronized Boolean getOptInState()
    {
        // With no response this gives null rather than false, so callers can tell an unanswered
        // opt-in from a refused one.
        return mOptInResponse == null ? null : mOptInResponse.allowed;
    }

    public synchronized void setOptInResponse( OptInResponse response )
    {
        mOptInResponse = response;
    }

    /**
     * This hook and the two display hooks below only log; they change no state.
     */
    public void onOptInDialogDismissed( OptInResponse response )
    {
        Log.i( TAG, "Opt-in dialog dismissed: " + response );
    }

    public void onNotificationDisplayed( Intent intent )
    {
        Log.i( TAG, "Opt-in displayed: " + intent.getStringExtra( NativeOptInActivity.EXTRA_SERVER_CONTEXT ) );
    }

    public void onNotificationClosed( Intent intent )
    {
        Log.i( TAG, "Opt-in closed: " + intent.getStringExtra( NativeOptInActivity.EXTRA_SERVER_CONTEXT ) );
    }
}
