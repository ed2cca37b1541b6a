// Stands in for the old Facebook Android SDK's request runner (a sign-in service's graph
// requests): each request is recorded in the log and answered on this machine; nothing leaves it.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Signed in, the answer holds an id made on this machine; signed out, the request gets a
	 * FacebookError.
	 */
	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		Log.i("AsyncFacebookRunner", httpMethod + " " + graphPath + " " + parameters);
		// The listener runs before request returns, on the caller's thread; the SDK's runner
		// answers from a thread of its own.
		if (facebook.isSessionValid())
			listener.onComplete("{\"id\":\"" + UUID.randomUUID() + "\"}", state);
		else
			listener.onFacebookError(new FacebookError("No session: sign in first"), state);
	}

	public void logout(Context context, RequestListener listener) {
		facebook.endSession();
		listener.onComplete("true", null);
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
