// Stands in for the OpenFeint leaderboard service's dashboard: no leaderboard service is
// reached, so none opens.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void openLeaderboards() {
		Log.i("Dashboard", "Leaderboards: none opened (no leaderboard service)");
	}
}
