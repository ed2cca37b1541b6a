/*
 * Turns an opt-in's JSON properties into extras of an intent for NativeOptInActivity, each copied
 * under the same key. validateProperties enforces the four texts with getString, which throws on a
 * missing key. buildIntent copies those texts with optString, and copies the other keys only when
 * they are present, so the activity can tell an absent key from an empty one.
 */
package com.evsavio.android.optin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An opt-in asked in a native dialog box, by NativeOptInActivity. Its properties are the
 * activity's extras: the texts (title, message and both buttons) are required; the background
 * path, server context, theme and colour lists ("#rrggbb" strings) are optional.
 */
public class NativeOptIn extends OptIn {

    private static final String[] REQUIRED_TEXTS = { NativeOptInActivity.EXTRA_TITLE,
            NativeOptInActivity.EXTRA_MESSAGE_TEXT, NativeOptInActivity.EXTRA_ALLOW_BUTTON_TEXT,
            NativeOptInActivity.EXTRA_DISALLOW_BUTTON_TEXT };

    private static final String[] OPTIONAL_TEXTS = { NativeOptInActivity.EXTRA_BACKGROUND_PATH,
            NativeOptInActivity.EXTRA_SERVER_CONTEXT };

    private static final String[] COLORS = { NativeOptInActivity.EXTRA_MESSAGE_BACKGROUND_COLORS,
            NativeOptInActivity.EXTRA_ALLOW_BUTTON_BACKGROUND_COLORS,
            NativeOptInActivity.EXTRA_DISALLOW_BUTTON_BACKGROUND_COLORS };

    public NativeOptIn( JSONObject properties )
            throws JSONException
    {
        super( properties );
    }

    @Override
    public Intent buildIntent( Context context )
    {
        Intent intent = new Intent( context, NativeOptInActivity.class );

        // A missing text would become an empty string here; validateProperties is what makes every
        // text required.
        for( String key : REQUIRED_TEXTS )
        {
            intent.putExtra( key, mProperties.optString( key ) );
        }

        for( String key : OPTIONAL_TEXTS )
        {
            // An absent key adds no extra, so the activity's getStringExtra returns null for it.
            if( mProperties.has( key ) )
            {
                intent.putExtra( key, mProperties.optString( key ) );
            }
        }

        if( mProperties.has( NativeOptInActivity.EXTRA_THEME ) )
        {
            // The theme travels as an int extra. optInt gives 0 for a value that is not a number.
            intent.putExtra( NativeOptInActivity.EXTRA_THEME, mProperties.optInt( NativeOptInActivity.EXTRA_THEME ) );
        }

        for( String key : COLORS )
        {
            JSONArray list = mProperties.optJSONArray( key );
            if( list != null )
            {
                // Example: ["#ff0000", "#00ff00"] becomes an int array of two colours. An empty
                // list gives an empty array, and a value that is not an array is skipped.
                int[] colors = new int[list.length()];
                for( int i = 0; i < colors.length; i++ )
                {
                    // parseColor throws IllegalArgumentException for a string it cannot read,
                    // including the empty string optString returns for a missing entry, and that
                    // ends buildIntent.
                    colors[i] = Color.parseColor( list.optString( i ) );
                }
                intent.putExtra( key, colors );
            }
        }

        return intent;
    }

    @Override
    protected void validateProperties( JSONObject properties )
            throws JSONException
    {
        for( String key : REQUIRED_TEXTS )
        {
            // Only the presence of each text is checked; the value is discarded.
            properties.getString( key );
        }
    }
}
