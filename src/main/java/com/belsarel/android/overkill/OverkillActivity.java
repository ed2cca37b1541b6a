/*
 * Launches the game or, while the main expansion file is missing from the device, downloads it.
 * onCreate sets the shared static state first (instance, screen sizes, the texture-set choice) and
 * starts watching connectivity. It then picks startGame or startDownload by whether the file
 * exists. Only startGame creates view, so the lifecycle and key handlers test view for null to
 * tell the two modes apart. In game mode a main-thread handler services the Photon client every 50
 * ms until onDestroy, and a background thread fills timeIntervalSince1970 from the web service the
 * first time a network is seen.
 */
package com.belsarel.android.overkill;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.EAGLView;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Multiplayer;
import com.belsarel.android.overkill.Game.MultiplayerPhotonClient;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;
import com.belsarel.android.ui.UIAlertView;
import com.flurry.android.FlurryAgent;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.tapjoy.TapjoyConnect;
import com.tordemex.Tordemex;
import com.torvotec.utils.facebook.FBUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

/**
 * The launcher activity. It hosts the GL view (EAGLView, which builds the ES1Renderer) once the
 * main expansion file is on the device, and the download screen (layout main) while it is not.
 */
public class OverkillActivity extends Activity implements IDownloaderClient {

	/**
	 * Set first thing in onCreate, cleared in onDestroy: the singletons and views read it, and
	 * GCMIntentService takes null as "the game is not running".
	 */
	public static OverkillActivity instance;

	/**
	 * Textures made off the GL thread (onNeedLoad), uploaded by ES1Renderer.render on the GL
	 * thread. A Vector, so the loader thread and the GL thread can share it.
	 */
	public static final Vector<Texture2D> texturesToBeLoaded = new Vector<Texture2D>();

	/**
	 * Screen in pixels, width the short side and height the long one.
	 */
	public static float deviceWidth;
	public static float deviceHeight;
	/**
	 * The display as it reports itself.
	 */
	public static int displayWidth;
	public static int displayHeight;

	public static boolean showingAlertView = false;
	/**
	 * When set before onCreate runs, this forces the low-size texture set whatever the saved
	 * lowSizeTexture preference says.
	 */
	public static boolean lowSizeTextureLocked = false;
	public static long startFrameTime = System.currentTimeMillis();

	/**
	 * The "ipad_" texture set and the 768x1024 layout, decided once at start.
	 */
	private static boolean iPad;

	/**
	 * The in-app products: the OM packs 30, 70, 165 and 300, in the order of the medal store.
	 */
	public static class CatalogEntry {
		public String sku;

		public CatalogEntry(String sku) {
			this.sku = sku;
		}
	}

	public static final CatalogEntry[] CATALOG = new CatalogEntry[] {
		new CatalogEntry(Types.kInAppPurchase30Medals),
		new CatalogEntry(Types.kInAppPurchase70Medals),
		new CatalogEntry(Types.kInAppPurchase165Medals),
		new CatalogEntry(Types.kInAppPurchase300Medals)
	};

	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	private static final String TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
	/**
	 * This is the delay between Photon service passes, and each pass reposts itself with it, so
	 * the service runs about 20 times a second (1000 / 50).
	 */
	private static final long PHOTON_SERVICE_INTERVAL_MILLIS = 50;

	public EAGLView view;
	/**
	 * One-shot state the main menu opens in (2 = medal store), read and cleared by the menu.
	 */
	public int goIntoState = 0;
	/**
	 * updateConnected writes this on the main thread at each connectivity change; volatile lets
	 * readers on other threads see the latest value.
	 */
	public volatile boolean isConnected;
	/**
	 * The web service's time in seconds since 1970; 0 until the service has answered.
	 */
	public volatile long timeIntervalSince1970 = 0;

	/**
	 * The ANDROID_ID, set only in startGame, so submitReferralCode sends null for it on the
	 * download screen.
	 */
	private String udid;
	/**
	 * Created with the activity on the main thread, so photonService runs on the main looper.
	 */
	private final Handler handler = new Handler();
	/**
	 * Connects the download screen to the states of the download service; null while the game runs.
	 */
	private IStub downloaderClientStub;

