// Stands in for the device that runs the game (Robolectric is the host): it puts the built
// expansion file where the store's install puts it, starts OverkillActivity, and calls the
// renderer as the GL thread of its GLSurfaceView would (Robolectric's GLSurfaceView has no
// surface and never calls its renderer): onSurfaceCreated, onSurfaceChanged, then onDrawFrame
// each frame, with the UI work posted meanwhile run on Robolectric's main looper. Input comes
// as the touch and key events of the device, and the media player plays whatever it is given.
// It runs the services that the app starts, and hands pushes to the app as the push service's
// intents.
package com.belsarel.android.overkill.Game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.google.android.vending.expansion.downloader.Helpers;
import com.tordemex.Tordemex;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

public class GameHost {
	/**
	 * The screen: 1024x768 pixels, landscape.
	 */
	public static final int WIDTH = 1024;
	public static final int HEIGHT = 768;
	/**
	 * The device's storage, kept across starts like a device's; another device (-Dstart.device=NAME)
	 * has its own, and NAME for its ANDROID_ID, as two devices have.
	 */
	static final String DEVICE = System.getProperty("start.device", "");
	static final String STORAGE = "target/device-storage" + DEVICE;
	static final String BUILT_EXPANSION_FILE = "target/main.15.com.belsarel.android.overkill.obb";
	static final long FRAME_MILLIS = 33;
	/**
	 * Real time that the renderer's background thread may take to build a view.
	 */
	static final long LOAD_MILLIS = 60000;
	static final int SONG_MILLIS = 60000;

	public final GL10 gl = StandInGL.create();
	public ActivityController<OverkillActivity> controller;
	public OverkillActivity activity;
	public ES1Renderer renderer;
	/**
	 * Called after each frame, for whoever watches the game.
	 */
	public Runnable afterFrame;
	public int frameCount;
	long loadingSince;

