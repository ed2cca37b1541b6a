// Stands in for the Play expansion-file downloader's client interface: the activity that shows
// the download is told each state the download service reaches.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
	/**
	 * The licence check refused: the app's expansion files are not given to this device.
	 */
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int newState);
}
