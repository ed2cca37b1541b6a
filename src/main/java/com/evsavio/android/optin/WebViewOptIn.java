/*
 * Builds a plain view intent for the opt-in's url property. No component is named, so the system
 * chooses the app that handles the address.
 */
package com.evsavio.android.optin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An opt-in asked on a web page: its required property "url" is opened in a web view (the
 * device's browser).
 */
public class WebViewOptIn extends OptIn {

    public static final String PROPERTY_URL = "url";

    public WebViewOptIn( JSONObject properties )
            throws JSONException
    {
        super( properties );
    }

    @Override
    public Intent buildIntent( Context context )
    {
        return new Intent( Intent.ACTION_VIEW, Uri.parse( mProperties.optString( PROPERTY_URL ) ) );
    }

    @Override
    protected void validateProperties( JSONObject properties )
            throws JSONException
    {
        // getString throws JSONException when url is missing; the value itself is not checked as
        // an address.
        properties.getString( PROPERTY_URL );
    }
}
