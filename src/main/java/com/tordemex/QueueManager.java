/*
 * Routes each url to one of two queues: an online queue whose background thread sends it over
 * HTTP, or an offline queue that stores it in SQLite. The choice follows the connectivity tracker
 * and send errors, and every switch moves pending urls into the newly chosen queue. The lifecycle
 * callbacks set the order of use: onStart starts both queues on the offline side, onResume starts
 * tracking and picks a side, onPause falls back to offline and pauses, and onStop detaches the
 * active queue. All public methods synchronize on the manager, and the online queue calls back
 * into error() and isOnline() from its sender thread.
 */
package com.tordemex;

import android.content.Context;

import com.tordemex.connectivity.ConnectivityListener;
import com.tordemex.connectivity.ConnectivityTracker;
import com.tordemex.queue.TordemexQueue;
import com.tordemex.queue.OfflineQueue;
import com.tordemex.queue.OnlineQueue;

public class QueueManager extends Stateful {
	private final OfflineQueue offlineQueue;
	private final OnlineQueue onlineQueue;
	private final ConnectivityTracker connectivityTracker;  
    /**
     * Null before onStart and after onStop; enqueue drops urls while it is null.
     */
    private TordemexQueue activeQueue;
    
    /**
     * Counts every switch of the active queue, including the first one made in onStart. It is
     * reset on every resume.
     */
    private int flapCount = 0;
    /**
     * Example: the switch in onStart plus ten connectivity changes bring flapCount to 11, so a
     * later switch to online is ignored until the next resume.
     */
    private static final int MAX_FLAPS = 10;
    
    private ConnectivityListener connectivityListener = new ConnectivityListener(){
        @Override
        public void onConnectivityChanged(ConnectivityTracker t, boolean isOnline) {
            // The isOnline argument is ignored; networkStatusChanged reads the tracker again.
            networkStatusChanged();
        }
    };
    
    private static final String TAG = QueueManager.class.getSimpleName();

    public QueueManager(Context c) {
        this.offlineQueue = new OfflineQueue(c);
        // The online queue keeps this manager so it can report send errors and ask whether sending
        // is still allowed.
        this.onlineQueue = new OnlineQueue(this);
        this.connectivityTracker = new ConnectivityTracker(c);
    }
    
    public QueueManager(Context c, ConnectivityTracker conn, OfflineQueue qOffline, OnlineQueue qOnline) {
        this.offlineQueue = qOffline;
        this.onlineQueue = qOnline;
        this.connectivityTracker = conn;
    }
    
    /**
     * Moves pending urls out of the queue being left and into the new one, then makes the new one
     * active. After more than MAX_FLAPS switches, the only move still allowed is from online to
     * offline, and pending urls are still moved then.
     */
    private synchronized void changeActiveQueue(TordemexQueue q) {
        TordemexLog.d(TAG, "changeActiveQueue(): " + q.getClass().getSimpleName());
        
        // Asking for the queue that is already active does nothing and is not counted.
        if(this.activeQueue != q) {
            if(flapCount > MAX_FLAPS) {
                if(this.activeQueue == onlineQueue) {
                    // This move does not increment flapCount.
                    this.onlineQueue.convertToOffline(offlineQueue);
                    this.activeQueue = offlineQueue;
                }
            }
            else {
                if(this.activeQueue != q) {
                
                    // Pending urls leave the old queue before the switch, so none are left in the
                    // queue being abandoned. On the first switch activeQueue is null and neither
                    // branch runs.
                    if(this.activeQueue == offlineQueue) {
                        this.offlineQueue.convertToOnline(onlineQueue);
                    }
                    else if(this.activeQueue == onlineQueue) {
                        this.onlineQueue.convertToOffline(offlineQueue);
                    }
                
                    this.activeQueue = q;
                    flapCount++;
                }
            }
        }
    }
    
    public synchronized void enqueue(String url) {
        TordemexLog.d(TAG, "enqueue(): " + url);
        if(activeQueue != null) {
            activeQueue.enqueue(url);
        }
        else {
            // The url is not stored anywhere and is lost.
            TordemexLog.e("Cannot engueue url. Dropped url: " + url, null);
        }
    }   
    
    /**
     * OnlineQueue calls this after a connectivity error. Switching to offline drains the online
     * queue, including the url being sent, into SQLite.
     */
    public synchronized void error() {
        TordemexLog.d(TAG, "error()");
        changeActiveQueue(offlineQueue);
    }
    
    public synchronized ConnectivityTracker getConnectivityTracker() {
        return connectivityTracker;
    }
    
    public synchronized OfflineQueue getOfflineQueue() {
        return offlineQueue;
    }
    
    public synchronized OnlineQueue getOnlineQueue() {
        return onlineQueue;
    }

    /**
     * All three conditions must hold. The sender thread checks this before each request and does
     * not send if it is false.
     */
    public synchronized boolean isOnline() {
    	return  connectivityTracker.isOnline() && 
    			activeQueue == onlineQueue && 
    			onlineQueue.getState() == State.RUNNING;
    }

    public synchronized void networkStatusChanged() {
        TordemexLog.d(TAG, "networkStatusChanged()");
        
        if(connectivityTracker.isOnline()) {
            TordemexLog.d("Switchin to ONLINE queue");
            changeActiveQueue(onlineQueue);
        }
        else {
            TordemexLog.d("Switchin to OFFLINE queue");
            changeActiveQueue(offlineQueue);
        }
        
    }
    
	@Override
    protected synchronized void onPause() {
        TordemexLog.d(TAG, "onPause()");
    	// The switch comes first, while the online queue still holds its urls, so they are written
    	// to SQLite. The listener is removed before tracking stops, so no late callback can switch
    	// back to online.
    	changeActiveQueue(offlineQueue);
    	connectivityTracker.setListener(null);
    	connectivityTracker.stopTracking();
    	onlineQueue.pause();
    	offlineQueue.pause();
    }

	@Override
    protected synchronized void onResume() {
        TordemexLog.d(TAG, "onResume()");
        flapCount = 0;
    	onlineQueue.resume();
    	offlineQueue.resume();
    	// Tracking is started before the listener is attached. The direct call afterwards picks a
    	// side from the current state instead of waiting for a change.
    	connectivityTracker.startTracking();
    	connectivityTracker.setListener(connectivityListener);
    	networkStatusChanged();
    }
    
	@Override
	protected synchronized void onStart() {
        TordemexLog.d(TAG, "onStart()");
		offlineQueue.start();
		onlineQueue.start();
		// Startup always begins on the offline side; the first move to online waits for onResume.
		changeActiveQueue(offlineQueue);
	}

	@Override
	protected synchronized void onStop() {
        TordemexLog.d(TAG, "onStop()");

		// Clearing this first makes any later enqueue drop its url instead of reaching a queue
		// that is being stopped.
		this.activeQueue = null;
		onlineQueue.stop();
		offlineQueue.stop();
	}
    
}
