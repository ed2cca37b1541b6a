// Stands in for the push (GCM) client library's receiver, which the manifest declares: hands
// each push intent to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		GCMBaseIntentService.runIntentInService(context, intent);
	}
}
