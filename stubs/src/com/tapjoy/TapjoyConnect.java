// Stands in for the Tapjoy ad and offer service's client: one shared instance; no ad service is
// reached, so no ad is shown.
package com.tapjoy;

import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance = null;

	public static TapjoyConnect getTapjoyConnectInstance() {
		if (instance == null)
			instance = new TapjoyConnect();
		return instance;
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i(TAG, "Featured app full-screen ad: none shown (no ad service)");
	}
}
