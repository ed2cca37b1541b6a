/*
 * A one-call wrapper that passes the activity to the SDK singleton's init and keeps no state
 * itself.
 */
package com.belsarel.android.Managers;

import android.app.Activity;

import com.evsavio.android.PCSingleton;

/**
 * Starts the opt-in SDK for the game's activities.
 */
public class EvsaVioManager {

	/**
	 * Sets up the SDK for the activity's application. The SDK is made once, so each onStart may
	 * call this.
	 */
	public static void Init(Activity activity) {
		PCSingleton.init(activity);
	}
}
