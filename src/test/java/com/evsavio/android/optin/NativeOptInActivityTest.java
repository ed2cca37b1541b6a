/*
 * Tests that an opt-in handed in by the server opens NativeOptInActivity, and that the answer
 * given in its dialog reaches PCSingleton and finishes the activity. openOptIn builds a plain host
 * activity, initialises the manager with it, hands in the opt-in JSON, and then builds
 * NativeOptInActivity from the intent the application was asked to start. Each test clicks a
 * button on the latest alert dialog and idles the main looper before reading the opt-in state. The
 * second test recreates the activity first, to check that a fresh dialog is shown and still
 * answers.
 */
package com.evsavio.android.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belsarel.android.Managers.EvsaVioManager;
import com.evsavio.android.OptInServer;
import com.evsavio.android.PCSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeOptInActivityTest {

    /**
     * A native opt-in whose properties give the dialog's title, a message holding an
     * applicationName tag, both button texts and a server context.
     */
    private static final String OPT_IN = "{\"type\":\"native\",\"properties\":{\"title\":\"Offers\","
            + "\"messageText\":\"May <applicationName/> show you offers?\",\"allowButtonText\":\"Allow\","
            + "\"disallowButtonText\":\"Disallow\",\"serverContext\":\"offer-7\"}}";

    /** The lobby sets up the SDK, the server hands in an opt-in, and the activity that asks it opens. */
    private ActivityController<NativeOptInActivity> openOptIn() throws Exception
    {
        Activity lobby = Robolectric.buildActivity( Activity.class ).setup().get();
        EvsaVioManager.Init( lobby );
        OptInServer.handIn( OPT_IN );

        // The hand-in is expected to have started NativeOptInActivity through the application; the
        // next assert fails if another activity was started.
        Intent intent = shadowOf( lobby.getApplication() ).getNextStartedActivity();
        assertEquals( NativeOptInActivity.class.getName(), intent.getComponent().getClassName() );
        return Robolectric.buildActivity( NativeOptInActivity.class, intent ).setup();
    }

    /** The user's answer in the dialog reaches PCSingleton, and the activity closes. */
    @Test
    public void answerReachesTheSdk() throws Exception
    {
        NativeOptInActivity activity = openOptIn().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        // Idling the main looper runs any work the click posted, so the state is read only after
        // it has been set.
        shadowOf( Looper.getMainLooper() ).idle();

        // The negative button is expected to give Boolean.FALSE, and the positive one below
        // Boolean.TRUE.
        assertEquals( Boolean.FALSE, PCSingleton.getInstance().getOptInState() );
        assertTrue( activity.isFinishing() );
    }

    /** Recreated soon after, as on a rotation, the activity asks again, and that answer reaches the SDK. */
    @Test
    public void recreationSurvives() throws Exception
    {
        ActivityController<NativeOptInActivity> controller = openOptIn();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        controller.recreate();

        assertFalse( controller.get().isFinishing() );
        // The recreated activity must build a new dialog rather than keep showing the first one.
        assertNotSame( first, ShadowAlertDialog.getLatestAlertDialog() );
        ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        shadowOf( Looper.getMainLooper() ).idle();
        assertEquals( Boolean.TRUE, PCSingleton.getInstance().getOptInState() );
        assertTrue( controller.get().isFinishing() );
    }
}
