// Stands in for the Tapjoy ad and offer service's client: one shared instance; no ad service is
// reached, so no ad and no offer is shown. The currency account it keeps is the app's own, saved
// on this machine: it holds the points it is told to award and spend.
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance = null;
	private SharedPreferences account;

	public static TapjoyConnect getTapjoyConnectInstance() {
		if (instance == null)
			instance = new TapjoyConnect();
		return instance;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		// The app id and secret key are ignored: nothing connects, and only the local account is
		// opened.
		getTapjoyConnectInstance().account = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i(TAG, "Featured app full-screen ad: none shown (no ad service)");
	}

	public void showOffers() {
		Log.i(TAG, "Offers: none shown (no offer service)");
	}

	public void actionComplete(String actionId) {
		Log.i(TAG, "Action completed: " + actionId);
	}

	/**
	 * Returns the balance after the award.
	 */
	public int awardTapPoints(int points) {
		return setTapPoints(account.getInt("tapPoints", 0) + points);
	}

	/**
	 * Returns the balance after the spend; a spend beyond the balance is refused.
	 */
	public int spendTapPoints(int points) {
		int balance = account.getInt("tapPoints", 0);
		return balance < points ? balance : setTapPoints(balance - points);
	}

	private int setTapPoints(int points) {
		account.edit().putInt("tapPoints", points).commit();
		return points;
	}
}
