/*
 * Base for opt-in mechanisms, each held as a JSON property object that its subclass validates at
 * construction. toJson(OptIn) wraps the properties as {"type": ..., "properties": ...}, taking the
 * type from a fixed two-entry map between type strings and subclasses. fromJson reverses this by
 * calling the matching subclass's JSONObject constructor through reflection. getIntent adds this
 * serialized form to the subclass-built intent under "optIn.serializedJson", and fromIntent reads
 * the same key back.
 */
package com.evsavio.android.optin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsavio.android.util.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This is a super class representing a mechanism for obtaining opt-in consent from the user,
 * such as a native dialog box or a web view.
 * </p>
 */
public abstract class OptIn {

    protected final JSONObject mProperties;

    public OptIn( JSONObject properties )
            throws JSONException
    {
        // Runs from the superclass constructor, so a subclass's validateProperties sees its own
        // fields still uninitialized.
        validateProperties( properties );

        mProperties = properties;
    }

    public abstract Intent buildIntent( Context context );

    protected abstract void validateProperties( JSONObject properties )
            throws JSONException;

    /**
     * Returns the associated Intent or <code>null</code> if the
     * corresponding Intent could not be created.
     */
    public Intent getIntent( Context context )
    {
        Intent intent;

        try
        {
            intent = buildIntent( context );
            if( intent != null )
            {
                // fromIntent reads this same key to rebuild the opt-in.
                intent.putExtra( "optIn.serializedJson",
                        toJson( this ).toString() );
            }
        }
        catch( JSONException exception )
        {
            Log.e( "OptIn", "Error generating JSON for opt-in Intent",
                    exception );
            // A serialization failure drops the whole intent rather than returning one without the
            // payload.
            intent = null;
        }

        return intent;
    }

    public JSONObject toJson()
    {
        return mProperties;
    }

    public static final String

    JSON_KEY_TYPE = "type",

    JSON_KEY_PROPERTIES = "properties";

    public static final String

    TYPE_NATIVE = "native",

    TYPE_WEBVIEW = "web";

    private static final Map<String, Class<? extends OptIn>> TYPE_CLASSES;

    private static final Map<Class<? extends OptIn>, String> CLASS_TYPES;

    static
    {
        Map<String, Class<? extends OptIn>> map = new HashMap<String, Class<? extends OptIn>>();
        map.put( TYPE_NATIVE, NativeOptIn.class );
        map.put( TYPE_WEBVIEW, WebViewOptIn.class );

        TYPE_CLASSES = Collections.unmodifiableMap( map );

        // Reverse lookup for toJson; inverting is lossless because each class appears under
        // exactly one type.
        CLASS_TYPES = Collections.unmodifiableMap(
                CollectionUtils.invertMap( TYPE_CLASSES ) );
    }

    public static OptIn fromIntent( Intent intent )
            throws JSONException
    {
        String serialized = intent.getStringExtra( "optIn.serializedJson" );
        return fromJson( new JSONObject( serialized ) );
    }

    public static OptIn fromJson( JSONObject json )
            throws JSONException
    {
        // Find the required fields
        String type = json.getString( JSON_KEY_TYPE );

        // Look up the class for the type
        Class<? extends OptIn> optInClass = TYPE_CLASSES.get( type );

        // Get the optional properties
        JSONObject properties = json.isNull( JSON_KEY_PROPERTIES ) ? null :
                json.getJSONObject( JSON_KEY_PROPERTIES );

        // Create the opt-in using the associated constructor
        try
        {
            // Each subclass needs a public constructor taking a JSONObject; properties is null
            // when the key is absent or JSON null.
            return optInClass.getConstructor( JSONObject.class )
                    .newInstance( properties );
        }
        catch( IllegalAccessException exception )
        {
            // Reflection failures become unchecked; a JSONException thrown by validateProperties
            // arrives wrapped in the InvocationTargetException branch.
            throw new RuntimeException( exception );
        }
        catch( InstantiationException exception )
        {
            throw new RuntimeException( exception );
        }
        catch( InvocationTargetException exception )
        {
            throw new RuntimeException( exception );
        }
        catch( NoSuchMethodException exception )
        {
            throw new RuntimeException( exception );
        }
    }

    public static JSONObject toJson( OptIn optIn )
            throws JSONException
    {
        // Create the root object
        JSONObject json = new JSONObject();

        // Add the required 'type' parameter
        json.put( JSON_KEY_TYPE, CLASS_TYPES.get( optIn.getClass() ) );

        // Add the required 'properties' parameter
        json.put( JSON_KEY_PROPERTIES, optIn.toJson() );

        // For example a NativeOptIn yields {"type":"native","properties":{...its mProperties...}}.
        return json;
    }
}
