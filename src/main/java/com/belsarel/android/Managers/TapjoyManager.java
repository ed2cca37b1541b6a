/*
 * Wraps the service's connect singleton: award and spend return the new balance, which
 * updateMedals stores and shows, while action and offer-wall calls pass straight through.
 */
package com.belsarel.android.Managers;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.tapjoy.TapjoyConnect;

/**
 * The OM currency (medals), kept at the currency service, and its offer wall. Each award or
 * spend is answered with the service's balance, which is saved under "MedalCountString" and
 * "okMedals" and handed to the view on screen, so the saved and shown OM follow the service.
 */
public class TapjoyManager {

	private static TapjoyManager instance;

	public static TapjoyManager getInstance() {
		if (instance == null)
			instance = new TapjoyManager();
		return instance;
	}

	/**
	 * awardMedals(0) fetches the balance without changing it.
	 */
	public void awardMedals(int medals) {
		updateMedals(TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(medals));
	}

	/**
	 * Callers have already checked and lowered their own count.
	 */
	public void spendMedals(int medals) {
		updateMedals(TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(medals));
	}

	public void awardAction(String actionId) {
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(actionId);
	}

	public void showTJOffers() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	private void updateMedals(int balance) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setInteger(balance, "MedalCountString");
		defaults.setInteger(balance, "okMedals");
		// Stored values are written before the view is told, so the shown count never runs ahead
		// of the saved one.
		defaults.synchronize();
		// With no activity or view, only the stored balance changes.
		if (OverkillActivity.instance != null && OverkillActivity.instance.view != null)
			OverkillActivity.instance.view.updateMedals(balance);
	}
}
