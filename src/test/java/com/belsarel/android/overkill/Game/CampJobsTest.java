/*
 * Plays whole rounds through GameHost, each test starting over at the main menu and ending in end.
 * play walks through the menu and the gun shop into the camp. frames and framesUntil advance the
 * renderer one frame at a time. screen, tap and drag turn points of the camp's drawing space into
 * touches. The tests then read or set the camp's public fields, the saved NSUserDefaults values
 * and the support items directly.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.hardware.Sensor;
import android.view.KeyEvent;

import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.Extra;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Particle;
import com.belsarel.android.overkill.Game.Helpers.Supply;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The jobs of the round, played from the start on the host stand-in: main menu, single player,
 * the gun shop's PLAY, then the camp.
 */
@RunWith(RobolectricTestRunner.class)
public class CampJobsTest {
	GameHost host;
	/**
	 * Null until play reaches the camp.
	 */
	WeaponsCampView camp;

	@Before
	public void startAtTheMainMenu() throws Exception {
		host = new GameHost().start();
		// Every test starts from the main menu, allowing up to 600 frames to get there.
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
	}

	@After
	public void end() {
		host.end();
	}

	/** Single player, then the gun shop's PLAY, until the round is on screen. */
	void play() {
		// Taps the single-player entry in game coordinates, then waits for the gun shop.
		host.tapGame(555 + 51, 1024 - (480 + 480));
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 900));
		host.frames(10);
		WeaponsShopView shop = host.renderer.view_shopMenu;
		// Element 1 of the shop's "menu_shop" textures is the PLAY button tapped here.
		Foundation button = shop.dShopTexValues.get("menu_shop").elementAt(1);
		// The button's position plus its relative position, shifted and scaled on x, is turned
		// into a screen point by GunShopJobsTest.screen.
		PointF point = GunShopJobsTest.screen((button.position().x + button.relativePosition().x - 51) * 1.13f, button.position().y + button.relativePosition().y);
		host.tap(point.x, point.y);
		assertTrue(host.framesUntilView(Types.View.kView_weaponsCamp, 900));
		camp = host.renderer.view_weaponsCamp;
	}

	/** Frames through the renderer, without the device's frame-rate cap. */
	void frames(int count) {
		// Each frame renders, lets the host idle and then runs afterFrame, which tests set to
		// watch every frame.
		for (int i = 0; i < count; i++) {
			host.renderer.render(host.gl);
			host.idle();
			if (host.afterFrame != null)
				host.afterFrame.run();
		}
	}

	boolean framesUntil(BooleanSupplier condition, int maxFrames) {
		// The condition is checked before each frame and once more at the end. A condition already
		// true costs no frame, and maxFrames 0 only evaluates it.
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frames(1);
		return condition.getAsBoolean();
	}

	/** A point of the camp's drawing space, turned back into a point of the screen. */
	PointF screen(PointF p) {
		// r is the stripe height scaled to the 1024-high space. The camp's y is squeezed into 1024
		// - r and flipped: with r at 64, y 0 maps to 992 and y 1024 to 32.
		float r = ES1Renderer.stripeSize_height / ES1Renderer.deviceHeight * 1024;
		return GameHost.screen(p.x, 1024 - r / 2 - p.y * (1024 - r) / 1024);
	}

	/** A tap at a point of the camp's drawing space. */
	void tap(PointF p) {
		PointF s = screen(p);
		host.tap(s.x, s.y);
		// One frame lets the camp handle the touch before the test checks it.
		frames(1);
	}

	/** A drag between two points of the camp's drawing space. */
	void drag(PointF a, PointF b) {
		PointF from = screen(a), to = screen(b);
		host.drag(from.x, from.y, to.x, to.y);
		frames(1);
	}

	/** The first unit alone on the field: the others and those still to come are taken off. */
	Target alone() {
		Target t = fighter();
		// The spawn queue is emptied first so no new unit arrives; retainAll then leaves only t on
		// the field.
		camp.spawnQueue.removeAllElements();
		camp.targets.retainAll(Collections.singleton(t));
		return t;
	}

	/** A unit at its place and able to fight, after the frames it takes one to come. */
	Target fighter() {
		// Allows up to 300 frames for a unit to appear and finish its first effect.
		assertTrue(framesUntil(() -> firstFighter() != null, 300));
		return firstFighter();
	}

	Target firstFighter() {
		// A fighter must be shown, alive and not destroyed, and its first effect must have ended.
		for (Target t : camp.targets)
			if (camp.shown(t) && t.alive() && !t.destroyed() && ((Effect)t.effectArray().firstElement()).isEnded())
				return t;
		return null;
	}

	/** A point of a unit's picture, given as fractions of its size (x up, y across). */
	PointF on(Target t, float upward) {
		PointF p = t.absoluteTargetPosition(camp);
		PointF size = t.particle().texture().getSize();
		// Only x moves. With upward at 0.35, a texture 100 on x and scale 1, the point is 35 above
		// the unit.
		return new PointF(p.x + upward * size.x * t.getScale(), p.y);
	}

	/** A shot at a unit's body while it lives, up to ten shots. */
	void shootDead(Target t) {
		// Each shot waits shotDelay times 30 frames plus two, so a shotDelay of 0.1 gives 5
		// frames. After at most ten shots the unit must be dead.
		for (int i = 0; i < 10 && t.alive(); i++) {
			tap(t.absoluteTargetPosition(camp));
			frames((int)(camp.ammo().shotDelay * 30) + 2);
		}
		assertFalse(t.alive());
	}

	void back() {
		// The back key, then one frame for the camp to act on it.
		host.key(KeyEvent.KEYCODE_BACK);
		frames(1);
	}

	@Test
	public void theRoundLoadsWithItsProgressBullets() {
		// A one-slot array, so the lambda can set it. afterFrame records whether any frame showed
		// the camp's load state over the main menu view.
		boolean[] loadingShown = {false};
		host.afterFrame = () -> loadingShown[0] |= host.renderer._loadState == Types.kLoadState_weaponsCamp && host.renderer.viewType() == Types.View.kView_mainmenu;
		play();
		assertTrue(loadingShown[0]);
		assertEquals(100, camp.loadedPercent());
		assertEquals(1, camp.wave);
		assertTrue(camp.waveUnits > 0);
	}

	@Test
	public void unitsComeAimShootAndTheHitPlayerBleeds() {
		play();
		assertTrue(framesUntil(() -> !camp.targets.isEmpty(), 100));
		Target t = camp.targets.firstElement();
		PointF start = t.absoluteTargetPosition(camp);
		frames(10);
		// The unit must move more than 1 on y within 10 frames.
		assertTrue(Math.abs(t.absoluteTargetPosition(camp).y - start.y) > 1);
		assertTrue(framesUntil(() -> t.showCircle(), 200));
		// Allows up to 300 frames for the unit's fire to bring health below 100.
		assertTrue(framesUntil(() -> camp.health < 100, 300));
		assertNotNull(camp.bloodScreen);
		assertTrue(camp.stat("woundedTimes") > 0);
	}

	@Test
	public void eachKindOfUnitFightsItsOwnWay() {
		play();
		// With the spawn queue empty, only the four units spawned below fight.
		camp.spawnQueue.removeAllElements();
		HashSet<String> effects = new HashSet<String>();
		// Collects the name of every particle seen on any frame.
		host.afterFrame = () -> { for (Particle p : camp.particles) effects.add(p.name()); };
		Target grenadier = camp.spawnUnit(Types.target_difficulty_grenadier_easy, 7, Types.TEAM_ENEMY, camp.targetClock, false, 100, 1);
		Target gunner = camp.spawnUnit(Types.target_difficulty_machinegunner_easy, 8, Types.TEAM_ENEMY, camp.targetClock, false, 101, 1);
		Target drone = camp.spawnUnit(Types.target_difficulty_air_easy, 10, Types.TEAM_ENEMY, camp.targetClock, false, 102, 1);
		Target radioman = camp.spawnUnit(Types.target_difficulty_radioman_easy, 9, Types.TEAM_ENEMY, camp.targetClock, false, 103, 1);
		assertEquals(Types.unit_air, drone.unitType());
		// the grenadier's grenades land by the player, the machine-gunner's and the drone's bursts
		// raise dust, the radioman calls bombs on him
		assertTrue(framesUntil(() -> effects.contains("particle_grenade01") && effects.contains("comp") && !camp.screenParticles.isEmpty(), 400));
		assertTrue(framesUntil(() -> !camp.explosions.isEmpty(), 200));
		float health = camp.health;
		// The attacks must then cost more than 5 health within 100 frames.
		assertTrue(framesUntil(() -> camp.health < health - 5, 100));
	}

	@Test
	public void thePlayerAimsByTouchAndByTiltWithTheCrosshair() {
		play();
		PointF p = camp.at(400, 300);
		tap(p);
		// The aim must land within 1 on x and within 2 on y of the tapped point.
		assertEquals(p.x, camp.aim.x, 1);
		assertEquals(p.y, camp.aim.y, 2);
		// the crosshair switch of the in-game options
		back();
		tap(camp.at(465, 512));
		assertTrue(camp.showOptions);
		frames(1);
		// Taps the crosshair switch in the options, then a point that resumes play; the joystick
		// mode must then be tilt.
		tap(camp.at(143 + 37 + 20, 170));
		tap(camp.at(700, 100));
		assertEquals(Types.kStateCamp_running, camp.campState);
		assertEquals(Types.OptionsValues.oTilt, camp.appConfig.joystickMode);
		PointF before = new PointF(camp.aim.x, camp.aim.y);
		// Two accelerometer readings, level and then tilted by 2 on x, give the tilt a change to
		// act on.
		float[] level = {0, 0, 9.8f}, tilted = {2, 0, 9.8f};
		host.renderer.onSensorChanged(SensorEventBuilder.newBuilder().setValues(level)
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
		host.renderer.onSensorChanged(SensorEventBuilder.newBuilder().setValues(tilted)
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
		frames(10);
		// Within 10 frames the aim must move more than 5 on x.
		assertTrue(Math.abs(camp.aim.x - before.x) > 5);
	}

	@Test
	public void theInGameSoundSliderIsTakenWhereItIsDrawn() {
		play();
		back();
		tap(camp.at(465, 512));
		frames(1);
		// the sound slider's rod (at 0.9 at first), drawn 50 left in the round, dragged down to a tenth
		drag(camp.at(540 + 45 + 20, 420 - 0.9f * 400 + 60), camp.at(540 + 45 + 20, 460));
		// The new volume is saved and checked to within 0.02.
		assertEquals(0.1f, NSUserDefaults.standardUserDefaults().floatForKey("soundVolume"), 0.02f);
	}

	@Test
	public void theWeaponFiresRunsOutReloadsAndSwitchesToItsGrenadeLauncher() {
		play();
		AmmoConfig a = camp.ammo();
		int bought = a.boughtAmmo, magazine = a.cartridge;
		assertEquals(magazine, a.remainingAmmo);
		// Firing until the magazine is empty starts the reload on its own.
		while (a.remainingAmmo > 0) {
			tap(camp.at(150, 512));
			frames((int)(a.shotDelay * 30) + 2);
		}
		assertTrue(a.reloading);
		// Waits the reload delay times 30 frames, plus five.
		assertTrue(framesUntil(() -> !a.reloading, (int)(a.reloadingDelay * 30) + 5));
		assertEquals(magazine, a.remainingAmmo);
		// A reload moves one magazine out of the reserve: with a 30-round magazine and 120 bought,
		// 90 remain bought.
		assertEquals(bought - magazine, a.boughtAmmo);
		assertEquals(1, camp.stat("reloadedTimes"));

		// The grenade launcher and one shell are set directly. The tap switches to the launcher,
		// and one shot at a fighter kills it and spends the shell.
		camp.weapon.grenadeLauncher = true;
		camp.weapon.ammo_shell.remainingAmmo = 1;
		tap(camp.at(70, 760));
		assertTrue(camp.weapon.ammoMode_grenadeLauncher);
		Target t = fighter();
		tap(t.absoluteTargetPosition(camp));
		assertFalse(t.alive());
		assertEquals(1, camp.stat("grenadeKills"));
		assertEquals(0, camp.weapon.ammo_shell.remainingAmmo);
	}

	@Test
	public void hitsCountByZoneWithTheirScoreAndHeadShots() {
		play();
		// Damage 8 means the leg hit leaves the unit alive and the head hit below kills.
		camp.ammo().damage = 8;
		Target legs = alone();
		tap(on(legs, -0.35f));
		assertTrue(legs.alive());
		assertNotNull(legs.scoreEffectsWithIndex(0));
		int score = camp.score;
		frames(30);
		// A second unit at a free place, given 40 frames to reach its spot.
		Target head = camp.spawnUnit(Types.target_difficulty_easy, camp.freePlace(false), Types.TEAM_ENEMY, camp.targetClock, false, 100, 1);
		frames(40);
		tap(on(head, 0.35f));
		assertFalse(head.alive());
		assertTrue(head.isHeadShot());
		assertEquals(1, camp.stat("headShots"));
		// The head shot must add more than the earlier leg hit scored.
		assertTrue(camp.score - score > legs.scoreForShot());
	}

	@Test
	public void awardsAndBonusesShowInPlay() {
		// The saved kill count is set and synchronized before play, so the round starts from it.
		NSUserDefaults.standardUserDefaults().setInteger(9, "enemyKills");
		NSUserDefaults.standardUserDefaults().synchronize();
		play();
		// With damage 3, two taps on t's head must kill it, and the second unit keeps the wave
		// going.
		camp.ammo().damage = 3;
		Target t = alone();
		// a second unit, so that the wave goes on
		Target next = camp.spawnUnit(Types.target_difficulty_easy, camp.freePlace(false), Types.TEAM_ENEMY, camp.targetClock, false, 100, 1);
		frames(40);
		for (int i = 0; i < 2; i++) {
			tap(on(t, 0.35f));
			frames((int)(camp.ammo().shotDelay * 30) + 2);
		}
		assertFalse(t.alive());
		assertTrue(hasExtra(Extra.ExtraType.kExtra_Award, "FIRST BLOOD"));
		tap(on(next, 0.35f));
		// One tap on the next unit's head earns the aiming bonus, counted once.
		assertTrue(hasExtra(Extra.ExtraType.kExtra_Bonus, "aiming"));
		assertEquals(1, camp.stat("aiming"));
		assertTrue(camp.aimingTime > 0);
	}

	boolean hasExtra(Extra.ExtraType type, String name) {
		for (Extra e : camp.extras)
			if (e.type() == type && e.name().equals(name))
				return true;
		return false;
	}

	@Test
	public void aSupplyIsPickedUp() {
		play();
		camp.health = 40;
		// With health at 40 and the supply timer at 0, a health supply appears within 5 frames;
		// collecting it brings health to at least 70.
		camp.supplyTimer = 0;
		frames(5);
		Supply s = camp.supplies.firstElement();
		assertEquals(Types.supplyType_health, s.supplyType());
		tap(s.position());
		assertTrue(s.isCollected());
		assertTrue(camp.health >= 70);
	}

	@Test
	public void theFlashGrenadeAndTheAirstrikeAreUsed() {
		play();
		SupportItems items = SupportItems.sharedSupportItems();
		int flashes = items.getValue(SupportItems.SUPPORTITEM_flashGrenade);
		Target t = fighter();
		tap(camp.at(60, 420));
		assertTrue(items.isUsed(SupportItems.SUPPORTITEM_flashGrenade));
		// Each use spends one item.
		assertEquals(flashes - 1, items.getValue(SupportItems.SUPPORTITEM_flashGrenade));
		float clock = camp.targetClock;
		frames(30);
		// The flash grenade holds the target clock still for all 30 frames.
		assertEquals(clock, camp.targetClock, 0);
		tap(camp.at(60, 530));
		assertTrue(items.isUsed(SupportItems.SUPPORTITEM_airstrike));
		// The airstrike's explosions must clear within 90 frames, having killed at least one unit.
		assertTrue(framesUntil(() -> camp.explosions.isEmpty(), 90));
		assertTrue(camp.waveKills > 0);
	}

	@Test
	public void thePlayerDiesAndTheRoundEnds() {
		play();
		// Health 1 lets the next hit kill the player.
		camp.health = 1;
		assertTrue(framesUntil(() -> camp.campState == Types.kStateCamp_dead, 400));
		assertEquals(1, camp.stat("deaths"));
		assertTrue(framesUntil(() -> camp.endRound != null, 120));
		assertEquals(1, NSUserDefaults.standardUserDefaults().integerForKey("waveSelected_camp1"));
	}

	@Test
	public void aWaveEndsAndTheNextBeginsAfterTheAmmoShop() {
		play();
		camp.ammo().damage = 50;
		// Shoots fighters until the wave ends and the camp moves to the ammo shop state.
		while (camp.campState == Types.kStateCamp_running)
			shootDead(fighter());
		assertEquals(Types.kStateCamp_buyInRound, camp.campState);
		assertEquals(1, camp.wavesCleared);
		AmmoConfig a = camp.weapon.ammo_normal;
		// Money is moneyAtStart + score + bonusMoney. The tap must add buyQuantity1 rounds and
		// take price1.
		int bought = a.boughtAmmo, money = camp.moneyAtStart + camp.score + camp.bonusMoney;
		BuyAmmoForPrice price = camp.ammoPrices.elementAt(camp.weaponSlot);
		tap(camp.at(430, 725));
		assertEquals(bought + price.buyQuantity1, a.boughtAmmo);
		assertEquals(money - price.price1, camp.moneyAtStart + camp.score + camp.bonusMoney);
		// The next tap starts wave 2.
		tap(camp.at(250, 512));
		assertEquals(Types.kStateCamp_running, camp.campState);
		assertEquals(2, camp.wave);
	}

	@Test
	public void thePauseButtonPausesTheAmmoShop() {
		play();
		// waveEnded opens the ammo shop directly.
		camp.waveEnded();
		tap(camp.at(720, 970));
		assertEquals(Types.kStateCamp_options, camp.campState);
	}

	@Test
	public void ammoBoughtOrGivenInTheRoundStopsAtTheGunShopsCap() {
		play();
		camp.waveEnded();
		AmmoConfig a = camp.weapon.ammo_normal;
		// Magazine plus reserve now total 998, one below the cap of 999.
		a.boughtAmmo = 998 - a.remainingAmmo;
		int money = camp.moneyAtStart + camp.score + camp.bonusMoney;
		BuyAmmoForPrice price = camp.ammoPrices.elementAt(camp.weaponSlot);
		tap(camp.at(430, 725));
		// Only one round fits, so the cost is the per-round price rounded up: a price1 of 100 for
		// 30 rounds costs ceil(3.33) = 4.
		assertEquals(money - (int)Math.ceil((float)price.price1 / price.buyQuantity1), camp.moneyAtStart + camp.score + camp.bonusMoney);
		camp.giveSupply(Types.supplyType_ammo, 2);
		camp.processBonus(null, "ammo", 5, new PointF(0, 0));
		// The ammo supply and the ammo bonus add nothing past the cap.
		assertEquals(999, a.remainingAmmo + a.boughtAmmo);
	}

	@Test
	public void backAndThePauseButtonPauseWithOptionsShopAndMenu() {
		play();
		back();
		assertEquals(Types.kStateCamp_options, camp.campState);
		float clock = camp.targetClock;
		frames(10);
		// While paused, the target clock stands still.
		assertEquals(clock, camp.targetClock, 0);
		tap(camp.at(585, 512));
		assertEquals(Types.kStateCamp_running, camp.campState);
		tap(camp.at(720, 970));
		assertEquals(Types.kStateCamp_options, camp.campState);
		tap(camp.at(225, 512));
		// Going to the menu asks first, and the later tap confirms.
		assertEquals(Types.kStatePause_goToMenu, camp.pauseState);
		frames(3);
		tap(camp.at(384, 512));
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 900));
	}

	@Test
	public void theRoundEndsWithEndRoundAndTheShopFollows() {
		NSUserDefaults saved = NSUserDefaults.standardUserDefaults();
		// Preset so that the kill below reaches the RANK 2 extra.
		saved.setInteger(990, "totalScore");
		saved.synchronize();
		play();
		int medals = saved.integerForKey("okMedals");
		shootDead(fighter());
		assertTrue(hasExtra(Extra.ExtraType.kExtra_Rank, "RANK 2"));
		// Values taken before the round ends, to compare with the saved ones afterwards.
		int money = camp.moneyAtStart, score = camp.score, tip = saved.integerForKey("didyouknowIndex");
		tap(camp.at(720, 970));
		tap(camp.at(345, 512));
		frames(3);
		assertNotNull(camp.endRound);
		// Ending the round saves the money, adds the score to totalScore, gives one ok medal and
		// moves the tip index on by one.
		assertEquals(money + score + camp.bonusMoney, saved.integerForKey("money"));
		assertEquals(990 + score, saved.integerForKey("totalScore"));
		assertEquals(medals + 1, saved.integerForKey("okMedals"));
		assertEquals(tip + 1, saved.integerForKey("didyouknowIndex"));
		tap(camp.at(384, 512));
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 900));
	}

	@Test
	public void theRoundsTimeIsAddedToThePlayTime() {
		play();
		NSUserDefaults saved = NSUserDefaults.standardUserDefaults();
		float before = saved.floatForKey("totalTime");
		frames(30);
		// finishRound adds roundTime to the saved totalTime, and the 30 frames before it make
		// roundTime more than 0.9.
		camp.finishRound(4);
		assertEquals(before + camp.roundTime, saved.floatForKey("totalTime"), 0.001f);
		assertTrue(camp.roundTime > 0.9f);
	}

	@Test
	public void everyThirdRoundShowsTheAd() {
		NSUserDefaults saved = NSUserDefaults.standardUserDefaults();
		// With the counter at 3, the round's end logs the ad attempt as the tag's first message
		// and raises the counter to 4.
		saved.setInteger(3, "endround_counter");
		saved.synchronize();
		play();
		camp.finishRound(4);
		frames(1);
		assertEquals("Featured app full-screen ad: none shown (no ad service)", ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg);
		assertEquals(4, saved.integerForKey("endround_counter"));
	}

	// The rules the jobs rest on.

	@Test
	public void damageAndScoreFollowTheZoneHit() {
		play();
		camp.ammo().damage = 8;
		camp.ammo().accuracy = 20;
		Target t = alone();
		// A hard unit takes t's place and t is removed, so this unit alone is hit.
		Target hard = camp.spawnUnit(Types.target_difficulty_hard, t.place(), Types.TEAM_ENEMY, camp.targetClock, false, 100, 1);
		camp.targets.remove(t);
		frames(40);
		// The score scales by 2 minus the unit's scale. At scale 0.8 the factor is 1.2, and the
		// leg hit scores round(1.2 × 4 × 1) = 5.
		float factor = 2 - hard.getScale();
		// legs take half the damage, the body all, the head double; each earlier hit lowers the score by a twentieth
		float[][] shots = {{-0.35f, 4, 1}, {0, 8, 0.95f}, {0.35f, 16, 0.9f}};
		for (float[] shot : shots) {
			tap(on(hard, shot[0]));
			assertEquals(Math.round(factor * shot[1] * shot[2]), hard.scoreForShot());
			frames((int)(camp.ammo().shotDelay * 30) + 2);
		}
		// After hits of 4, 8 and 16 it is still alive; one more body hit kills it.
		assertTrue(hard.alive());
		tap(on(hard, 0));
		assertFalse(hard.alive());
	}

	@Test
	public void aShortReserveReloadsWhatIsLeftThenTheNextWeaponIsTaken() {
		play();
		WeaponCfg second = new WeaponCfg();
		second.weaponID = 3;
		// A second weapon, with its ammo, foresights and a price entry, gives the camp one to
		// switch to.
		WeaponsCampView.setAmmo(second.ammo_normal, 6, 5, 6, 30, 5, 30, 60);
		camp.setForesights(second);
		camp.weapons.add(second);
		camp.ammoPrices.add(new BuyAmmoForPrice());
		AmmoConfig a = camp.ammo();
		// An empty magazine with 5 in reserve, so the reload takes only those 5.
		a.remainingAmmo = 0;
		a.boughtAmmo = 5;
		camp.reload();
		assertTrue(framesUntil(() -> !a.reloading, 100));
		assertEquals(5, a.remainingAmmo);
		assertEquals(0, a.boughtAmmo);
		while (a.remainingAmmo > 0) {
			tap(camp.at(150, 512));
			frames((int)(a.shotDelay * 30) + 2);
		}
		// Once those are fired no ammo is left, and the camp takes the next weapon, whose magazine
		// holds 30.
		assertEquals(second, camp.weapon);
		assertEquals(30, camp.ammo().remainingAmmo);
	}

	@Test
	public void aUnitThatWalksOutComesBackAndTheWaveWaitsForIt() {
		play();
		Target t = alone();
		// High health keeps the player alive while the unit walks out, allowing up to 3000 frames.
		camp.health = 10000;
		assertTrue(framesUntil(() -> t.escaped(), 3000));
		// The escaped unit is queued again and the wave keeps running.
		assertEquals(1, camp.spawnQueue.size());
		assertEquals(Types.kStateCamp_running, camp.campState);
		assertTrue(framesUntil(() -> fighter() != t && firstFighter() != null, 300));
	}

	@Test
	public void theBossThatWalksOutComesBackAsTheBoss() {
		play();
		camp.spawnQueue.removeAllElements();
		camp.targets.removeAllElements();
		// A negative entry, -1 - difficulty, is queued; for a difficulty of 2 it is -3. After the
		// escape, the same entry is back at the head of the queue.
		camp.spawnQueue.add(-1 - Types.target_difficulty_easy);
		Target boss = fighter();
		camp.health = 10000;
		assertTrue(framesUntil(() -> boss.escaped(), 3000));
		assertEquals(Integer.valueOf(-1 - Types.target_difficulty_easy), camp.spawnQueue.firstElement());
	}

	@Test
	public void armorHalvesTheDamageAndAPausedPlayerIsNotHit() {
		play();
		camp.armorActive = true;
		camp.getHit(host.gl, 10, null);
		// Armor halves the 10 damage to 5, taking health from 100 to 95.
		assertEquals(95, camp.health, 0.1f);
		back();
		camp.getHit(host.gl, 10, null);
		// While paused by back, a hit changes nothing.
		assertEquals(95, camp.health, 0.1f);
	}

	@Test
	public void leavingAfterAClearedWaveSavesTheProgressAndTheAmmoLeft() {
		play();
		camp.ammo().damage = 50;
		while (camp.campState == Types.kStateCamp_running)
			shootDead(fighter());
		AmmoConfig a = camp.weapon.ammo_normal;
		back();
		tap(camp.at(345, 512));
		NSUserDefaults saved = NSUserDefaults.standardUserDefaults();
		// The completed wave, wave 2 as the next selection, the ammo left and the round's shot and
		// kill stats are all saved.
		assertEquals(1, saved.integerForKey("wavesCompleted_camp1"));
		assertEquals(2, saved.integerForKey("waveSelected_camp1"));
		assertEquals(a.remainingAmmo + a.boughtAmmo, saved.integerForKey("weapon0_ammo1Quantity"));
		assertEquals(camp.stat("ammoShots"), saved.integerForKey("ammoShots"));
		assertEquals(camp.stat("enemyKills"), saved.integerForKey("enemyKills"));
	}
}
