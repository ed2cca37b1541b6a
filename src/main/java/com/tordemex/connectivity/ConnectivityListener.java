/*
 * The callback ConnectivityTracker makes, carrying itself and the online state it just read.
 */
package com.tordemex.connectivity;

public interface ConnectivityListener {
    void onConnectivityChanged(ConnectivityTracker t, boolean isOnline);
}
