// Stands in for the Play expansion-file downloader's client stub: connects a client to the
// states its download service reports, while the client shows them.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
	void connect(Context c);

	void disconnect(Context c);
}
