/*
 * Presents a non-cancelable alert dialog built from intent extras. The title, message and button
 * texts are parsed as HTML, with an applicationName tag replaced by the app's label, and optional
 * color arrays give the message and the buttons a solid or gradient background. The activity is
 * its own button listener: a tap turns into an allow or deny response carrying the server context
 * extra, which goes to the shared singleton before the activity finishes. onStart reports the
 * display to the singleton once per instance. A timestamp saved with the instance state lets a
 * recreated activity finish instead of showing the dialog again.
 */
package com.evsavio.android.optin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.Html.TagHandler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evsavio.android.PCSingleton;
import com.evsavio.android.app.ActivityUtils;
import com.evsavio.android.util.PeriodicTask;

import org.xml.sax.XMLReader;

/**
 * Shows a native dialog box for obtaining opt-in consent from the user.
 */
public class NativeOptInActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * Style resource id; without it onCreate falls back to a translucent, full-screen theme with
     * no title bar.
     */
    public static final String EXTRA_THEME = "theme";

    public static final String EXTRA_TITLE = "title", EXTRA_MESSAGE_TEXT = "messageText",
            EXTRA_ALLOW_BUTTON_TEXT = "allowButtonText", EXTRA_DISALLOW_BUTTON_TEXT = "disallowButtonText";

    /**
     * Each names an int array of colors; one entry gives a flat fill and two or more give a
     * gradient.
     */
    public static final String EXTRA_MESSAGE_BACKGROUND_COLORS = "messageBgColors",
            EXTRA_ALLOW_BUTTON_BACKGROUND_COLORS = "allowButtonBgColors",
            EXTRA_DISALLOW_BUTTON_BACKGROUND_COLORS = "disallowButtonBgColors";

    public static final String EXTRA_BACKGROUND_PATH = "bgPath";
    /**
     * Read only in onClick and passed on unchanged inside the OptInResponse.
     */
    public static final String EXTRA_SERVER_CONTEXT = "serverContext";

    /**
     * Set in onCreate; onClick and onStart use it, and both run after onCreate.
     */
    private PCSingleton singleton;

    /**
     * Instance field, so an activity recreated from saved state starts with false and reports its
     * display again.
     */
    private boolean started;

    private static void applyBackgroundColors( View view, int[] colors )
    {
        // For example {0xFFFF0000} paints flat red, while {0xFFFF0000, 0xFF0000FF} blends from red
        // at the top to blue at the bottom.
        if( colors.length == 1 )
        {
            view.setBackgroundColor( colors[0] );
        }
        else
        {
            Drawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, colors );
            view.setBackgroundDrawable( drawable );
        }
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Only the positive button counts as consent; the dialog cannot be cancelled, so the
        // negative button is the only other way to answer.
        boolean allowed = (which == DialogInterface.BUTTON_POSITIVE);

        Intent intent = getIntent();
        String serverContext = intent.getStringExtra( EXTRA_SERVER_CONTEXT );

        OptInResponse response = new OptInResponse( allowed, serverContext );
        // The response is stored before the dismissal and close callbacks run, so they can read it
        // from the singleton; finish comes last.
        response.setSource( "dialog", singleton.getOptInState() );

        singleton.setOptInResponse( response );
        singleton.onOptInDialogDismissed( response );
        singleton.onNotificationClosed( intent );
        finish();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        singleton = PCSingleton.getInstance();

        // Check if we're recreating this activity from the saved state
        if( savedInstanceState != null )
        {
            // If more than 2 * 60 * 1000 = 120000 ms have passed since the state was saved, the
            // activity finishes; else the dialog is built again. A missing timestamp reads as 0.
            Long lastSaved = savedInstanceState.getLong( "timestamp" );
            if( PeriodicTask.timeHasElapsed( SystemClock.elapsedRealtime(), lastSaved, 2 * 60 * 1000L ) )
            {
                finish();
            }
        }
        // True only when the stale-state check above called finish(), which skips building the
        // dialog.
        if( !isFinishing() )
        {
            Intent intent = getIntent();

            // Theme
            int theme = intent.getIntExtra( EXTRA_THEME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
            // The theme must be set before any view or dialog is created for it to apply.
            setTheme( theme );

            // Background
            ActivityUtils.addNotificationBackgroundOverlay( this, EXTRA_BACKGROUND_PATH, null, null );

            // Tag Handler
            TagHandler tagHandler = new ApplicationNameTagHandler( this );

            AlertDialog.Builder builder = new AlertDialog.Builder( this );

            // Icon
            builder.setIcon( getPackageManager().getApplicationIcon( getApplicationInfo() ) );

            // Title
            builder.setTitle(
                    Html.fromHtml( intent.getStringExtra( EXTRA_TITLE ), null, tagHandler ) );

            // Opt-In Button Text
            builder.setPositiveButton(
                    Html.fromHtml( intent.getStringExtra( EXTRA_ALLOW_BUTTON_TEXT ), null, tagHandler ), this );

            // Decline Button Text
            builder.setNegativeButton(
                    Html.fromHtml( intent.getStringExtra( EXTRA_DISALLOW_BUTTON_TEXT ), null, tagHandler ), this );

            // Cancelable
            builder.setCancelable( false );

            AlertDialog dialog = builder.create();

            // Message Text
            TextView messageView = new TextView( this );
            messageView.setText(
                    Html.fromHtml( intent.getStringExtra( EXTRA_MESSAGE_TEXT ), null, tagHandler ) );
            // Lets links in the HTML message respond to taps.
            messageView.setMovementMethod( LinkMovementMethod.getInstance() );

            // If the colors are defined, apply them
            if( intent.hasExtra( EXTRA_MESSAGE_BACKGROUND_COLORS ) )
            {
                applyBackgroundColors( messageView, intent.getIntArrayExtra( EXTRA_MESSAGE_BACKGROUND_COLORS ) );
            }

            dialog.setView( messageView );

            // The buttons are fetched after show(), because AlertDialog creates its button views
            // only when it is shown.
            dialog.show();

            if( intent.hasExtra( EXTRA_ALLOW_BUTTON_BACKGROUND_COLORS ) )
            {
                applyBackgroundColors( dialog.getButton( DialogInterface.BUTTON_POSITIVE ),
                        intent.getIntArrayExtra( EXTRA_ALLOW_BUTTON_BACKGROUND_COLORS ) );
            }

            if( intent.hasExtra( EXTRA_DISALLOW_BUTTON_BACKGROUND_COLORS ) )
            {
                applyBackgroundColors( dialog.getButton( DialogInterface.BUTTON_NEGATIVE ),
                        intent.getIntArrayExtra( EXTRA_DISALLOW_BUTTON_BACKGROUND_COLORS ) );
            }
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // Uses the same boot-relative clock that onCreate compares against, so changes to the wall
        // clock do not affect the two-minute check.
        outState.putLong( "timestamp", SystemClock.elapsedRealtime() );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // onStart runs each time the activity comes back to the foreground; the flag limits the
        // display callback to the first time.
        if( !started )
        {
            started = true;

            singleton.onNotificationDisplayed( getIntent() );
        }
    }

    private static class ApplicationNameTagHandler implements TagHandler {

        private final Context context;

        private ApplicationNameTagHandler( Context context )
        {
            if( context == null ) throw new NullPointerException( "context cannot be null" );

            this.context = context;
        }

        @Override
        public void handleTag( boolean opening, String tag, Editable output, XMLReader xmlReader )
        {
            if( opening )
            {
                if( tag.equals( "applicationName" ) )
                {
                    // Only opening applicationName tags insert text; closing tags and all other
                    // unknown tags add nothing.
                    output.append( context.getPackageManager().getApplicationLabel( context.getApplicationInfo() ) );
                }
            }
        }
    }
}
