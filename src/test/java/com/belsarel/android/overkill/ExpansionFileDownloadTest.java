/*
 * Robolectric tests of a start without the expansion file. The first test drives the activity's
 * lifecycle and the services GameHost.runServices starts. The second calls the alarm receiver
 * directly and reads the next started service from the application's shadow.
 */
package com.belsarel.android.overkill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belsarel.android.overkill.Game.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileDownloadTest {
	/** Without the expansion file the download service starts; it is refused as unlicensed, which the screen shows, the game does not start, and Cancel leaves. */
	@Test
	public void missingExpansionFileRefusedAsUnlicensed() {
		ActivityController<OverkillActivity> controller = Robolectric.buildActivity(OverkillActivity.class).setup();
		OverkillActivity activity = controller.get();
		// runServices returns the intents it started, and the first of them must name the
		// downloader service.
		List<Intent> started = GameHost.runServices();
		assertEquals(OverkillDownloaderService.class.getName(), started.get(0).getComponent().getClassName());
		// Idling the main looper runs the work posted back to it, and only then does the status
		// text change.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.state_failed_unlicensed), ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
		// A null view is how the test sees that the game never started.
		assertNull(activity.view);

		activity.findViewById(R.id.cancelButton).performClick();
		assertTrue(activity.isFinishing());
		// Takes the activity through the rest of its lifecycle, so nothing is left running after
		// the test.
		controller.pause().stop().destroy();
	}

	/** The downloader's alarm starts the download service again while the file is missing. */
	@Test
	public void alarmStartsTheDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		new OverkillAlarmReceiver().onReceive(app, new Intent());
		// The receiver alone must start the service, with no activity involved.
		assertEquals(OverkillDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
