/*
 * Holds urls in memory and sends them one at a time over HTTP GET from a single background thread
 * named TordemexAgent. The thread takes each url, records it as the current url under a lock,
 * waits so that requests are at least 100 ms apart, and sends only while the manager reports
 * online. A connectivity error calls the manager's error(), which switches to offline and calls
 * convertToOffline, rescuing the queued urls and the current one. The thread is created in onStart
 * and interrupted in onStop; onPause moves everything into the offline queue.
 */
package com.tordemex.queue;

import com.tordemex.TordemexLog;
import com.tordemex.QueueManager;
import com.tordemex.Stateful;
import com.tordemex.util.NetworkConnectivityError;
import com.tordemex.util.NetworkUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class OnlineQueue extends Stateful implements TordemexQueue {
    private final LinkedBlockingQueue<String> mUrls = new LinkedBlockingQueue<String>();
    /**
     * Guards mCurrentUrl, which is shared by the sender thread and convertToOffline.
     */
    private final Object mCurrentUrlSync = new Object();
    
    /**
     * The url taken from mUrls but not yet finished; null when the sender is idle.
     */
    private String mCurrentUrl = null;
    
    private QueueManager queueManager;
    
    private SendThread sender;

    /**
     * Minimum milliseconds between a successful request and the next send attempt.
     */
    private static final long REQUEST_RATE = 100;
    
    private static final String TAG = OnlineQueue.class.getSimpleName();
    
    private class SendThread extends Thread {
        /**
         * Zero, so the first request is not delayed. Updated only after a successful send.
         */
        private long lastSentTimestamp = 0;
        
        public void run() {
            try {
                // Any throwable is caught so the thread logs it before ending.
                runSafe();
            }
            catch(Throwable e) {
                //attempt to log errors
                TordemexLog.e("Unexpected error in OnlineQueue thread.", e);
            }
        }
        
        public void runSafe() {
            String u;
            setName("TordemexAgent");
            
            boolean run = true;
            while(run && !isInterrupted()) {
                try {
                    // Blocks until a url arrives. An interrupt while waiting ends the loop through
                    // the catch below.
                    u = mUrls.take();
                    synchronized(mCurrentUrlSync) {
                        mCurrentUrl = u;
                    }
                    
                    /*
                     * Send url
                     */
                    send(u);
                    
                    // Cleared once send returns, whether the url was sent, skipped or failed.
                    synchronized(mCurrentUrlSync) {
                        mCurrentUrl = null;
                    }
                    changed();
                } 
                catch (InterruptedException e) {
                    run = false; //stop the thread
                }
            }
            // Once the loop ends, the queue stops itself.
            OnlineQueue.this.stop();
        }
        
        public void send(String u) {
            TordemexLog.i(TAG, "Sending HTTP request " + u);
        
            try {
                // Example: last success at 1000 ms, now 1040 ms, so delay is 40 and the thread
                // sleeps 60 ms.
                long delay = System.currentTimeMillis() - lastSentTimestamp;
                if(delay < REQUEST_RATE) {
                    long sleep = REQUEST_RATE - delay;
                    Thread.sleep(sleep);
                }
                
                // isOnline needs the tracker online, this queue active in the manager, and this
                // queue RUNNING.
                if(!isOnline() || isInterrupted()) {
                    dropped(u);
                    TordemexLog.d(TAG, "Offline! Url dropped (was re-queued to offline queue)");
                }
                else {
                    NetworkUtil.httpGet(u);
                    lastSentTimestamp = System.currentTimeMillis();
                    TordemexLog.d(TAG, "Sent HTTP request");
                }
            }
            catch(NetworkConnectivityError ex) {
                TordemexLog.d(TAG, "Failed to send HTTP request.");
                // failed calls the manager's error(), which calls convertToOffline on this thread.
                // mCurrentUrl still holds u at that point, so u goes to the offline queue.
                failed(u, ex);
            }
            catch (InterruptedException e) {
                TordemexLog.d(TAG, "Failed to send HTTP request.");
                dropped(u);
                // Restores the interrupt flag so the while loop's isInterrupted check ends the
                // thread.
                Thread.currentThread().interrupt();
            }
        }

    }
    
    public OnlineQueue(QueueManager queue) {
        this.queueManager = queue;
    }
    
    private void changed() {
        setChanged();
        notifyObservers();
    }
    
    private void dropped(String url) {
    }
    
    /**
     * Failed to send queue. Send connectivity error to manager.
     */
    private void failed(String url, Throwable ex) {
        queueManager.error();
    }
    
    private boolean isOnline() {
        return queueManager.isOnline();
    }
    
    /*
     * Clears all existing queue items and stores them to the
     * passed offlineQueue
     */
    public void convertToOffline(OfflineQueue q) {
        TordemexLog.d(TAG, "convertToOffline()");
        LinkedList<String> m = new LinkedList<String>();
        // The url in flight is enqueued before the drained ones because it was taken earliest,
        // which keeps the original order.
        mUrls.drainTo(m);
        synchronized(mCurrentUrlSync) {
            if(mCurrentUrl != null) {
                q.enqueue(mCurrentUrl);
                mCurrentUrl = null;
            }
        }
        q.enqueue(m);
        changed();
    }
    
    @Override
    public boolean enqueue(String url) {
        TordemexLog.d(TAG, "enqueue(): " + url);
        // mUrls is created without a capacity, so offer does not fail for lack of room.
        boolean r = mUrls.offer(url);
        changed();
        return r;
    }

    @Override
    public boolean enqueue(Collection<String> urls) {
        TordemexLog.d(TAG, "enqueue(Collection)");
        boolean r = mUrls.addAll(urls);
        changed();
        return r;
    }

    @Override
    protected void onPause() {
        // Uses the manager's offline queue, so the urls end up in SQLite.
        convertToOffline(this.queueManager.getOfflineQueue());
    }
    
    @Override
    protected void onStart() {
        TordemexLog.d(TAG, "onStart()");
        // A new thread is created on every start, because a stopped Thread cannot be restarted.
        sender = new SendThread();
        sender.start();
    }

    @Override
    protected void onStop() {
        TordemexLog.d(TAG, "onStop()");
        sender.interrupt();
        sender = null;
    }

    protected void setQueueManager(QueueManager q) {
        this.queueManager = q;
    }
    
    public int size() {
        // Does not count the url currently being sent.
        return mUrls.size();
    }
    
}