	/**
	 * Each run reposts itself and keeps going until onDestroy removes it; posting it a second time
	 * would double the rate.
	 */
	private final Runnable photonService = new Runnable() {
		public void run() {
			MultiplayerPhotonClient.doServiceIfNeeded();
			handler.postDelayed(this, PHOTON_SERVICE_INTERVAL_MILLIS);
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy; every network change refreshes
	 * isConnected and may start the time fetch.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateConnected();
		}
	};

	public static boolean is_iPad() {
		return iPad;
	}

	/**
	 * The 768x1024 layout is fitted into whatever screen the device has.
	 */
	public static boolean is_hdDevice() {
		return iPad;
	}

	/**
	 * Starts the activity anew in a new process, so that the texture set is chosen again.
	 */
	public static void restartApp() {
		// Precondition: instance must be set, that is, onCreate has run. The local keeps the
		// runnable on this activity even if instance is cleared later.
		final OverkillActivity activity = instance;
		// Posting to the UI thread lets any thread, such as the GL thread, call this.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent restart = new Intent(activity, OverkillActivity.class);
				PendingIntent pending = PendingIntent.getActivity(activity, 0, restart,
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				// The alarm fires 500 ms from now in wall-clock time, after this process is gone,
				// and relaunches the activity.
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending);
				activity.finish();
				// Killing the process, rather than only finishing, drops every static field, so
				// the next onCreate computes iPad again.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// The preferences must exist before the iPad test below reads lowSizeTexture.
		NSUserDefaults.create(this);
		DeviceInfo.create(this);
		Utilities.create();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		// Example: a landscape 800x480 display gives deviceWidth 480 and deviceHeight 800, the
		// same as portrait. The test that follows then picks the ipad set unless lowSizeTexture or
		// lowSizeTextureLocked is set, while a 240x320 display never gets it.
		deviceWidth = Math.min(displayWidth, displayHeight);
		deviceHeight = Math.max(displayWidth, displayHeight);
		// The same display test as the options' HD switch.
		iPad = (displayWidth >= 480 || displayHeight >= 480) && !lowSizeTextureLocked
				&& !NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture");

		TapjoyConnect.requestTapjoyConnect(this, TAPJOY_APP_ID, TAPJOY_SECRET_KEY);
		// Registering before the first updateConnected call means no network change between the
		// two is missed.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateConnected();

		// The expected path of the main expansion file for version code 15; only its existence is
		// checked, not its size or contents.
		String expansionFile = Helpers.generateSaveFileName(this, Helpers.getExpansionAPKFileName(this, true, 15));
		if (new File(expansionFile).exists())
			startGame();
		else
			startDownload();
	}

	/**
	 * Sets up game mode in order: assets, the GL view, the multiplayer client with its service
	 * loop, the device login, then GCM. Only this path sets view and udid.
	 */
	private void startGame() {
		AssetLoader.create(this);

		view = new EAGLView(this);
		setContentView(view);

		Multiplayer.sharedMultiplayer().setMultiplayerPhotonClient(MultiplayerPhotonClient.init());
		// Starts the 50 ms loop. It runs only in game mode, though onDestroy removes it in both
		// modes.
		handler.post(photonService);

		udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		MultiplayerWebAccount.sharedMultiplayerWebAccount().addLoginInformationUDID(udid);

		GCMIntentService.init(this);
	}

