/*
 * isOnline reads the active network each time it is asked. The receiver calls isOnline afresh on
 * every broadcast and passes the result to whichever listener is set at that moment.
 */
package com.tordemex.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network and, between startTracking and stopTracking,
 * tells the listener of every connectivity broadcast.
 */
public class ConnectivityTracker {
    private final Context context;
    private final ConnectivityManager connectivityManager;
    /**
     * The receiver reads this on the broadcast thread, while setListener may run elsewhere, so the
     * field is volatile.
     */
    private volatile ConnectivityListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The field is copied once, so a listener cleared concurrently is not called after the
            // null check.
            ConnectivityListener l = listener;
            if(l != null) {
                l.onConnectivityChanged(ConnectivityTracker.this, isOnline());
            }
        }
    };

    public ConnectivityTracker(Context c) {
        // The application context serves both the service lookup and the receiver registration.
        this.context = c.getApplicationContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOnline() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that exists
        // but is not connected.
        return info != null && info.isConnected();
    }

    public void setListener(ConnectivityListener l) {
        this.listener = l;
    }

    public void startTracking() {
        // Registers the one receiver; each startTracking needs a matching stopTracking.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopTracking() {
        context.unregisterReceiver(receiver);
    }
}
