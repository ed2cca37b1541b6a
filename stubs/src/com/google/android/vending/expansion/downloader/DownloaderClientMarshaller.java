// Stands in for the Play expansion-file downloader's client side: starts the download service
// only while the main expansion file of the installed version is missing, and hands the states
// the service reports (a broadcast within the app) to the connected client.
package com.google.android.vending.expansion.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	// The service was started; it checks the licence before it would fetch anything.
	public static final int LVL_CHECK_REQUIRED = 1;
	/**
	 * The service's report of a new state, with the state in EXTRA_STATE.
	 */
	public static final String ACTION_DOWNLOAD_STATE = "com.google.android.vending.expansion.downloader.STATE";
	public static final String EXTRA_STATE = "state";

	/**
	 * The stand-in service shows no progress notification, so the intent a notification would
	 * open is not used.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		// Only the main file's presence is checked, not its size and not any patch file.
		if (new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, versionCode))).exists())
			return NO_DOWNLOAD_REQUIRED;
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	/**
	 * While connected, the client is told each state that the service reports.
	 */
	public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
		// The downloaderService class is ignored: states arrive as the service's broadcasts,
		// whereas the library's stub binds to the service.
		return new IStub() {
			private final BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					client.onDownloadStateChanged(intent.getIntExtra(EXTRA_STATE, 0));
				}
			};

			public void connect(Context c) {
				c.registerReceiver(receiver, new IntentFilter(ACTION_DOWNLOAD_STATE), Context.RECEIVER_NOT_EXPORTED);
			}

			public void disconnect(Context c) {
				c.unregisterReceiver(receiver);
			}
		};
	}
}
