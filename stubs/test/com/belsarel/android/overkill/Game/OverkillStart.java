// The start of the game on this machine: starts the web service stand-in (and, with
// -Dstart.gameserver=true, the game server stand-in) at the ports the settings name, unless
// another instance of the start runs one there already, runs OverkillActivity on the host
// stand-in (GameHost, under Robolectric) with the activities it starts (the lobby), takes its
// input from the script file named by -Dstart.script (one command a line), and prints what the
// game does, with the pushes the service sends it and the notifications. It draws as
// GunShopJobsTest's picture test does, with Robolectric's native graphics, whose bitmaps copy
// their pixels in the shop's RGB_565 too. README shows the commands and sessions.
package com.belsarel.android.overkill.Game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.OverkillActivity;
import com.evsavio.android.OptInServer;
import com.evsavio.android.PCSingleton;
import com.google.android.gcm.GCMRegistrar;

import de.telbelix.api.loadbalancing.GameServer;
import de.telbelix.api.loadbalancing.LoadBalancingClient;

import example.webservice.WebService;

import java.io.BufferedReader;
import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverkillStart {
	static final int MAX_FRAMES = 3000;
	static final int INPUT_FRAMES = 3;

	GameHost host = new GameHost();
	WebService service;
	String view, menu, dialog, page, match;
	/**
	 * The activity that the game started and that shows on top of it (the lobby), or null.
	 */
	ActivityController<? extends Activity> top;
	/**
	 * The activities under the one on top, which show again when it finishes.
	 */
	List<ActivityController<? extends Activity>> under = new ArrayList<ActivityController<? extends Activity>>();
	AlertDialog dialogShown;
	Notification notificationShown;
	OverkillActivity gameShown;
	Object chatShown;
	Boolean optInState;
	Map<String, Long> files = new TreeMap<String, Long>();
	Map<String, ?> values = new TreeMap<String, Object>();

	@Test
	public void run() throws Exception {
		BufferedReader script = Files.newBufferedReader(Paths.get(System.getProperty("start.script", "start.txt")));
		int port = URI.create(MultiplayerWebAccount.MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).getPort();
		try {
			service = WebService.start(port);
			System.out.println("  web service: started at port " + port);
		} catch (BindException e) {
			System.out.println("  web service: the one running at port " + port);
		}
		port = URI.create("udp://" + LoadBalancingClient.masterServerAddress).getPort();
		try {
			if (Boolean.getBoolean("start.gameserver"))
				System.out.println("  game server: started at port " + GameServer.start(port).getPort());
		} catch (BindException e) {
			System.out.println("  game server: the one running at port " + port);
		}
		host.afterFrame = this::watch;
		host.start();
		values = preferences();
		files = files();
		watch();
		String line;
		while ((line = script.readLine()) != null && !ShadowProcess.wasKilled(android.os.Process.myPid())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] words = line.split("\\s+", 2);
			String argument = words.length > 1 ? words[1] : "";
			switch (words[0]) {
			case "frames":
				host.frames(Integer.parseInt(argument));
				break;
			case "until":
				if (!host.framesUntil(() -> argument.equals(view) || menu != null && menu.contains(argument)
						|| page != null && page.contains(argument) || match != null && match.contains(argument), MAX_FRAMES))
					System.out.println("  (not reached after " + MAX_FRAMES + " frames)");
				break;
			case "tap":
				String[] point = argument.split("\\s+");
				host.tap(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
				break;
			case "drag":
				String[] points = argument.split("\\s+");
				host.drag(Float.parseFloat(points[0]), Float.parseFloat(points[1]), Float.parseFloat(points[2]), Float.parseFloat(points[3]));
				break;
			case "back":
				if (top == null)
					host.key(KeyEvent.KEYCODE_BACK);
				else {
					// The back key goes straight to the top activity, without passing through the
					// window or running the main looper; the frames drawn after each input run
					// whatever work it posts.
					top.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					top.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
				break;
			case "key":
				host.key(ReflectionHelpers.getStaticField(KeyEvent.class, "KEYCODE_" + argument));
				break;
			case "button":
				host.clickButton(argument);
				break;
			case "click":
				click(argument);
				break;
			case "text":
				EditText field = null;
				for (View shown : shown(content()))
					if (top != null && host.dialog() == null && shown instanceof EditText && (field == null || shown.hasFocus()))
						field = (EditText) shown;
				if (field == null)
					host.type(argument);
				else {
					// The whole text replaces the field's text at once and the Done action goes
					// straight to the field, where a device's keyboard types the text and then
					// sends the action through its input connection.
					field.setText(argument);
					field.onEditorAction(EditorInfo.IME_ACTION_DONE);
				}
				break;
			case "player":
				if (service == null)
					System.out.println("  (the other instance runs the web service and its players)");
				else
					player(argument.split("\\s+"));
				break;
			case "optin":
				if (PCSingleton.getInstance() == null)
					System.out.println("  (the opt-in SDK is not set up: the lobby sets it up)");
				else
					OptInServer.handIn(argument);
				break;
			case "close":
				host.end();
				break;
			case "notification":
				host.launch(shadowOf(notificationShown.contentIntent).getSavedIntent());
				break;
			default:
				System.out.println("  commands: frames N | until VIEW-or-STATE | tap X Y | drag X1 Y1 X2 Y2 | back | key NAME | button LABEL | click TEXT | text TEXT"
						+ " | player NAME OPERATION FIELD=VALUE... | optin JSON | close | notification");
			}
			// the device goes on drawing after an input
			if (!words[0].equals("frames") && !words[0].equals("until"))
				host.frames(INPUT_FRAMES);
			watch();
			printChangedValues();
			printNewFiles();
		}
		if (ShadowProcess.wasKilled(android.os.Process.myPid()))
			System.out.println("the game ended its process");
		if (service != null)
			service.stop();
	}

	/**
	 * Presses the view shown with the text, or with that id name, in the activity on top: the one
	 * that the game started (the lobby), else the game's own.
	 */
	void click(String label) {
		for (View shown : shown(content()))
			if (shown != null && (shown instanceof TextView && ((TextView) shown).getText().toString().equalsIgnoreCase(label) || label.equals(idName(shown)))) {
				// performClick runs the click listener without a touch and without checking that
				// the view is enabled, so a disabled button is pressed here as it would not be on
				// a device.
				shown.performClick();
				return;
			}
		System.out.println("  (nothing shown is " + label + ")");
	}

	View content() {
		return (top == null ? host.activity : top.get()).findViewById(android.R.id.content);
	}

	/**
	 * The views shown under the view, in order; a list shows the rows that its adapter makes, a
	 * null before each row and after the last.
	 */
	static List<View> shown(View view) {
		List<View> views = new ArrayList<View>();
		// Only each view's own visibility counts: a view covered by another, or with no size, is
		// still listed as shown.
		if (view.getVisibility() != View.VISIBLE)
			return views;
		views.add(view);
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				views.add(null);
				// Every row of the adapter is built anew, not only the rows that the list's height
				// shows on a device, so rows out of sight are listed and clicked too.
				views.addAll(shown(list.getAdapter().getView(i, null, list)));
			}
			views.add(null);
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views.addAll(shown(((ViewGroup) view).getChildAt(i)));
		return views;
	}

	static String idName(View view) {
		try {
			return view.getId() <= 0 ? null : view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/**
	 * What the activity on top shows: [a button], "a text field", a text; each row of a list on a
	 * line of its own.
	 */
	String page() {
		StringBuilder text = new StringBuilder(top.get().getClass().getSimpleName() + ":");
		for (View shown : shown(content()))
			if (shown == null)
				text.append("\n     ");
			else if (shown instanceof ProgressBar)
				text.append(" (loading)");
			else if (shown instanceof EditText)
				text.append(" \"").append(((TextView) shown).getText()).append('"');
			else if (shown instanceof Button)
				text.append(" [").append(((TextView) shown).getText()).append(']');
			else if (shown instanceof ImageButton)
				text.append(" [").append(idName(shown)).append(']');
			else if (shown instanceof TextView && ((TextView) shown).length() > 0)
				text.append(' ').append(((TextView) shown).getText());
		return text.toString().stripTrailing();
	}

	/**
	 * Another player of the web service (NAME, on another device, its push id NAME too) does an
	 * operation with the fields FIELD=VALUE; the value "me" is the game's player id.
	 */
	void player(String[] words) {
		String[] fields = new String[2 * (words.length - 2)];
		for (int i = 2; i < words.length; i++) {
			String[] field = words[i].split("=", 2);
			fields[2 * i - 4] = field[0];
			fields[2 * i - 3] = field[1].equals("me") ? String.valueOf(MultiplayerWebAccount.sharedMultiplayerWebAccount().playerID) : field[1];
		}
		System.out.println("  web service: " + service.call(service.player(words[0], words[0]), words[1], fields));
	}

	/**
	 * Prints a restart of the game, each change of view, of the menu's state, each dialog shown,
	 * each activity started, each chat line of the camp, the opt-in's answer, and each service
	 * started, which the device then runs; delivers and prints the pushes that the web service
	 * sends the game, and prints the notifications posted.
	 */
	void watch() {
		if (gameShown != null && gameShown != host.activity && gameShown.isFinishing())
			System.out.println("  [frame " + host.frameCount + "] the game restarted in a new process ("
					+ (OverkillActivity.is_iPad() ? "HD" : "standard resolution") + " textures)");
		gameShown = host.activity;
		String nowView = host.renderer == null ? "(closed)" : String.valueOf(host.renderer.viewType());
		if (!nowView.equals(view))
			System.out.println("  [frame " + host.frameCount + "] view: " + (view = nowView));
		MenuView m = host.renderer == null ? null : host.renderer.view_mainMenu;
		String nowMenu = m == null || host.renderer.viewType() != Types.View.kView_MainMenu ? null
				: "menu state " + m._state + " (awards tab " + m._awardTab + ", tips page " + m.tipsPage_counter
						+ ", killpedia " + (m.killpediaShowing ? "shown" : "hidden")
						+ ", daily surprise " + (m.dailySurprise != null && m.dailySurprise.isDrawing() ? "shown" : "hidden") + ")";
		Multiplayer_WeaponsShopView shop = host.renderer == null ? null : host.renderer.view_shopMenuMultiplayer;
		if (shop != null && host.renderer.viewType() == Types.View.kView_shopMenuMultiplayer)
			nowMenu = "multiplayer shop (killpedia " + (shop.killpediaShowing ? "shown, tip " + shop.killpedia.counter : "hidden") + ")";
		if (nowMenu != null && !nowMenu.equals(menu))
			System.out.println("  [frame " + host.frameCount + "] " + nowMenu);
		menu = nowMenu;
		AlertDialog d = host.dialog();
		if (d != null && d != dialogShown) {
			// a message given as a view of its own (the opt-in's) is that view's text
			CharSequence message = shadowOf(d).getView() instanceof TextView ? ((TextView) shadowOf(d).getView()).getText() : shadowOf(d).getMessage();
			StringBuilder text = new StringBuilder("  dialog: \"" + shadowOf(d).getTitle() + "\" \"" + message + "\"");
			for (int which : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE }) {
				Button button = d.getButton(which);
				if (button != null && button.getText().length() > 0)
					text.append(" [").append(button.getText()).append("]");
			}
			System.out.println(text);
		}
		dialogShown = d;
		Intent started;
		while ((started = shadowOf(host.activity).getNextStartedActivity()) != null) {
			System.out.println("  activity started: " + started + " " + started.getExtras());
			if (started.getComponent() != null)
				try {
					if (top != null)
						under.add(top);
					// The started activity is built and resumed at once, while the game's activity
					// is neither paused nor stopped, unlike on a device, where the activity
					// underneath is paused.
					top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
		}
		if (top != null && top.get().isFinishing()) {
			top.pause().stop().destroy();
			// The activity shown again was never paused, so nothing resumes it here.
			top = under.isEmpty() ? null : under.remove(under.size() - 1);
		}
		String nowPage = top == null ? null : page();
		if (!Objects.equals(nowPage, page))
			System.out.println("  [frame " + host.frameCount + "] " + (nowPage == null ? "activity finished" : nowPage));
		page = nowPage;
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		String nowMatch = !mp.isMultiplayer ? null : "match status " + mp.matchStatus + " against " + mp.otherPlayerName;
		if (nowMatch != null && !nowMatch.equals(match))
			System.out.println("  [frame " + host.frameCount + "] " + nowMatch
					+ (WeaponsCampView.instance == null ? "" : ", score " + WeaponsCampView.instance.score + " to " + mp.getOtherPlayerScore()));
		match = nowMatch;
		Chat chat = WeaponsCampView.instance == null ? null : WeaponsCampView.instance.chat;
		// each line the chat shows is drawn anew, the newest in the first row
		Object newest = chat == null ? null : ReflectionHelpers.<Object[]>getField(chat, "text_texture")[0];
		if (newest != null && newest != chatShown) {
			Color color = ReflectionHelpers.<Color[]>getField(chat, "textColor")[0];
			// the game's own lines are blue, the opponent's red, the game's notices yellow
			String who = color.red == 48 ? MultiplayerWebAccount.sharedMultiplayerWebAccount().getPlayerAlias() : color.red == 214 ? mp.otherPlayerName : "(the game)";
			System.out.println("  [frame " + host.frameCount + "] chat: " + who + ": " + ReflectionHelpers.<String[]>getField(chat, "text")[0]);
		}
		chatShown = newest;
		Boolean nowOptIn = PCSingleton.getInstance() == null ? null : PCSingleton.getInstance().getOptInState();
		if (!Objects.equals(nowOptIn, optInState))
			System.out.println("  opt-in answer: " + (nowOptIn ? "allowed" : "disallowed"));
		optInState = nowOptIn;
		for (Intent run : GameHost.runServices())
			System.out.println("  service started: " + run.getComponent().getClassName());
		for (Map<String, String> push : service == null ? new ArrayList<Map<String, String>>() : service.takePushes(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()))) {
			System.out.println("  push: " + new TreeMap<String, String>(push));
			GameHost.deliver(push);
		}
		Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		if (notification != null && notification != notificationShown)
			System.out.println("  notification: \"" + shadowOf(notification).getContentTitle() + "\" \"" + shadowOf(notification).getContentText() + "\"");
		notificationShown = notification;
	}

	Map<String, ?> preferences() {
		return new TreeMap<String, Object>(RuntimeEnvironment.getApplication().getSharedPreferences("OVERKILL_PREFS", Context.MODE_PRIVATE).getAll());
	}

	/**
	 * The saved values the step changed: money, OM, purchases, options, stats.
	 */
	void printChangedValues() {
		Map<String, ?> now = preferences();
		int changes = 0;
		for (Map.Entry<String, ?> entry : now.entrySet())
			if (!Objects.equals(entry.getValue(), values.get(entry.getKey())) && changes++ < 12)
				System.out.println("  saved " + entry.getKey() + " = " + entry.getValue() + " (was " + values.get(entry.getKey()) + ")");
		if (changes > 12)
			System.out.println("  saved ... and " + (changes - 12) + " more values");
		values = now;
	}

	/**
	 * The files of the game's folder on the device's external storage, with the times they were
	 * written.
	 */
	static Map<String, Long> files() {
		Map<String, Long> files = new TreeMap<String, Long>();
		File[] written = new File(Environment.getExternalStorageDirectory(), "overkill").listFiles();
		for (int i = 0; written != null && i < written.length; i++)
			files.put("overkill/" + written[i].getName(), written[i].lastModified());
		return files;
	}

	/**
	 * The files the step wrote in the game's folder on external storage: the captured pictures.
	 */
	void printNewFiles() {
		Map<String, Long> now = files();
		for (Map.Entry<String, Long> entry : now.entrySet())
			if (!entry.getValue().equals(files.get(entry.getKey())))
				System.out.println("  file written: " + entry.getKey() + " (" + new File(Environment.getExternalStorageDirectory(), entry.getKey()).length() + " bytes)");
		files = now;
	}
}
