/*
 * Parses the text and calls the SDK singleton's handler at once, on the caller's thread; malformed
 * JSON throws JSONException.
 */
package com.evsavio.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the opt-in SDK's server, which is outside: hands the SDK an opt-in, given as the
 * JSON text the server would send.
 */
public class OptInServer {

    public static void handIn( String json )
            throws JSONException
    {
        PCSingleton.getInstance().onOptInReceived( new JSONObject( json ) );
    }
}
