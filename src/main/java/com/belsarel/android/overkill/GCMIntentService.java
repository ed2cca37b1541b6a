/*
 * Receives Google Cloud Messaging (GCM) callbacks and routes each push. While the main activity
 * instance exists, messages go to the shared multiplayer account object. Otherwise a status-bar
 * notification is raised that reopens the activity with the push's extras. New registration IDs
 * are handed to the same account object. `init` checks the device and manifest, then either
 * registers with GCM or re-sends a stored ID on a background task when the server has not recorded
 * it. `destroy` cancels that task and releases GCMRegistrar's resources.
 */
package com.belsarel.android.overkill;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;

import com.belsarel.android.overkill.Game.MultiplayerWebAccount;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

	private final static String TAG = "GCMBaseIntentService";

	public GCMIntentService() 
	{
		// Same sender ID that `init` passes to `GCMRegistrar.register`, so the two must stay in
		// step.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(final Context context, final String error) 
	{
		Log.i(TAG, "Received error: " + error);
	}

	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		// A non-null static activity instance means the app is running, so the push is handled
		// in-app instead of as a notification.
		if(OverkillActivity.instance != null)
		{
			Log.d(TAG, "NOT NULL");
			MultiplayerWebAccount.sharedMultiplayerWebAccount().processIncomingNotification(intent, true, true);
		}else{
			Log.d(TAG, "IS NULL");
			// The whole push intent goes along so its extras reach the activity when the
			// notification is tapped.
			generateNotification(context, (String)intent.getExtras().get("message"), intent );
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) 
	{
		Log.i(TAG, "Device registered: regId = " + regId);
		MultiplayerWebAccount.sharedMultiplayerWebAccount().registerPUSHRegID(regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) 
	{
		// Only logs; no server-side unregistration is done here.
		if (!GCMRegistrar.isRegisteredOnServer(context)) 
		{
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	private static void generateNotification(Context context, String message, Intent intent ) 
	{
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;

		Notification notification = new Notification(icon, message, when);

		String title = "Multiplayer invitation";

		Intent notificationIntent = new Intent(context, OverkillActivity.class);
		notificationIntent.putExtras( intent );
		// Together these flags bring an existing activity instance to the top and deliver the
		// intent to it rather than starting a second copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
		        Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// An earlier push's pending intent is cancelled and a new one made, so it carries only this push's extras.
		PendingIntent intentBack = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		notification.setLatestEventInfo(context, title, message, intentBack);

		// The notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// A fixed id of 0 makes each new push replace the previous notification instead of
		// stacking them.
		notificationManager.notify(0, notification);

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(1000);
	}

	public static void init(final Context context)
	{
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);

		final String regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) 
		{
			// Not yet registered with GCM.
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
		} 
		else 
		{
			// Device is already registered on GCM, check server.
			if (!GCMRegistrar.isRegisteredOnServer(context)) 
			{
				// Try to register again, but not on the UI thread.
				mRegisterTask = new AsyncTask<Void, Void, Void>() 
				{

					@Override
					protected Void doInBackground(Void... params) 
					{

						MultiplayerWebAccount.sharedMultiplayerWebAccount().registerPUSHRegID(regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) 
					{
						// Clearing the field once the task is done means `destroy` has nothing to
						// cancel.
						mRegisterTask = null;
					}

				};

				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Holds the running re-registration task so `destroy` can cancel it; null when none is
	 * running.
	 */
	private static AsyncTask<Void, Void, Void> mRegisterTask;

	public static void destroy(Context context)
	{
		if (mRegisterTask != null) 
		{
			// `cancel(true)` may interrupt the background thread mid-request.
			mRegisterTask.cancel(true);
		}
		GCMRegistrar.onDestroy(context);
	}

}
