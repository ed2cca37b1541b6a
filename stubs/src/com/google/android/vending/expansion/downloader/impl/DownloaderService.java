// Stands in for the Play store's expansion-file download service. Its licence check always
// refuses: no licence server is asked and no key is made, so a missing expansion file is
// reported as not licensed (to the client connected through DownloaderClientMarshaller's stub)
// and never fetched.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w("DownloaderService", "Licence check refused: the expansion files of " + getPackageName()
				+ " are not licensed and are not downloaded");
		sendBroadcast(new Intent(DownloaderClientMarshaller.ACTION_DOWNLOAD_STATE).setPackage(getPackageName())
				.putExtra(DownloaderClientMarshaller.EXTRA_STATE, IDownloaderClient.STATE_FAILED_UNLICENSED));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
