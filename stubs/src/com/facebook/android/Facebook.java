// Stands in for the old Facebook Android SDK's session (a sign-in service): sign-in and dialogs
// answer through the listener as a user who accepts would see. Nothing leaves the machine.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {
	private final String appId;
	// Made on this machine when the user signs in; null while signed out.
	private String accessToken = null;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// The permissions are ignored and the listener is told within this call; the SDK first
		// shows a sign-in dialog or activity.
		accessToken = UUID.randomUUID().toString();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/**
	 * The stand-in's sign-in answers at once, so no activity result comes back to it.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The answer names what was posted by an id made on this machine.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i("Facebook", appId + " dialog " + action + " " + parameters);
		Bundle values = new Bundle();
		values.putString("post_id", UUID.randomUUID().toString());
		listener.onComplete(values);
	}

	void endSession() {
		accessToken = null;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