	/**
	 * The store installs the expansion file with the app; where it is missing, the download
	 * service is started to fetch it, and the download screen shows its state instead of the game.
	 */
	private void startDownload() {
		// The download screen takes the place of the game, and view stays null.
		setContentView(R.layout.main);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The stub is created here, connected in onStart (which follows onCreate) and disconnected
		// in onStop.
		downloaderClientStub = DownloaderClientMarshaller.CreateStub(this, OverkillDownloaderService.class);
		try {
			// The intent brings the user back to this activity from the download service; if no
			// download is required, the service is not started.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(this, new Intent(this, OverkillActivity.class),
					OverkillDownloaderService.class);
		} catch (NameNotFoundException e) {
			// A missing package is only logged, and the download screen stays without a running
			// download.
			e.printStackTrace();
		}
	}

	/**
	 * A refused licence ends the download: the screen says so, and Cancel leaves.
	 */
	public void onDownloadStateChanged(int newState) {
		// All other states, progress and completion included, leave the screen unchanged.
		if (newState == IDownloaderClient.STATE_FAILED_UNLICENSED)
			((TextView) findViewById(R.id.statusText)).setText(R.string.state_failed_unlicensed);
	}

	private void updateConnected() {
		// getActiveNetworkInfo returns null when there is no network, which counts as not
		// connected.
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		isConnected = network != null && network.isConnected();
		// The time is fetched only until one answer has stored it. Each connection change while it
		// is still 0 starts another attempt.
		if (isConnected && timeIntervalSince1970 == 0)
			fetchServerTime();
	}

	/**
	 * The web service's clock, from the Date of its answer.
	 */
	private void fetchServerTime() {
		// Runs off the main thread because the connection blocks; the result reaches other threads
		// through the volatile field.
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(MultiplayerWebAccount.MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).openConnection();
					// getDate connects and returns the Date header in milliseconds, or 0 when
					// there is none. A 0 leaves the field unset, so a later connectivity change
					// tries again.
					long date = connection.getDate();
					connection.disconnect();
					// Example: a header of 1,234,567 ms is stored as 1,234 s, because integer
					// division drops the remainder.
					if (date > 0)
						timeIntervalSince1970 = date / 1000;
				} catch (Exception e) {
					// Any failure, such as an unreachable server, is only logged, and the field
					// stays 0.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Mode 0 redeems a code the player typed, which earns him codePromotion OM; mode 1 registers
	 * the player's own code before he shares it.
	 */
	public void submitReferralCode(String code, final int codePromotion, final int mode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("udid", udid);
		params.put("code", code);
		params.put("promotion", String.valueOf(codePromotion));
		params.put("mode", String.valueOf(mode));

		MultiplayerWebAccount.sharedMultiplayerWebAccount().sendPostRequestWithOperation("submit_code", params,
				new MultiplayerWebAccount.CompletitonHandler() {
			@Override
			public void onPostRequestComplete(String resultString) {
				// For registration (mode 1) the server's answer is ignored, and nothing is shown.
				if (mode != 0)
					return;
				// Any answer that starts with OK counts as accepted, e.g. "OK" or "OK 42". The
				// medals are awarded before the alert appears.
				if (resultString.startsWith("OK")) {
					TapjoyManager.getInstance().awardMedals(codePromotion);
					UIAlertView.initWithTitle(OverkillActivity.this, "Code accepted", "You got " + codePromotion + " OM!", null, "OK").show();
				} else {
					UIAlertView.initWithTitle(OverkillActivity.this, "Wrong code", "This code can't be used.", null, "OK").show();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		Tordemex.start(this);
		// Only the download screen has a stub; connecting it lets onDownloadStateChanged receive
		// the service's states while the activity is visible.
		if (downloaderClientStub != null)
			downloaderClientStub.connect(this);
	}

	@Override
	protected void onStop() {
		if (downloaderClientStub != null)
			downloaderClientStub.disconnect(this);
		FlurryAgent.onEndSession(this);
		Tordemex.stop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tordemex.pause();
		// Only game mode has a GL view and sound to pause, so the download screen skips this.
		if (view != null) {
			view.pause();
			view.onPause();
			SingletonSoundManager.sharedSoundManager().onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tordemex.resume();
		if (view != null) {
			view.onResume();
			SingletonSoundManager.sharedSoundManager().onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the Photon loop so the handler stops posting work for this activity after it is
		// gone.
		handler.removeCallbacks(photonService);
		unregisterReceiver(connectivityReceiver);
		// GCM is set up only in startGame, the only place that sets view.
		if (view != null)
			GCMIntentService.destroy(this);
		// A newer instance may already have replaced this one, so the field is cleared only if it
		// still points here.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * A tapped notification brings its push in here while the game runs (singleTop).
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the push rather than the launch intent.
		setIntent(intent);
		// Only intents carrying a message extra are passed on; a plain relaunch is ignored.
		if (intent.getExtras() != null && intent.getExtras().get("message") != null)
			MultiplayerWebAccount.sharedMultiplayerWebAccount().processIncomingNotification(intent, true, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to the Facebook helper, whatever the request code.
		FBUtils.getInstance().authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key down and key up both go to the same view method. A true result consumes the event;
		// otherwise the default handling runs.
		if (view != null && view.keyPressed(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (view != null && view.keyPressed(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}
}
