// Stands in for the push (GCM) client library's registrar: registration makes the id on this
// machine, and the id is kept in the app's preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * Any device reaches the stand-in push service.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws when no receiver of the package takes the push intents, which then could not reach
	 * the service.
	 */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		// Only a receiver for the push action is checked; the library also checks the package's
		// push permission.
		Intent push = new Intent(GCMBaseIntentService.ACTION_RECEIVE).addCategory(packageName).setPackage(packageName);
		if (context.getPackageManager().queryBroadcastReceivers(push, 0).isEmpty())
			throw new IllegalStateException("No receiver for " + GCMBaseIntentService.ACTION_RECEIVE + " in " + packageName);
	}

	/**
	 * An empty string while the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		// The sender ids are ignored: the id is made here and handed straight to the app's
		// service.
		Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		registration.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		GCMBaseIntentService.runIntentInService(context, registration);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/**
	 * The stand-in holds nothing to release.
	 */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
