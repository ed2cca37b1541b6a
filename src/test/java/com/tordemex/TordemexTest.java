/*
 * Tests the Tordemex event agent and its QueueManager against a local collector server, whose url
 * reaches the agent through a system property set before each test. setOnline fakes network
 * changes the way the system reports them, and the manager must hold urls in an offline queue
 * while there is no network and send them in order once it returns. Other tests cover a failing
 * send, many pause and resume cycles, and stopping the sender thread while it waits between
 * requests.
 */
package com.tordemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TordemexTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CollectorServer collector;

	@Before
	public void startCollector() throws Exception {
		// Port 0 lets the server take any free port, and url() reports the one chosen.
		collector = new CollectorServer(0);
		// Set before start or any QueueManager, so every url points at this collector.
		System.setProperty(Tordemex.URL_PROPERTY, collector.url());
	}

	@After
	public void stopCollector() {
		collector.stop();
	}

	/** Sets the network as the system does: the connectivity state, then its broadcast. */
	private void setOnline(boolean online) {
		// A null active network is what the code under test sees as offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		// The broadcast is what receivers react to, and idling the main looper runs them before
		// this method returns.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A custom event becomes a GET of the collector's url, with the event's name. */
	@Test
	public void customEventReachesTheCollector() throws Exception {
		setOnline(true);
		Tordemex.start(app);
		try {
			Tordemex.customEvent("TO_MEDALSTORE", null);
			// The collector records the request path and query, and poll waits up to 5 seconds for
			// it.
			assertEquals("/event?event=TO_MEDALSTORE", collector.received().poll(5, TimeUnit.SECONDS));
		}
		finally {
			Tordemex.stop();
		}
	}

	/** Offline, urls wait in the database; when the network is back they are sent, in order. */
	@Test
	public void offlineUrlsWaitInTheDatabaseUntilTheNetworkIsBack() throws Exception {
		setOnline(false);
		QueueManager manager = new QueueManager(app);
		manager.start();
		try {
			manager.enqueue(collector.url() + "?event=A");
			manager.enqueue(collector.url() + "?event=B");
			assertEquals(2, manager.getOfflineQueue().size());
			// Nothing may arrive while offline; 300 ms is the window checked.
			assertNull(collector.received().poll(300, TimeUnit.MILLISECONDS));

			setOnline(true);
			assertEquals("/event?event=A", collector.received().poll(5, TimeUnit.SECONDS));
			assertEquals("/event?event=B", collector.received().poll(5, TimeUnit.SECONDS));
			// Both urls have left the database once sent.
			assertEquals(0, manager.getOfflineQueue().size());
		}
		finally {
			manager.stop();
		}
	}

	/** A GET that fails puts the manager offline, and the url waits in the database. */
	@Test
	public void failedSendKeepsTheUrlOffline() throws Exception {
		setOnline(true);
		QueueManager manager = new QueueManager(app);
		manager.start();
		String url = collector.url() + "?event=A";
		// The collector stops after the url is built, so the GET to it fails.
		collector.stop();
		try {
			manager.enqueue(url);
			// Polls every 100 ms for up to 5 seconds until the failed url lands in the offline
			// queue.
			for(int i = 0; i < 50 && manager.getOfflineQueue().size() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(Arrays.asList(url), manager.getOfflineQueue().all());
		}
		finally {
			manager.stop();
		}
	}

	/** After the app has gone to the background and back many times, urls are still sent online. */
	@Test
	public void urlsAreSentOnlineAfterManyPauses() throws Exception {
		setOnline(true);
		QueueManager manager = new QueueManager(app);
		manager.start();
		try {
			// Six background-and-back cycles before sending; a url enqueued afterwards must still
			// go out.
			for(int i = 0; i < 6; i++) {
				manager.pause();
				manager.resume();
			}
			manager.enqueue(collector.url() + "?event=A");
			assertEquals("/event?event=A", collector.received().poll(5, TimeUnit.SECONDS));
		}
		finally {
			manager.stop();
		}
	}

	/** Stopping while the sender waits between two requests ends the sender thread. */
	@Test
	public void stopDuringTheWaitBetweenRequestsEndsTheSender() throws Exception {
		setOnline(true);
		QueueManager manager = new QueueManager(app);
		manager.start();
		manager.enqueue(collector.url() + "?event=A");
		manager.enqueue(collector.url() + "?event=B");
		assertEquals("/event?event=A", collector.received().poll(5, TimeUnit.SECONDS));
		// Spins until the sender has taken every url from the online queue, then stops the
		// manager.
		while(manager.getOnlineQueue().size() > 0) {
			Thread.sleep(1);
		}
		manager.stop();
		// The sender thread is found by its name "TordemexAgent" and must end within 2 seconds of
		// stop.
		for(Thread t : Thread.getAllStackTraces().keySet()) {
			if(t.getName().equals("TordemexAgent")) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
	}
}