	/**
	 * Installs the expansion file and starts the game, in a new process: without the analytics
	 * session of a game that a failed test left open, nor the match client of an earlier game
	 * (left disconnecting from a game server that is gone, it connects to none until its
	 * timeout). The device's frame rate is measured already, so that a slow host brings no
	 * warning to the shops.
	 */
	public GameHost start() throws Exception {
		ReflectionHelpers.setStaticField(Tordemex.class, "queueManager", null);
		ReflectionHelpers.setStaticField(MultiplayerPhotonClient.class, "instance", null);
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(STORAGE).toAbsolutePath());
		// The device's media player plays any song or sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
		Context context = RuntimeEnvironment.getApplication();
		if (!DEVICE.isEmpty())
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		File installed = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, 15)));
		installed.getParentFile().mkdirs();
		Files.copy(Paths.get(BUILT_EXPANSION_FILE), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
		launch(new Intent(context, OverkillActivity.class));
		NSUserDefaults.standardUserDefaults().setBool(true, "detectionCompleted");
		NSUserDefaults.standardUserDefaults().synchronize();
		return this;
	}

	/**
	 * Starts the activity with the intent, as the launcher or a tapped notification does.
	 */
	public void launch(Intent intent) {
		controller = Robolectric.buildActivity(OverkillActivity.class, intent).setup();
		activity = controller.get();
		renderer = ES1Renderer.instance;
		// The EGLConfig is given as null and the calls run on the test's thread, where a device's
		// GLSurfaceView passes its chosen config from its GL thread.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/**
	 * The game is closed: the activity is paused, stopped and destroyed, and nothing is drawn
	 * until it is launched again. The end of its process would stop the renderer's background
	 * thread; it is let finish its view first, so that it does not go on into the next start.
	 */
	public void end() {
		finishLoading();
		controller.pause().stop().destroy();
		renderer = null;
	}

	/**
	 * Runs the main looper, without drawing, until the renderer's background thread has built
	 * its view, for up to LOAD_MILLIS.
	 */
	void finishLoading() {
		while (loading()) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Draws the frames. One after which the renderer's background thread still builds a view is
	 * not counted: that thread runs as fast as the machine lets it, not by frames, so the wait
	 * for it is bounded by LOAD_MILLIS of real time instead; the frames counted are the game's.
	 */
	public void frames(int count) {
		for (int i = 0; i < count && renderer != null;) {
			renderer.onDrawFrame(gl);
			frameCount++;
			idle();
			relaunchIfRestarted();
			if (afterFrame != null)
				afterFrame.run();
			if (!loading())
				i++;
		}
	}

	boolean loading() {
		if (renderer == null || renderer._loadState == Types.kLoadState_NONE) {
			loadingSince = 0;
			return false;
		}
		if (loadingSince == 0)
			loadingSince = System.currentTimeMillis();
		return System.currentTimeMillis() - loadingSince < LOAD_MILLIS;
	}

	/**
	 * Draws frames until the condition holds; false if it still does not after maxFrames.
	 */
	public boolean framesUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frames(1);
		return condition.getAsBoolean();
	}

	public boolean framesUntilView(Types.View view, int maxFrames) {
		return framesUntil(() -> renderer.viewType() == view, maxFrames);
	}

	void idle() {
		// The main looper's clock moves exactly FRAME_MILLIS per frame, however long the frame
		// took, so timed UI work follows the frame count rather than real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
	}

	/**
	 * The device runs each service that the app started, with its intent, until the service's
	 * own thread (an IntentService's) has handled it; the intents, in order.
	 */
	public static List<Intent> runServices() {
		List<Intent> started = new ArrayList<Intent>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type;
			try {
				type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			if (service.get() instanceof IntentService)
				shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
			// Each service is destroyed as soon as its start is handled, where on a device a plain
			// started Service keeps running until it stops itself or is stopped.
			service.destroy();
			started.add(intent);
		}
		return started;
	}

	/**
	 * The push service hands a push to the device: its receiver gets the push intent with the
	 * push's extras, and starts the app's push service with it.
	 */
	public static void deliver(Map<String, String> push) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName()).setPackage(context.getPackageName());
		for (Map.Entry<String, String> extra : push.entrySet())
			intent.putExtra(extra.getKey(), extra.getValue());
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
	}

	/**
	 * The game asked for a restart (OverkillActivity.restartApp): its process ends and the alarm
	 * starts the activity anew. A new process begins with the classes' first values, so the
	 * renderer's target size is set back to them, and has not been killed.
	 */
	void relaunchIfRestarted() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		if (!activity.isFinishing() || alarms.peekNextScheduledAlarm() == null)
			return;
		// The alarm's trigger time is not waited for: its saved intent is launched at once.
		Intent intent = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		end();
		ES1Renderer.targetWidth = 320;
		ES1Renderer.targetHeight = 480;
		ShadowProcess.clearKilledProcesses();
		launch(intent);
	}

	/**
	 * A tap at a point of the screen, in pixels.
	 */
	public void tap(float x, float y) {
		long time = SystemClock.uptimeMillis();
		// The events go straight to the game's view, skipping Activity.dispatchTouchEvent and the
		// window, and the up event is stamped 50 ms later without the clock moving.
		activity.view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * A finger put down at one point of the screen, moved to another and lifted there.
	 */
	public void drag(float x1, float y1, float x2, float y2) {
		long time = SystemClock.uptimeMillis();
		activity.view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
		activity.view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		activity.view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	/**
	 * A point of the game's portrait layout, turned onto the landscape screen as the renderer's
	 * projection does.
	 */
	public static PointF screen(float x, float y) {
		return new PointF(y * WIDTH / ES1Renderer.targetHeight, HEIGHT - x * HEIGHT / ES1Renderer.targetWidth);
	}

	/**
	 * A tap at a point of the game's portrait layout.
	 */
	public void tapGame(float x, float y) {
		PointF s = screen(x, y);
		tap(s.x, s.y);
	}

	public void key(int keyCode) {
		// These key events have zero down and event times and reach the activity directly, rather
		// than through the window from an input device.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/**
	 * Typed into the text field on screen, or else as key presses to the game.
	 */
	public void type(String text) {
		View focus = dialog() != null ? dialog().getCurrentFocus() : activity.getCurrentFocus();
		// The text is appended to the field at once, without the key events or input connection
		// that a device's keyboard would go through.
		if (focus instanceof EditText)
			((EditText) focus).append(text);
		else
			for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
				activity.dispatchKeyEvent(event);
		idle();
	}

	/**
	 * The dialog on screen, or null.
	 */
	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public void clickButton(String label) {
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = dialog().getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(label)) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new IllegalArgumentException("No button " + label + " on the dialog");
	}
}
