// The start of the game on this machine: starts the web service stand-in (and, with
// -Dstart.gameserver=true, the game server stand-in) at the ports the settings name, runs
// OverkillActivity on the host stand-in (GameHost, under Robolectric), takes its input from the
// script file named by -Dstart.script (one command a line), and prints what the game does,
// with the pushes the service sends it and the notifications. README shows the command and a
// session.
package com.belsarel.android.overkill.Game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;

import de.telbelix.api.loadbalancing.GameServer;
import de.telbelix.api.loadbalancing.LoadBalancingClient;

import example.webservice.WebService;

import java.io.BufferedReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class OverkillStart {
	static final int MAX_FRAMES = 3000;
	static final int INPUT_FRAMES = 3;

	GameHost host = new GameHost();
	WebService service;
	String view, menu, dialog;
	AlertDialog dialogShown;
	Notification notificationShown;
	Map<String, ?> values = new TreeMap<String, Object>();

	@Test
	public void run() throws Exception {
		BufferedReader script = Files.newBufferedReader(Paths.get(System.getProperty("start.script", "start.txt")));
		service = WebService.start(URI.create(MultiplayerWebAccount.MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).getPort());
		if (Boolean.getBoolean("start.gameserver"))
			GameServer.start(URI.create("udp://" + LoadBalancingClient.masterServerAddress).getPort());
		host.afterFrame = this::watch;
		host.start();
		values = preferences();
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
				if (!host.framesUntil(() -> argument.equals(view) || menu != null && menu.contains(argument), MAX_FRAMES))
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
				host.key(KeyEvent.KEYCODE_BACK);
				break;
			case "button":
				host.clickButton(argument);
				break;
			case "text":
				host.type(argument);
				break;
			case "player":
				player(argument.split("\\s+"));
				break;
			case "close":
				host.end();
				break;
			case "notification":
				host.launch(shadowOf(notificationShown.contentIntent).getSavedIntent());
				break;
			default:
				System.out.println("  commands: frames N | until VIEW-or-STATE | tap X Y | drag X1 Y1 X2 Y2 | back | button LABEL | text TEXT"
						+ " | player NAME OPERATION FIELD=VALUE... | close | notification");
			}
			// the device goes on drawing after an input
			if (!words[0].equals("frames") && !words[0].equals("until"))
				host.frames(INPUT_FRAMES);
			watch();
			printChangedValues();
		}
		if (ShadowProcess.wasKilled(android.os.Process.myPid()))
			System.out.println("the game ended its process");
		service.stop();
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
	 * Prints each change of view, of the menu's state, each dialog shown, each activity started,
	 * and each service started, which the device then runs; delivers and prints the pushes that
	 * the web service sends the game, and prints the notifications posted.
	 */
	void watch() {
		String nowView = host.renderer == null ? "(closed)" : String.valueOf(host.renderer.viewType());
		if (!nowView.equals(view))
			System.out.println("  [frame " + host.frameCount + "] view: " + (view = nowView));
		MenuView m = host.renderer == null ? null : host.renderer.view_mainMenu;
		String nowMenu = m == null || host.renderer.viewType() != Types.View.kView_MainMenu ? null
				: "menu state " + m._state + " (awards tab " + m._awardTab + ", tips page " + m.tipsPage_counter
						+ ", killpedia " + (m.killpediaShowing ? "shown" : "hidden")
						+ ", daily surprise " + (m.dailySurprise != null && m.dailySurprise.isDrawing() ? "shown" : "hidden") + ")";
		if (nowMenu != null && !nowMenu.equals(menu))
			System.out.println("  [frame " + host.frameCount + "] " + nowMenu);
		menu = nowMenu;
		AlertDialog d = host.dialog();
		if (d != null && d != dialogShown) {
			StringBuilder text = new StringBuilder("  dialog: \"" + shadowOf(d).getTitle() + "\" \"" + shadowOf(d).getMessage() + "\"");
			for (int which : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE }) {
				Button button = d.getButton(which);
				if (button != null && button.getText().length() > 0)
					text.append(" [").append(button.getText()).append("]");
			}
			System.out.println(text);
		}
		dialogShown = d;
		Intent started;
		while ((started = shadowOf(host.activity).getNextStartedActivity()) != null)
			System.out.println("  activity started: " + started + " " + started.getExtras());
		for (Intent run : GameHost.runServices())
			System.out.println("  service started: " + run.getComponent().getClassName());
		for (Map<String, String> push : service.takePushes(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()))) {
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
}
