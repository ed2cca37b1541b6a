/*
 * Checks that every multiplayer message kind survives a trip through MessageAdapter, from
 * constructSend to constructReceive. message() builds an instance of one of Multiplayer's inner
 * classes by reflection and fills it through set(). field() finds a field on the class or any
 * superclass. Each kind is compared by toString, and the wave data by its getDataBytes bytes.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.belsarel.android.overkill.OverkillActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerMessagesTest {
	/**
	 * The enclosing instance the inner message classes and MessageAdapter are built on.
	 */
	private Multiplayer multiplayer;

	/** A message of the kind (a class of Multiplayer) with its type and the fields given as name, value, ... */
	private Object message(String kind, int type, Object... fields) throws Exception {
		// The kinds are non-static inner classes named Multiplayer$<kind>, so their constructor
		// takes the Multiplayer instance.
		Constructor<?> constructor = Class.forName(Multiplayer.class.getName() + "$" + kind).getDeclaredConstructor(Multiplayer.class);
		constructor.setAccessible(true);
		Object message = constructor.newInstance(multiplayer);
		set(message, "type", type);
		for (int i = 0; i < fields.length; i += 2)
			set(message, (String) fields[i], fields[i + 1]);
		return message;
	}

	private static Field field(Object message, String name) throws Exception {
		// Walks from the runtime class up, so fields such as "type" declared on a shared
		// superclass are found too.
		for (Class<?> c = message.getClass(); ; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// Reaching the top class without a match rethrows the last NoSuchFieldException.
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	private static void set(Object message, String name, Object value) throws Exception {
		// The value must fit the field's type after unboxing, for example true into a boolean.
		field(message, name).set(message, value);
	}

	/** A message of each kind, written by the MessageAdapter and read back, has the fields it was written with. */
	@Test
	public void eachKindReadsBackAsWritten() throws Exception {
		// made while the game runs, as in the game: it reads the activity's display
		ActivityController<OverkillActivity> activity = Robolectric.buildActivity(OverkillActivity.class).setup();
		// The singleton keeps working after the activity is destroyed.
		multiplayer = Multiplayer.sharedMultiplayer();
		activity.pause().stop().destroy();
		Multiplayer.MessageAdapter adapter = multiplayer.new MessageAdapter();
		Multiplayer_microWave microWave = new Multiplayer_microWave(4, 2, 1, 3.5f, true, false, 1, 2, 77);
		MultiplayerData_shot[] shots = { new MultiplayerData_shot(12.5f, new PointF(0.25f, 0.5f), 0.75f, 3, false, 5, 1, 1, 0, 77, 1, 0, 1) };
		// Types 0 to 19 except 3, which is checked on its own below.
		Object[] messages = {
			message("MessagePing", 0, "isReply", true, "timeSent", 12.0),
			message("MessageSelectedTier", 1, "selectedTier", 3),
			message("MessageRandomInitialization", 2, "randomNumber", 123456789),
			message("MessageRealtimeMicroWaveData", 4, "microwave", microWave),
			message("MessageCanStartCamp", 5),
			message("MessageScore", 6, "score", 4321),
			message("MessageGameOver", 7, "reason", 0, "serverWon", true, "serverScore", 250, "clientScore", 80),
			message("MessageReadyToGenerateWave", 8),
			message("MessageShotsData", 9, "shotsData_count", 1, "shotsData", shots),
			message("MessageTargetCoordinates", 10, "targetX", 300, "targetY", 700),
			message("MessageSupply", 11, "place", 3, "generate", 1, "showTime", 8, "quantity", 30, "supplyType", 7, "collectedByServer", 1),
			message("MessageOneTimeSupply", 12, "supplyType", 9),
			message("MessageRematchRequest", 13),
			message("MessageOtherPlayerStats", 14, "wins", 5, "loses", 2),
			message("MessageYouAreInviter", 15),
			message("MessageTimeSynchronization", 16, "remainingTime", 93.5),
			message("MessageChatMessage", 17, "charMessage", "see you"),
			message("MessageOpponentTyping", 18, "isTyping", 1),
			message("MessageWebAccountID", 19, "webAccountID", 4242),
		};
		// Compared through toString, and String.valueOf turns a null result into "null", which
		// then fails the comparison.
		for (Object sent : messages)
			assertEquals(sent.toString(), String.valueOf(adapter.constructReceive(adapter.constructSend(sent))));

		// Holds one mini-wave containing one micro-wave.
		Multiplayer_generatedWavedata waves = new Multiplayer_generatedWavedata();
		waves.multiplayer_miniWaves_count = 1;
		waves.multiplayer_microWaves_count[0] = 1;
		waves.multiplayer_miniWaves[0][0] = microWave;
		Object back = adapter.constructReceive(adapter.constructSend(message("MessageWaveData", 3, "generatedWaveData", waves)));
		// The round trip must reproduce exactly the bytes the original wave data gives.
		assertArrayEquals(waves.getDataBytes(), ((Multiplayer_generatedWavedata) field(back, "generatedWaveData").get(back)).getDataBytes());
	}
}
