/*
 * Turns each custom event into a tracking url built on the collector base from the system
 * property, then passes it to one shared QueueManager. start creates and starts that manager once.
 * stop stops it and clears the field. resume and pause pass straight through, so they belong
 * between start and stop.
 */
package com.tordemex;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Sends the game's custom events to the collector server. Each event becomes a tracking url,
 * base?event=name&key=value..., which the QueueManager sends at once while online and keeps in
 * its database while offline. The activity calls start, resume, pause and stop from its own
 * lifecycle.
 */
public class Tordemex {
    /**
     * The system property that holds the collector's base url. Without it the collector is
     * looked for on this machine.
     */
    public static final String URL_PROPERTY = "tordemex.url";
    private static final String DEFAULT_URL = "http://localhost:8642/event";

    /**
     * Only the synchronized start and stop set this field. It is volatile so that customEvent,
     * which takes no lock, sees the current manager.
     */
    private static volatile QueueManager queueManager;

    /**
     * Starts a session with its own QueueManager; stop ends it. Urls that wait in the database
     * are kept from one session to the next.
     */
    public static synchronized void start(Context context) {
        if(queueManager == null) {
            queueManager = new QueueManager(context);
            queueManager.start();
        }
    }

    /**
     * Needs a running session, since the field is non-null only between start and stop.
     */
    public static void resume() {
        queueManager.resume();
    }

    public static void pause() {
        queueManager.pause();
    }

    public static synchronized void stop() {
        queueManager.stop();
        queueManager = null;
    }

    public static void customEvent(String eventName, Map<String, String> params) {
        // The property is read on every event. Example: event "level" with params {score=7} gives
        // base?event=level&score=7, with values encoded by Uri.Builder.
        Uri.Builder url = Uri.parse(System.getProperty(URL_PROPERTY, DEFAULT_URL)).buildUpon()
                .appendQueryParameter("event", eventName);
        if(params != null) {
            for(Map.Entry<String, String> param : params.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // Outside a session, there is nothing to queue the event in: it is dropped.
        QueueManager manager = queueManager;
        // The field is read once into a local, so a concurrent stop cannot clear it between this
        // check and the enqueue.
        if(manager != null) {
            manager.enqueue(url.build().toString());
        }
    }
}
