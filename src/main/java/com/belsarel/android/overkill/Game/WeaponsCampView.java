/*
 * Runs a shooting round from loaded tables through to saved results. Loading turns UNIT_TABLE,
 * WAVE_TABLE and PLACE_TABLE into TargetConfig, WaveOfEnemies and place templates, and turns the
 * weapons and awards saved in NSUserDefaults into WeaponCfg, Award and Rank lists; it must finish
 * before the first drawView, because the frame code reads all of them. Each drawView drains the
 * queued input, steps update by the fixed dTime and then draws, so round state changes only on the
 * GL thread. Shots go through fire to shootAt or blast, which score, advance bonus streaks and
 * count stats, and processAward and finishRound write stats and progress back to NSUserDefaults.
 * In a match, network callbacks post Runnables to glQueue, which multiplayer_update runs first
 * each frame, and the server side keeps the time and generates the units and supplies.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.hardware.SensorEvent;
import android.view.KeyEvent;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.Game.Helpers.EndRound;
import com.belsarel.android.overkill.Game.Helpers.Explosion;
import com.belsarel.android.overkill.Game.Helpers.Extra;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.Game.Helpers.Particle;
import com.belsarel.android.overkill.Game.Helpers.ScoreEffect;
import com.belsarel.android.overkill.Game.Helpers.SoundTiming;
import com.belsarel.android.overkill.Game.Helpers.Supply;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.overkill.utils.Utilities;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The round itself: enemies come in waves, the player aims by touch (or tilt), fires the weapon the
 * shop equipped, and the round ends with the end-of-round screen. ES1Renderer builds it on its
 * loader thread (constructor, doStuff or multiplayer_doStuff), then calls drawView on the GL thread
 * every frame; touches, keys, sensor events and pause arrive on other threads and are queued for the
 * GL thread. Layout positions are in the 768 x 1024 layout (x upward, y from the right edge), scaled
 * by ratio and shifted by screenShift like the shop.
 */
public class WeaponsCampView
{
	/**
	 * Points to the most recently constructed view; the constructor sets it first.
	 */
	public static WeaponsCampView instance = null;
	/**
	 * Chooses single-player or match behaviour in update, touch handling and drawing; doStuff sets
	 * it true and multiplayer_doStuff sets it false before loadCommon runs.
	 */
	public static boolean isSinglePlayer = true;
	// Fixed frame step (s) and the ms factor: Effect turns ms durations into duration/(dTime*factor)
	// frames, so both must be non-zero before the first Effect is built.
	public static float dTime = 1.0f / 30.0f;
	/**
	 * With these values targetClock advances dTime * factor = 33.3 ms per frame.
	 */
	public static float factor = 1000.0f;

	// ----------------------------------------------------------------------------------------------
	// The plain data table: waves, units and places.
	// ----------------------------------------------------------------------------------------------

	static final int WAVES_PER_CAMP = 21;

	/**
	 * Unit counts of a wave, one column per Types.target_difficulty_* value 0..12 (easy, medium,
	 * hard, grenadier easy/medium/hard, machine-gunner easy/medium/hard, air easy/medium, radioman,
	 * hard2). Camp N plays rows N-1 to N+19, so each camp has 21 waves that grow.
	 */
	static final int[][] WAVE_TABLE = {
		{3,0,0, 0,0,0, 0,0,0, 0,0, 0, 0},
		{4,1,0, 0,0,0, 0,0,0, 0,0, 0, 0},
		{4,2,0, 1,0,0, 0,0,0, 0,0, 0, 0},
		{5,2,0, 1,0,0, 1,0,0, 0,0, 0, 0},
		{5,3,1, 1,0,0, 1,0,0, 0,0, 0, 0},
		{5,3,1, 2,0,0, 1,0,0, 1,0, 0, 0},
		{6,3,1, 2,1,0, 1,0,0, 1,0, 0, 0},
		{6,4,1, 2,1,0, 2,0,0, 1,0, 1, 0},
		{6,4,2, 2,1,0, 2,1,0, 1,0, 1, 0},
		{6,4,2, 2,2,0, 2,1,0, 1,1, 1, 0},
		{6,5,2, 2,2,1, 2,1,0, 1,1, 1, 0},
		{5,5,3, 2,2,1, 2,1,1, 1,1, 1, 0},
		{5,5,3, 2,2,1, 2,2,1, 2,1, 1, 1},
		{4,6,3, 2,2,1, 2,2,1, 2,1, 1, 1},
		{4,6,4, 2,2,2, 2,2,1, 2,1, 1, 1},
		{4,6,4, 2,3,2, 2,2,2, 2,1, 2, 1},
		{3,6,5, 2,3,2, 2,2,2, 2,2, 2, 1},
		{3,6,5, 2,3,2, 2,3,2, 2,2, 2, 2},
		{3,6,6, 2,3,3, 2,3,2, 2,2, 2, 2},
		{2,6,6, 2,3,3, 2,3,3, 2,2, 2, 3},
		{2,6,7, 2,3,3, 2,3,3, 2,3, 2, 3},
		{2,6,7, 2,3,3, 2,3,3, 3,3, 2, 4},
		{2,6,8, 2,3,4, 2,3,4, 3,3, 2, 4},
		{2,6,8, 2,4,4, 2,4,4, 3,3, 3, 4},
		{2,7,8, 2,4,4, 2,4,4, 3,4, 3, 5},
	};

	/**
	 * One row per difficulty 0..12: shots per phase, animated shots per burst, pause between
	 * bursts (ms), preparing time before the first burst (ms), damage to the player, health, and
	 * the unit's colour (red units hit hardest). Animated-shot counts meet the frames Target acts
	 * on (machine-gunners and the medium air unit up to 9, the easy air unit up to 4).
	 */
	static final float[][] UNIT_TABLE = {
		{3, 3, 2500, 3500,  5, 10, 120, 200,  90},
		{3, 3, 2000, 3000,  8, 20, 230, 200,  60},
		{4, 3, 1500, 2500, 12, 35, 230,  70,  50},
		{2, 1, 3000, 3500, 10, 15, 120, 200,  90},
		{2, 1, 2500, 3000, 15, 25, 230, 200,  60},
		{3, 1, 2000, 2500, 20, 40, 230,  70,  50},
		{2, 10, 3000, 3500,  8, 25, 120, 200,  90},
		{3, 10, 2500, 3000, 12, 40, 230, 200,  60},
		{3, 10, 2000, 2500, 16, 60, 230,  70,  50},
		{3, 5, 2500, 3000, 10, 60, 120, 200,  90},
		{3, 10, 2000, 2500, 15, 90, 230, 200,  60},
		{1, 1, 5000, 4000, 24, 20, 200, 200, 200},
		{5, 3, 1200, 2000, 15, 50, 150,  30,  30},
	};

	/**
	 * Places where units stand: layout x, layout y, layer (0 far .. 2 near), scale and kind (1 air,
	 * 0 ground). Ground units walk in from the nearer side edge, air units come down from the top.
	 */
	static final float[][] PLACE_TABLE = {
		{560, 190, 0, 0.6f, 0}, {570, 420, 0, 0.6f, 0}, {555, 640, 0, 0.6f, 0}, {565, 850, 0, 0.6f, 0},
		{450, 280, 1, 0.8f, 0}, {440, 520, 1, 0.8f, 0}, {455, 760, 1, 0.8f, 0},
		{330, 170, 2, 1.0f, 0}, {320, 512, 2, 1.0f, 0}, {335, 860, 2, 1.0f, 0},
		{660, 260, 1, 0.7f, 1}, {670, 512, 1, 0.7f, 1}, {655, 770, 1, 0.7f, 1},
	};

	/** Where supplies are dropped: layout x, layout y. */
	static final float[][] SUPPLY_PLACES = { {220, 260}, {200, 512}, {230, 760}, {260, 380}, {250, 640} };

	/** Bonuses: name, the four lines of their banner, and how many steps of the streak trigger them. */
	static final String[][] BONUS_TABLE = {
		{"ammo", "AMMO BONUS", "5 kills in a row", "one more magazine", "", "5"},
		{"reload", "RELOAD BONUS", "hits before they fire", "instant reload", "", "2"},
		{"aiming", "AIMING BONUS", "3 head shots in a row", "perfect aim", "for 10 seconds", "3"},
		{"doubletap", "DOUBLE TAP", "2 kills in a second", "double fire rate", "for 10 seconds", "1"},
		{"armor", "ARMOR BONUS", "a wave without a wound", "half damage", "for the next wave", "1"},
		{"score", "SCORE BONUS", "10 hits in a row", "double score", "for 10 seconds", "10"},
	};

	static final int PHASES = 3;					// shooting phases before a unit moves out
	static final int PHASE_GAP = 1500;				// ms between shooting phases
	static final float BONUS_TIME = 10;				// s a timed bonus lasts
	static final float STUN_TIME = 5;				// s enemies stay blinded by the flash grenade
	static final float SUPPLY_INTERVAL = 15;		// s between supply drops
	static final float BUY_TIME = 10;				// s the between-wave ammo shop stays open
	static final int MULTIPLAYER_ROUND_TIME = 180;	// s of a multiplayer round
	static final int AMMO_MAX = 999;				// ammo a weapon may hold, as the gun shop allows
	static final int SHELLS_MAX = 99;				// grenade-launcher shells a weapon may hold, as the gun shop allows
	/**
	 * drawHud indexes this by a SupportItems constant, and loadCommon makes a text texture for
	 * every entry, so drawText can find each one.
	 */
	static final String[] SUPPORT_TEXTS = {"FLASH", "AIRSTRIKE", "FLASH", "STUN", "AIRSTRIKE"};

	// ----------------------------------------------------------------------------------------------
	// Members other classes read.
	// ----------------------------------------------------------------------------------------------

	public PointF ratio = new PointF(0, 0);
	/**
	 * Subtracted from every layout x after scaling, in at, inRect and rect: 0 on iPad, and 43 *
	 * 0.46875 / 2 ≈ 10.08 on other devices.
	 */
	public float screenShift;
	/**
	 * blast sets this just before it asks each unit isTargetInExplosiveArea with this view, so the
	 * reach in effect is always that of the latest blast: 60, 80 or 120.
	 */
	public float _grenade_extentOfDamage;
	/**
	 * The equipped weapon's 1-based weaponID; selectWeapon refreshes it and sendShot sends it with
	 * every shot.
	 */
	public int _weaponIndex;
	public boolean _iPad;
	boolean _iPod4;
	/**
	 * Maps each sprite name, target_01 to target_13, to the keys of its two frame textures;
	 * loadCommon fills it.
	 */
	public Hashtable<String, Vector<String>> dTargetTexNames = new Hashtable<String, Vector<String>>();
	public Texture2D explosionBack;
	public Texture2D t_strelazablesk;

	// ----------------------------------------------------------------------------------------------
	// Loading and the view's life.
	// ----------------------------------------------------------------------------------------------

	String deviceType;
	/**
	 * Progress for the loading screen, raised in fixed steps to 100 by doStuff or
	 * multiplayer_doStuff.
	 */
	int loadedPercent;
	/**
	 * Set to true by leave and by endMultiplayerGameAndGoTo, always together with outto.
	 */
	boolean goToMainmenu;
	/**
	 * The load state to enter next: endDestination in single player, or the choice made in
	 * endMultiplayerGameAndGoTo.
	 */
	int outto = Types.kLoadState_shopMenu;
	NSUserDefaults defaults;
	SingletonSoundManager sharedSoundManager;
	EasyGlyph font;
	/**
	 * Indexed by Types.kWeaponsCamp_* constants; only the entries that loadCommon names are
	 * filled, and the rest stay null.
	 */
	Texture2D[] _texture = new Texture2D[Types.kTextures];
	Texture2D background;
	Texture2D[] digits = new Texture2D[10];
	/**
	 * Text textures keyed by their exact text. drawText finds a string only if text() was called
	 * for it during loading; for any other string place gets null and draws nothing.
	 */
	Hashtable<String, Texture2D> dTexts = new Hashtable<String, Texture2D>();
	/**
	 * Holds mixed values: Vector<Texture2D> frame lists for particles, single Texture2D frames
	 * under target_NN_f, and empty vectors under target_NN_texture. Callers cast according to the
	 * key.
	 */
	Hashtable<String, Object> textureDictionary = new Hashtable<String, Object>();
	/**
	 * Hit zones keyed by difficulty + 1 written as a string, "1" to "13".
	 */
	Hashtable<String, Vector<Foundation>> dTargetZones = new Hashtable<String, Vector<Foundation>>();
	/**
	 * Every texture made through addTexture, so that dealloc can free them all.
	 */
	Vector<Texture2D> allTextures = new Vector<Texture2D>();

	// ----------------------------------------------------------------------------------------------
	// The round.
	// ----------------------------------------------------------------------------------------------

	int campState = Types.kStateCamp_running;
	/**
	 * The state resume returns to, either running or buyInRound.
	 */
	int stateBeforePause;
	int pauseState = Types.kStatePause_pauseMenu;
	boolean showOptions;
	Options options;
	/**
	 * Built lazily by draw on the first frame after campState becomes none.
	 */
	EndRound endRound;
	/**
	 * Where leave sends the player once the end screen is touched; finishRound sets it.
	 */
	int endDestination = Types.kLoadState_shopMenu;
	/**
	 * Seconds left on the death screen, counted down from 2.5.
	 */
	float deadTime;
	float buyTime;

	/**
	 * 1 to 5. doStuff falls back to 1 outside that range, and the multiplayer path derives it from
	 * the tier.
	 */
	int selectedCamp;
	/**
	 * The 1-based wave number; waves[wave - 1] holds its unit counts.
	 */
	int wave;
	int firstWave;
	/**
	 * The highest wave finished this round; finishRound saves it only if it beats the stored
	 * value.
	 */
	int wavesCleared;
	WaveRange waveRange = new WaveRange();
	WaveOfEnemies[] waves = new WaveOfEnemies[WAVES_PER_CAMP];
	TargetConfig[] targetConfig = new TargetConfig[Types.kNumsOfDifficultyTargets];
	Vector<Target> placeTemplates = new Vector<Target>();
	/**
	 * Difficulties still waiting to enter this wave. A boss is stored as -1 - difficulty, so it is
	 * negative even for difficulty 0; applying -1 - v again decodes it.
	 */
	Vector<Integer> spawnQueue = new Vector<Integer>();
	/**
	 * The queue length at the start of the wave, used as the denominator of the HUD's
	 * wave-progress bar.
	 */
	int waveUnits;
	int waveKills;
	float waveTime;
	float spawnTimer;
	boolean hellWave;
	/**
	 * The unit spawned from a boss entry; a boss that walks out is requeued with the boss
	 * encoding.
	 */
	Target bossTarget;

	Vector<Target> targets = new Vector<Target>();
	/**
	 * Pre-incremented before use, so ids start at 1; spawnFromQueue and generateMiniWave draw from
	 * the same counter.
	 */
	int unitIdCounter;
	float targetClock;				// ms, stops while enemies are blinded
	/**
	 * Seconds left of the flash grenade's freeze; while it is above 0, targetClock stops.
	 */
	float stunTime;

	Vector<Particle> particles = new Vector<Particle>();
	Vector<Particle> screenParticles = new Vector<Particle>();
	/**
	 * Replaced on every hit while blood is on, and stepped and drawn each frame once set.
	 */
	Particle bloodScreen;
	Vector<Explosion> explosions = new Vector<Explosion>();
	Vector<SoundTiming> soundTimings = new Vector<SoundTiming>();
	Vector<Supply> supplies = new Vector<Supply>();
	/**
	 * Counts down from SUPPLY_INTERVAL. It starts at 0, so the first single-player drop check
	 * happens on the first running frame.
	 */
	float supplyTimer;
	/**
	 * Counts every drop check, even one that drops nothing; every fourth check may drop an
	 * airstrike.
	 */
	int supplyDrops;
	Vector<Extra> extras = new Vector<Extra>();
	FlashScreen flashScreen;

	/**
	 * shakeTime counts down from shakeDuration, and their ratio fades the shake in draw.
	 */
	float shakeTime, shakeDuration;
	int shakeRange, shakeCount;

	/**
	 * Kept in 0..100: hits lower it, regeneration and supplies raise it up to the cap of 100.
	 */
	float health = 100;
	boolean woundedThisWave;
	int score;
	/**
	 * Money for fast waves, added to the saved money at the end.
	 */
	int bonusMoney;
	/**
	 * Money saved before the round. buyAmmo lowers it, so the money shown and saved is always
	 * moneyAtStart + score + bonusMoney.
	 */
	int moneyAtStart;
	int totalScoreAtStart;
	/**
	 * The score above totalScoreAtStart that a rank has already rewarded; checkRank looks only for
	 * ranks above it.
	 */
	int promotedScore;

	// bonuses, awards and ranks
	Bonus[] bonuses = new Bonus[Types.kNumOfBonuses];
	/**
	 * Progress of each bonus streak, indexed like bonuses.
	 */
	int[] bonusStreak = new int[Types.kNumOfBonuses];
	/**
	 * Seconds left of each timed bonus. They are counted down every running frame and tested with
	 * > 0, so they sink below zero while inactive.
	 */
	float aimingTime, doubletapTime, scoreBonusTime;
	boolean armorActive;
	/**
	 * Starts at -10 so that the first kill can never fall within a second of an earlier one.
	 */
	float lastKillTime = -10;
	/**
	 * Seconds of running play; it also drives the reload spinner and the stun wobble.
	 */
	float roundTime;
	Vector<Award> awards = new Vector<Award>();
	Vector<Rank> ranks = new Vector<Rank>();
	// the stats this round has counted: the saved values read back only what was last synchronized
	Hashtable<String, Integer> stats = new Hashtable<String, Integer>();

	// weapons
	Vector<WeaponCfg> weapons = new Vector<WeaponCfg>();
	/**
	 * Parallel to weapons: the prices for weapons[i] are at ammoPrices[i].
	 */
	Vector<BuyAmmoForPrice> ammoPrices = new Vector<BuyAmmoForPrice>();
	WeaponCfg weapon;
	/**
	 * Index into weapons of the weapon in hand.
	 */
	int weaponSlot;
	boolean weaponMenuOpen;
	/**
	 * Seconds until the next shot. Double tap counts it down twice as fast.
	 */
	float shotTimer;
	/**
	 * True while a touch or the fire button is held; it keeps automatic weapons firing.
	 */
	boolean triggerDown;
	/**
	 * One shot owed from a touch. It clears only when fire returns true, so a tap during a reload
	 * fires as soon as the reload ends.
	 */
	boolean shotPending;
	/**
	 * The aim point in drawing space, kept inside 0..768*ratio.x by 0..1024*ratio.y by moveAim.
	 */
	PointF aim = new PointF(0, 0);
	/**
	 * In tilt mode, where the current drag began; aimAtDragStart holds the aim at that moment.
	 */
	PointF dragStart;
	PointF aimAtDragStart;
	AppConfig appConfig = new AppConfig();
	boolean options_blood, options_autoswitch;

	// tilt
	float[] tiltBase;
	/**
	 * Written by sensorEvent on the sensor thread and read on the GL thread, hence volatile.
	 */
	volatile float tiltX, tiltY, lastTiltZ;
	/**
	 * Set by a swift tilt and consumed by updateWeapon, so the reload itself happens on the GL
	 * thread.
	 */
	volatile boolean tiltReload;

	// input from other threads, handled at the start of each frame
	Vector<Object[]> touchQueue = new Vector<Object[]>();
	/**
	 * Flags set on input threads and consumed at the start of handleInput.
	 */
	volatile boolean backPressed, pauseRequested;

	/**
	 * -1 means no tutorial; otherwise one of kTutorialFiring, kTutorialShake or kTutorialGUI.
	 */
	int tutorialStep = -1;
	/**
	 * Seconds since the tutorial step last changed; the GUI step ends after 4.
	 */
	float tutorialTime;

	// ==============================================================================================
	// Building the view (loader thread)
	// ==============================================================================================

	public WeaponsCampView(GL10 gl)
	{
		// Set before anything else, so the static always points to the view being built.
		instance = this;
		defaults = NSUserDefaults.standardUserDefaults();
		sharedSoundManager = SingletonSoundManager.sharedSoundManager();

		// the same device settings as the shop
		_iPad = OverkillActivity.is_iPad();
		// On iPad the layout maps 1:1. Elsewhere it is scaled by 0.5 * 0.9375 = 0.46875 on both
		// axes and shifted left by about 10.08.
		if (_iPad)
		{
			deviceType = "ipad_";
			ratio.x = 1.0f;
			ratio.y = 1.0f;
			screenShift = 0;
		}
		else
		{
			deviceType = "";
			ratio.x = 0.5f * 0.9375f;
			ratio.y = ratio.x;
			screenShift = (43 * ratio.x) / 2;
		}
		// Starts the aim at layout (450, 512): on a phone that is about (200.9, 240) in drawing
		// space.
		aim = at(450, 512);
	}

	/**
	 * Single player: reads the weapons the shop saved and the selected camp and wave, and queues
	 * every texture for the GL thread.
	 */
	public void doStuff(GL10 gl, boolean onNeedLoad)
	{
		// The static flag is set first, because loadCommon and later code branch on it.
		isSinglePlayer = true;
		loadedPercent = 5;
		// Must come before loadWeapons, since setForesights reads the foresight textures
		// loadCommon puts into _texture.
		loadCommon(gl, onNeedLoad);

		selectedCamp = defaults.integerForKey("selectedCamp");
		if (selectedCamp < 1 || selectedCamp > 5)
			selectedCamp = 1;
		// finishRound writes this key, so a new round resumes at the wave the last one reached;
		// values outside 1..21 start at wave 1.
		firstWave = defaults.integerForKey("waveSelected_camp" + selectedCamp);
		if (firstWave < 1 || firstWave > WAVES_PER_CAMP)
			firstWave = 1;
		// Must follow the choice of selectedCamp, because the camp picks the table rows.
		buildWaves();
		loadedPercent = 50;

		loadWeapons();
		loadAwards();
		// Award and rank titles become text textures now, because drawExtras can only draw texts
		// made during loading.
		for (Award a : awards)
			if (a.name != null)
				text(gl, a.name, onNeedLoad);
		for (Rank r : ranks)
			if (r.name != null)
				text(gl, r.name, onNeedLoad);
		loadedPercent = 60;

		background = addTexture(new Texture2D(gl, deviceType + "weaponsCamp_camp" + selectedCamp + ".jpg", onNeedLoad));
		options = new Options(gl, true, font, background, onNeedLoad);
		loadedPercent = 90;

		// Snapshots the saved money and total score; finishRound adds this round's gains to them.
		moneyAtStart = defaults.integerForKey("money");
		totalScoreAtStart = defaults.integerForKey("totalScore");
		SupportItems.sharedSupportItems().singleplayer_restartItems();
		// stat falls back to the saved value, so the tutorial starts only for a player who has
		// never fired a shot.
		if (stat("ammoShots") == 0)
			tutorialStep = Types.kTutorialFiring;

		// Queues the first wave's units and sets campState to running.
		startWave(firstWave);
		loadedPercent = 100;
	}

	/**
	 * Textures, sounds, sprites and hit zones both modes share.
	 */
	void loadCommon(GL10 gl, boolean onNeedLoad)
	{
		// the loading screen's font
		font = ES1Renderer.instance.easyGlyph;

		// digits[i] holds the texture of digit i, which glyph relies on.
		for (int i = 0; i < 10; i++)
			digits[i] = text(gl, "" + i, onNeedLoad);
		// Every fixed string that drawText may draw must be made here; the single characters also
		// serve glyph in drawNumber.
		for (String s : new String[] {"/", "+", "-", ":", "WAVE", "HELL WAVE", "CLEARED", "NEXT WAVE", "BUY", "CONTINUE", "YOU ARE DEAD", "PAUSED",
				"RESUME", "OPTIONS", "SHOP", "MAIN MENU", "RELOADING", "NO AMMO", "DRAG TO AIM, HOLD FIRE TO SHOOT", "TOUCH AN ENEMY TO SHOOT",
				"TILT QUICKLY OR TOUCH THE AMMO TO RELOAD", "HEALTH ON THE RIGHT, WAVE ON THE LEFT", "PROMOTED", "+1 OM", "x2"})
			text(gl, s, onNeedLoad);
		for (String s : SUPPORT_TEXTS)
			text(gl, s, onNeedLoad);
		loadedPercent = 15;

		// Pairs of texture index and file name. The index is written as text so one String table
		// can hold both, and it is parsed back in the loop below.
		String[][] gui = {
			{"" + Types.t_strelazableks, "strelazablesk.png"},
			{"" + Types.kWeaponsCamp_supply_health, "supply_health.png"},
			{"" + Types.kWeaponsCamp_supply_ammo, "supply_ammo.png"},
			{"" + Types.kWeaponsCamp_supply_airstrike, "supply_airstrike.png"},
			{"" + Types.kWeaponsCamp_gamut_grenadier, "gamut_grenadier.png"},
			{"" + Types.kWeaponsCamp_wave_icon, "wave_icon.png"},
			{"" + Types.kWeaponsCamp_gamut_machinegunner, "gamut_machinegunner.png"},
			{"" + Types.kWeaponsCamp_gui_reload, "gui_reload.png"},
			{"" + Types.kWeaponsCamp_gui_gamut, "gui_gamut.png"},
			{"" + Types.kWeaponsCamp_gui_gamut2, "gui_gamut2.png"},
			{"" + Types.kWeaponsCamp_gui_weaponMenu, "gui_weaponMenu.png"},
			{"" + Types.kWeaponsCamp_gui_fireBtn, "gui_fireBtn.png"},
			{"" + Types.kWeaponsCamp_gui_switchAmmoBtn, "gui_switchAmmoBtn.png"},
			{"" + Types.kWeaponsCamp_gui_shell, "gui_shell.png"},
			{"" + Types.kWeaponsCamp_gui_ammo, "gui_ammo.png"},
			{"" + Types.kWeaponsCamp_gui_rocket, "gui_rocket.png"},
			{"" + Types.kWeaponsCamp_gui_btn_pause, "gui_btn_pause.png"},
			{"" + Types.kWeaponsCamp_gui_podklad, "gui_podklad.png"},
			{"" + Types.kWeaponsCamp_gui_zelenyPruh, "gui_zelenyPruh.png"},
			{"" + Types.kWeaponsCamp_blood, "blood.png"},
			{"" + Types.kWeaponsCamp_gui_healthBar, "gui_healthBar.png"},
			{"" + Types.kWeaponsCamp_cil, "cil.png"},
			{"" + Types.kWeaponsCamp_radio, "radio.png"},
			{"" + Types.kWeaponsCamp_greenCircle, "greenCircle.png"},
			{"" + Types.kWeaponsCamp_foresight_grenade, "foresight_grenade.png"},
			{"" + Types.kWeaponsCamp_foresight_01, "foresight_01.png"},
			{"" + Types.kWeaponsCamp_foresight_02, "foresight_02.png"},
			{"" + Types.kWeaponsCamp_redDotScope, "redDotScope.png"},
			{"" + Types.kWeaponsCamp_higherRank, "higherRank.png"},
			{"" + Types.kWeaponsCamp_awardIcon, "awardIcon.png"},
			{"" + Types.kWeaponsCamp_ingameAward, "ingameAward.png"},
			{"" + Types.kWeaponsCamp_promoted, "promoted.png"},
			{"" + Types.kWeaponsCamp_buyInRound_blackSquare2, "buyInRound_blackSquare2.png"},
			{"" + Types.kWeaponsCamp_buyInRound_blackSquare2_green, "buyInRound_blackSquare2_green.png"},
			{"" + Types.kWeaponsCamp_buyInRound_predloha, "buyInRound_predloha.png"},
			{"" + Types.kWeaponsCamp_buyInRound_ammo_normal, "buyInRound_ammo_normal.png"},
			{"" + Types.kWeaponsCamp_buyInRound_ammo_shell, "buyInRound_ammo_shell.png"},
			{"" + Types.kWeaponsCamp_buyInRound_ammo_rocket, "buyInRound_ammo_rocket.png"},
			{"" + Types.kWeaponsCamp_bonusBackground_blue, "bonusBackground_blue.png"},
			{"" + Types.kWeaponsCamp_bonusBackground_red, "bonusBackground_red.png"},
			{"" + Types.kWeaponsCamp_casomira_hneda, "casomira_hneda.png"},
		};
		for (String[] g : gui)
			_texture[Integer.parseInt(g[0])] = addTexture(new Texture2D(gl, deviceType + g[1], onNeedLoad));
		// i = 0..17 gives the files changeWeapon_01.png to changeWeapon_18.png; the zero pads
		// numbers below 10.
		for (int i = 0; i < 18; i++)
			_texture[Types.kWeaponsCamp_changeWeapon_01 + i] = addTexture(new Texture2D(gl, deviceType + "changeWeapon_" + (i < 9 ? "0" : "") + (i + 1) + ".png", onNeedLoad));
		t_strelazablesk = _texture[Types.t_strelazableks];
		explosionBack = addTexture(new Texture2D(gl, deviceType + "explosionBack.png", onNeedLoad));
		loadedPercent = 30;

		// effect particles: one picture repeated for the frames each kind plays
		String[][] sprites = {
			{"particle_grenade01", "16"}, {"particle_grenade02", "16"}, {"particle02_kourOdstrel", "4"}, {"comp", "12"},
			{"dust01", "30"}, {"blood03", "6"}, {"blood04", "6"}, {"muzzle01", "4"}, {"muzzle02", "4"},
		};
		// One texture repeated count times: addParticleWithName passes frames.size() as the
		// particle's frame count, so particle_grenade01 plays for 16 frames.
		for (String[] s : sprites)
		{
			Texture2D t = addTexture(new Texture2D(gl, deviceType + s[0] + ".png", onNeedLoad));
			Vector<Texture2D> frames = new Vector<Texture2D>();
			for (int i = 0; i < Integer.parseInt(s[1]); i++)
				frames.add(t);
			textureDictionary.put(s[0], frames);
		}
		// An alias of the comp frames. addParticleWithName recognises this name and also sprinkles
		// dust on the screen.
		textureDictionary.put("compWithScreenDust", textureDictionary.get("comp"));
		// The blood screen uses the blood GUI texture as a one-frame list.
		Vector<Texture2D> bloodFrames = new Vector<Texture2D>();
		bloodFrames.add(_texture[Types.kWeaponsCamp_blood]);
		textureDictionary.put("blood", bloodFrames);

		// units: target_NN is the sprite of difficulty NN-1, frame 0 standing and frame 1 hit or
		// falling; its hit zones are measured on the picture, so they fit either device
		for (int d = 0; d < Types.kNumsOfDifficultyTargets; d++)
		{
			// d = 0 gives target_01 and d = 9 gives target_10; the zero pads to two digits.
			String name = "target_" + (d < 9 ? "0" : "") + (d + 1);
			Vector<String> frameNames = new Vector<String>();
			for (int f = 0; f < 2; f++)
			{
				Texture2D t = addTexture(new Texture2D(gl, deviceType + name + "_" + f + ".png", onNeedLoad));
				textureDictionary.put(name + "_" + f, t);
				frameNames.add(name + "_" + f);
			}
			dTargetTexNames.put(name, frameNames);
			// An empty vector is put under the _texture key of each sprite.
			textureDictionary.put(name + "_texture", new Vector<Texture2D>());
			// Zones are proportional to the standing frame's size, so they scale with whichever
			// device textures were loaded.
			PointF size = ((Texture2D)textureDictionary.get(name + "_0")).getSize();
			Vector<Foundation> zones = new Vector<Foundation>();
			// Air units get one zone of 80% of the sprite with factor 1.0. Ground units get three
			// zones with factors 2.0, 1.0 and 0.5, the 2.0 zone being the narrowest.
			if (isAir(d))
				zones.add(new Foundation(new CGRect(0, 0, size.x * 0.8f, size.y * 0.8f), 0, 1.0f, false));
			else
			{
				zones.add(new Foundation(new CGRect(size.x * 0.35f, 0, size.x * 0.3f, size.y * 0.4f), 0, 2.0f, false));
				zones.add(new Foundation(new CGRect(0, 0, size.x * 0.4f, size.y * 0.6f), 0, 1.0f, false));
				zones.add(new Foundation(new CGRect(-size.x * 0.35f, 0, size.x * 0.3f, size.y * 0.5f), 0, 0.5f, false));
			}
			// Every unit's list ends with an empty zone flagged true.
			zones.add(new Foundation(new CGRect(0, 0, 0, 0), 0, 0, true));
			// Keyed by d + 1, which matches the number the sprite name carries.
			dTargetZones.put("" + (d + 1), zones);
		}
		loadedPercent = 40;

		// Pairs of sound key and file name; playSoundWithKey later uses the first column.
		String[][] sounds = {
			{"enemy_fire", "enemy_fire"}, {"machinegunner_1", "machinegunner_1"}, {"airUnit_1", "airUnit_1"}, {"airUnit_2", "airUnit_2"},
			{"airUnit_fly1", "airUnit_fly1"}, {"flashbang", "flashbang"}, {"explosion3", "explosion3"}, {"click_05", "click_05"},
			{"shot", "weapon_shot"}, {"shot_grenade", "weapon_grenade"}, {"reload", "weapon_reload"}, {"empty", "weapon_empty"},
			{"player_hit", "player_hit"}, {"airstrike", "airstrike"},
		};
		for (String[] s : sounds)
			sharedSoundManager.loadSoundWithKey(s[0], s[1], "wav", 44100);

		// Reads the options before any frame, since update and touch handling depend on
		// joystickMode.
		readOptions();

		// Builds one Bonus per row; value comes from the last column, for example 5 kills for ammo
		// and 1 for armor.
		for (int i = 0; i < Types.kNumOfBonuses; i++)
		{
			bonuses[i] = new Bonus();
			bonuses[i].name = BONUS_TABLE[i][0];
			bonuses[i].stline = BONUS_TABLE[i][1];
			bonuses[i].ndline = BONUS_TABLE[i][2];
			bonuses[i].rdline = BONUS_TABLE[i][3];
			bonuses[i].thline = BONUS_TABLE[i][4];
			bonuses[i].value = Integer.parseInt(BONUS_TABLE[i][5]);
			// Columns 1 to 4 are the banner lines; empty lines get no texture, and drawExtras
			// skips them.
			for (int l = 1; l <= 4; l++)
				if (BONUS_TABLE[i][l].length() > 0)
					text(gl, BONUS_TABLE[i][l], onNeedLoad);
		}

		// Row 0 becomes 3 shots per phase, 3 animated shots, 2500 ms between bursts, 3500 ms to
		// prepare, 5 damage, 10 health and the colour (120, 200, 90).
		for (int d = 0; d < Types.kNumsOfDifficultyTargets; d++)
		{
			float[] u = UNIT_TABLE[d];
			TargetConfig c = new TargetConfig();
			c.shotCount = (int)u[0];
			c.animatedShotCount = (int)u[1];
			c.pauseBetweenShoots = u[2];
			c.preparingTimeToShot = u[3];
			c.damage = u[4];
			c.health = u[5];
			c.red = (int)u[6];
			c.green = (int)u[7];
			c.blue = (int)u[8];
			targetConfig[d] = c;
		}
		// One template Target per place, with index p. spawnUnit reads its position, layer, scale,
		// side flag (1 when layout y is under 512) and enabled types.
		for (int p = 0; p < PLACE_TABLE.length; p++)
		{
			float[] pl = PLACE_TABLE[p];
			placeTemplates.add(new Target(new PointF(pl[0], pl[1]), p, (int)pl[2], 1.0f, pl[3], 0, 0, false, 255, 255, 255, true, true, true,
					pl[1] < 512 ? 1 : 0, pl[4] == 1 ? Types.unit_air : Types.unit_soldier, null, null, null));
		}

		// A white flash over an oversized rectangle so it covers the whole screen; useSupportItem
		// resets it when a flash grenade is thrown.
		flashScreen = new FlashScreen(new CGRect(-200, -200, 1600, 1600), new Color(255, 255, 255), 0.3f, 1.0f);
	}

	/** The options the round follows: blood, auto-switch, and the crosshair (tilt) with its sensitivity. */
	void readOptions()
	{
		options_blood = defaults.boolForKey("optionsBlood");
		options_autoswitch = defaults.boolForKey("optionsAutoswitch");
		// The crosshair option selects tilt aiming; otherwise the finger aims.
		appConfig.joystickMode = defaults.boolForKey("optionsCrosshair") ? Types.OptionsValues.oTilt : Types.OptionsValues.oFinger;
		appConfig.joystickSensitivity = defaults.floatForKey("optionsJoystickSensitivity");
		// Any sensitivity outside 0.5..1.5, 0 included, falls back to 1.
		if (appConfig.joystickSensitivity < 0.5f || appConfig.joystickSensitivity > 1.5f)
			appConfig.joystickSensitivity = 1;
	}

	Texture2D addTexture(Texture2D t)
	{
		allTextures.add(t);
		return t;
	}

	/** A text texture in the camp's font, kept under its text. */
	Texture2D text(GL10 gl, String s, boolean onNeedLoad)
	{
		// Cached by text, so asking twice for the same string returns the same texture.
		Texture2D t = dTexts.get(s);
		if (t == null)
		{
			t = new Texture2D(gl, font.writeTextToTexture(s), s, onNeedLoad);
			dTexts.put(s, t);
		}
		return t;
	}

	/**
	 * The camp's 21 waves: WaveRange maps each wave to a row of the table, and the last wave, the
	 * hell wave, has a boss.
	 */
	void buildWaves()
	{
		// Camp 3, for example, maps waves 1..21 to table rows 2..22; camp 5 uses rows 4..24, the
		// last row of the table.
		waveRange.waveRange_Count = WAVES_PER_CAMP;
		for (int i = 0; i < WAVES_PER_CAMP; i++)
			waveRange.waveRange[i] = selectedCamp - 1 + i;
		// One boss, on wave 21, of the air_medium kind.
		waveRange.bossWaveCount = 1;
		waveRange.bossWave[0].bossExist = true;
		waveRange.bossWave[0].bossSelector = Types.target_difficulty_air_medium;
		waveRange.bossWave[0].waveSelector = WAVES_PER_CAMP;
		for (int i = 0; i < WAVES_PER_CAMP; i++)
		{
			int[] row = WAVE_TABLE[waveRange.waveRange[i]];
			WaveOfEnemies w = new WaveOfEnemies();
			w.easy = row[0];
			w.medium = row[1];
			w.hard = row[2];
			w.grenadier_easy = row[3];
			w.grenadier_medium = row[4];
			w.grenadier_hard = row[5];
			w.machinegunner_easy = row[6];
			w.machinegunner_medium = row[7];
			w.machinegunner_hard = row[8];
			w.air_easy = row[9];
			w.air_medium = row[10];
			w.radioman_easy = row[11];
			w.hard2 = row[12];
			waves[i] = w;
		}
	}

	/**
	 * Any difficulty outside the thirteen columns yields 0 units.
	 */
	static int unitsOf(WaveOfEnemies w, int difficulty)
	{
		switch (difficulty)
		{
			case Types.target_difficulty_easy: return w.easy;
			case Types.target_difficulty_medium: return w.medium;
			case Types.target_difficulty_hard: return w.hard;
			case Types.target_difficulty_grenadier_easy: return w.grenadier_easy;
			case Types.target_difficulty_grenadier_medium: return w.grenadier_medium;
			case Types.target_difficulty_grenadier_hard: return w.grenadier_hard;
			case Types.target_difficulty_machinegunner_easy: return w.machinegunner_easy;
			case Types.target_difficulty_machinegunner_medium: return w.machinegunner_medium;
			case Types.target_difficulty_machinegunner_hard: return w.machinegunner_hard;
			case Types.target_difficulty_air_easy: return w.air_easy;
			case Types.target_difficulty_air_medium: return w.air_medium;
			case Types.target_difficulty_radioman_easy: return w.radioman_easy;
			case Types.target_difficulty_hard2: return w.hard2;
		}
		return 0;
	}

	/**
	 * The weapons the shop saved: every bought weapon, with the one selected in the shop in hand.
	 */
	void loadWeapons()
	{
		// Slots 0..count-1 are checked; a weapon is taken if it was bought or is the one selected
		// in the shop.
		int count = defaults.integerForKey("weapons_count");
		int selected = defaults.integerForKey("def_selectedWeapon");
		for (int i = 0; i < count; i++)
		{
			if (!defaults.boolForKey("weapon" + i + "_bought") && i != selected)
				continue;
			String w = "weapon" + i;
			WeaponCfg cfg = new WeaponCfg();
			// weaponID is the 1-based slot; finishRound writes the ammo back under weaponID - 1.
			cfg.weaponID = i + 1;
			cfg.weaponName = defaults.stringForKey(w + "_name");
			cfg.bought = true;
			cfg.grenadeLauncher = defaults.boolForKey(w + "_hasGrenadeLauncher");
			// For weaponIDs 9 and 12, fire also makes a blast in normal ammo mode, and the HUD
			// shows a shell or rocket icon.
			cfg.weaponType_grenadeLauncher = cfg.weaponID == 9 || cfg.weaponID == 12;
			cfg.equipedScope = defaults.integerForKey(w + "_equiped_scope");
			cfg.equipedBarrel = defaults.integerForKey(w + "_equiped_barell");
			cfg.equipedFrontmouth = defaults.integerForKey(w + "_equiped_mouth");
			setAmmo(cfg.ammo_normal, defaults.floatForKey(w + "_damage"), (int)defaults.floatForKey(w + "_accuracy"), (int)defaults.floatForKey(w + "_fireRate"),
					defaults.integerForKey(w + "_cadence"), defaults.floatForKey(w + "_reloadSpeed"), defaults.integerForKey(w + "_ammo1Capacity"),
					defaults.integerForKey(w + "_ammo1Quantity"));
			// Shells get fixed damage 40, half the accuracy and cadence 1, so shotDelay = min(2,
			// 10/1) = 2 s; without a launcher their quantity is 0.
			setAmmo(cfg.ammo_shell, 40, (int)defaults.floatForKey(w + "_accuracy") / 2, 0, 1, defaults.floatForKey(w + "_reloadSpeed"),
					defaults.integerForKey(w + "_ammo2Capacity"), cfg.grenadeLauncher ? defaults.integerForKey(w + "_ammo2Quantity") : 0);
			cfg.ammo_normal.price = defaults.integerForKey(w + "_ammo1Price");
			cfg.ammo_normal.buyQuantity = defaults.integerForKey(w + "_ammo1BuyQuantity");
			cfg.ammo_shell.price = defaults.integerForKey(w + "_ammo2Price");
			cfg.ammo_shell.buyQuantity = defaults.integerForKey(w + "_ammo2BuyQuantity");
			// Mirrors the ammo prices at the same index as weapons, for the shop between waves.
			BuyAmmoForPrice price = new BuyAmmoForPrice();
			price.price1 = cfg.ammo_normal.price;
			price.buyQuantity1 = cfg.ammo_normal.buyQuantity;
			price.price2 = cfg.ammo_shell.price;
			price.buyQuantity2 = cfg.ammo_shell.buyQuantity;
			setForesights(cfg);
			weapons.add(cfg);
			ammoPrices.add(price);
			// The shop's selection ends up in hand. If that slot was never reached, weaponSlot
			// stays 0.
			if (i == selected)
				weaponSlot = weapons.size() - 1;
		}
		// Only when nothing was saved: a default weapon with ID 1 and no shells.
		if (weapons.isEmpty())
		{
			WeaponCfg cfg = new WeaponCfg();
			cfg.weaponID = 1;
			cfg.weaponName = "";
			// Traced through setAmmo: 14 rounds in the magazine and 56 spare, shotDelay = 10 / (15
			// * 1.25) ≈ 0.533 s, reload 3 - 0.6 = 2.4 s.
			setAmmo(cfg.ammo_normal, 3, 6, 5, 15, 6, 14, 70);
			setForesights(cfg);
			weapons.add(cfg);
			ammoPrices.add(new BuyAmmoForPrice());
		}
		// weapons is never empty here, so elementAt succeeds.
		selectWeapon(weaponSlot);
	}

	/**
	 * Turns the shop's stats into the camp's timing: cadence (shots in ten seconds) and fire rate
	 * give the delay between shots, reload speed the reload time; the bought ammo fills the
	 * magazine first.
	 */
	static void setAmmo(AmmoConfig a, float damage, int accuracy, int fireRate, int cadence, float reloadSpeed, int cartridge, int quantity)
	{
		a.damage = damage;
		a.accuracy = accuracy;
		a.firerate = fireRate;
		a.cadence = cadence;
		a.reloadSpeed = reloadSpeed;
		// A magazine holds at least one round, so the reload and fill arithmetic never works with
		// 0.
		a.cartridge = Math.max(1, cartridge);
		// Cadence is shots per ten seconds, sped up by fire rate: cadence 20 and fire rate 10 give
		// 10 / (20 * 1.5) ≈ 0.33 s, capped at 2 s.
		a.shotDelay = Math.min(2, 10.0f / (Math.max(1, cadence) * (1 + fireRate / 20.0f)));
		// Each point of reload speed saves 0.1 s from 3 s, down to 0.5 s; reload speed 6 gives 2.4
		// s.
		a.reloadingDelay = Math.max(0.5f, 3.0f - reloadSpeed * 0.1f);
		a.reloadingAmmoAmount = a.cartridge;
		// The magazine fills first and the rest stays spare: quantity 70 with cartridge 14 gives
		// 14 and 56, quantity 5 gives 5 and 0, and a negative quantity gives 0 and 0.
		a.remainingAmmo = Math.min(a.cartridge, Math.max(0, quantity));
		a.boughtAmmo = Math.max(0, quantity) - a.remainingAmmo;
		a.autoReloading = true;
	}

	/** The sight of each scope: a plain or a second reticle, with a red dot on the better ones. */
	void setForesights(WeaponCfg cfg)
	{
		// Scopes 0 and 1 use the plain reticle and 2 and 3 the second one; the red dot shows on 1
		// and 3.
		for (int i = 0; i < 4; i++)
		{
			CompositeForesight c = cfg.compositeForesight[i];
			c.foresightTexture[0].texture = _texture[i < 2 ? Types.kWeaponsCamp_foresight_01 : Types.kWeaponsCamp_foresight_02];
			c.foresightTexture[0].useTexture = true;
			c.foresightTexture[0].offset = new PointF(0, 0);
			c.foresightTexture[1].texture = _texture[Types.kWeaponsCamp_redDotScope];
			c.foresightTexture[1].useTexture = i % 2 == 1;
			c.foresightTexture[1].offset = new PointF(0, 0);
			c.showMuzzle = false;
		}
	}

	void selectWeapon(int slot)
	{
		weaponSlot = slot;
		// Throws if slot is out of range; callers pass indices of weapons.
		weapon = weapons.elementAt(slot);
		_weaponIndex = weapon.weaponID;
		// A reload in progress on either ammo is dropped rather than finished.
		weapon.ammo_normal.reloading = false;
		weapon.ammo_shell.reloading = false;
		weaponMenuOpen = false;
	}

	AmmoConfig ammo()
	{
		// Grenade-launcher mode selects the shells; everything that reads ammo() follows the mode.
		return weapon.ammoMode_grenadeLauncher ? weapon.ammo_shell : weapon.ammo_normal;
	}

	/**
	 * The awards and ranks of Awards.xml: awards count a stat up to a value, ranks need a total
	 * score.
	 */
	void loadAwards()
	{
		InputStream in = null;
		try
		{
			// Callbacks come from parse below on this thread, so they fill awards and ranks before
			// loadAwards returns.
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
				{
					// Falls back to localName when the parser leaves qName empty.
					String element = qName == null || qName.equals("") ? localName : qName;
					if (!element.equals("award"))
						return;
					String type = attributes.getValue("type");
					if ("rank".equals(type))
					{
						Rank r = new Rank();
						r.name = attributes.getValue("title");
						r.picName = attributes.getValue("pictureName");
						// exp is parsed as a float and truncated, so "1500.0" gives 1500; a
						// missing exp gives 0.
						r.exp = attributes.getValue("exp") == null ? 0 : (int)Float.parseFloat(attributes.getValue("exp"));
						ranks.add(r);
					}
					else if (attributes.getValue("var") != null && attributes.getValue("value") != null)
					{
						Award a = new Award();
						a.name = attributes.getValue("title");
						a.picName = attributes.getValue("pictureName");
						a.var = attributes.getValue("var");
						a.value = (int)Float.parseFloat(attributes.getValue("value"));
						// Awards already earned in earlier rounds start as accomplished and never
						// show again.
						a.accomplished = stat(a.var) >= a.value;
						awards.add(a);
					}
				}
			});
			in = AssetLoader.getInstance().loadStreamFromFileInAssets("Awards.xml");
			xr.parse(new InputSource(in));
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	int stat(String name)
	{
		// Values counted this round take precedence; otherwise the saved value is read.
		Integer v = stats.get(name);
		return v == null ? defaults.integerForKey(name) : v;
	}

	public int loadedPercent()
	{
		return loadedPercent;
	}

	public boolean goToMainmenu()
	{
		return goToMainmenu;
	}

	public int outto()
	{
		return outto;
	}

	public int selectedCamp()
	{
		return selectedCamp;
	}

	// ==============================================================================================
	// Waves and units
	// ==============================================================================================

	/** Queues the units of a wave in a random order; the boss wave adds its boss last. */
	void startWave(int number)
	{
		wave = number;
		// Only wave 21 is the hell wave, and waveEnded finishes the round after it.
		hellWave = wave == WAVES_PER_CAMP;
		spawnQueue.removeAllElements();
		// Each unit goes into one of size + 1 random slots, which shuffles the queue; the empty
		// case avoids random(0), whose % 0 would throw.
		for (int d = 0; d < Types.kNumsOfDifficultyTargets; d++)
			for (int i = unitsOf(waves[wave - 1], d); i > 0; i--)
				spawnQueue.insertElementAt(d, spawnQueue.isEmpty() ? 0 : random(spawnQueue.size() + 1));
		// The boss is appended after the shuffle, so it enters after every other unit of its wave.
		for (int b = 0; b < waveRange.bossWaveCount; b++)
			if (waveRange.bossWave[b].bossExist && waveRange.bossWave[b].waveSelector == wave)
				spawnQueue.add(-1 - waveRange.bossWave[b].bossSelector);
		// Counted after the boss is added, so the boss counts towards the progress bar.
		waveUnits = spawnQueue.size();
		waveKills = 0;
		waveTime = 0;
		spawnTimer = 0;
		woundedThisWave = false;
		campState = Types.kStateCamp_running;
	}

	static int random(int n)
	{
		// n must be above 0, since % 0 throws.
		return Utilities.getInstance().randomInt() % n;
	}

	/** A place of the right kind with nobody standing on it, or -1. */
	int freePlace(boolean air)
	{
		Vector<Integer> free = new Vector<Integer>();
		for (int p = 0; p < PLACE_TABLE.length; p++)
		{
			// Only places of the matching kind count: column 4 is 1 for air places.
			if ((PLACE_TABLE[p][4] == 1) != air)
				continue;
			boolean taken = false;
			// A place stays taken until its unit is destroyed, including during the fall
			// animation.
			for (Target t : targets)
				if (t.place() == p && !t.destroyed())
					taken = true;
			if (!taken)
				free.add(p);
		}
		// A random free place, or -1 if all are taken.
		return free.isEmpty() ? -1 : free.elementAt(random(free.size()));
	}

	static boolean isAir(int difficulty)
	{
		return difficulty == Types.target_difficulty_air_easy || difficulty == Types.target_difficulty_air_medium;
	}

	/**
	 * Builds a unit of the given difficulty at a place from that place's template: it walks (or
	 * flies) in, shoots PHASES times and moves out again, unless it is killed first.
	 */
	Target spawnUnit(int difficulty, int place, int team, float showAtTime, boolean invertScale, int unitId, float healthFactor)
	{
		Target template = placeTemplates.elementAt(place);
		TargetConfig c = targetConfig[difficulty];
		boolean air = isAir(difficulty);
		// Places with layout y under 512 have side -1, so units there enter from the lower-y side
		// and leave the same way.
		float side = template.enableInvertScale() == 1 ? -1 : 1;

		Vector<Object> effects = new Vector<Object>();
		// Entry move: air units start 400 layout units further along x, ground units 300 to their
		// side, and both end at their place.
		Effect in = new Effect(1200, 0, true, 0, true);
		in.setFromPosition(air ? new PointF(400, 0) : new PointF(0, side * 300), new PointF(0, 0));
		effects.add(in);
		// The second argument steps by PHASE_GAP: 1200, 2700 and 4200 for the shooting phases,
		// then 5700 for the move out.
		for (int k = 0; k < PHASES; k++)
			effects.add(new Effect(0, 1200 + k * PHASE_GAP, true, 0, true, true));
		Effect out = new Effect(1200, 1200 + PHASES * PHASE_GAP, true, 0, true);
		// Exit move: air units leave 450 along x, ground units 350 to their side.
		out.setFromPosition(new PointF(0, 0), air ? new PointF(450, 0) : new PointF(0, side * 350));
		effects.add(out);

		String name = "target_" + (difficulty < 9 ? "0" : "") + (difficulty + 1);
		Particle sprite = new Particle(name, difficulty + 1, new PointF(0, 0), new PointF(0, 0), 1, 0, 0, 2, 0, 0, textureDictionary, dTargetTexNames);
		PointF size = ((Texture2D)textureDictionary.get(name + "_0")).getSize();
		// The medium air unit uses muzzle02 and every other unit muzzle01, offset from the sprite
		// by a tenth of its width and 40% of its height.
		Particle muzzle = new Particle(difficulty == Types.target_difficulty_air_medium ? "muzzle02" : "muzzle01", 0, new PointF(0, 0),
				new PointF(size.x * 0.1f, -size.y * 0.4f), 1, 0, 0, 3, 0, 0, textureDictionary);

		float scale = template.getScale();
		// Stored divided by the place's scale: place 0 at (560, 190) with scale 0.6 gives (933.3,
		// 316.7).
		Target t = new Target(new PointF(template.position().x / scale, template.position().y / scale), unitId, team, place, showAtTime,
				template.getLayer(), 1.0f, scale, invertScale, air ? Types.unit_air : Types.unit_soldier, difficulty, difficulty + 1,
				c.pauseBetweenShoots, c.shotCount, c.animatedShotCount, c.preparingTimeToShot, c.damage, c.red, c.green, c.blue,
				template.enabledType1(), template.enabledType2(), template.enabledType3(), c.red, c.green, c.blue, sprite, muzzle,
				c.health * healthFactor, effects, new Vector<Object>(), new Vector<Object>(), textureDictionary, dTargetTexNames, dTargetZones);
		// The aim indicator sits 0.7 sprite widths from the unit; drawTarget multiplies this by
		// the unit's scale.
		t.setGamutOffset(new PointF(size.x * 0.7f, 0));
		targets.add(t);
		return t;
	}

	/** Single player: lets the next queued unit in while fewer than the wave allows are fighting. */
	void spawnFromQueue()
	{
		int fighting = 0;
		// Counts units that are alive and not yet destroyed; falling units are not counted.
		for (Target t : targets)
			if (t.alive() && !t.destroyed())
				fighting++;
		// Counts down even while nothing can spawn, so the next unit may enter at once when room
		// opens.
		spawnTimer -= dTime;
		// At most 3 + wave / 4 units fight at once: wave 10 allows 5 and wave 21 allows 8.
		if (spawnQueue.isEmpty() || fighting >= 3 + wave / 4 || spawnTimer > 0)
			return;
		int d = spawnQueue.firstElement();
		boolean boss = d < 0;
		if (boss)
			d = -1 - d;
		// With no free place of its kind, the unit stays at the head of the queue and is tried
		// again next frame.
		int place = freePlace(isAir(d));
		if (place < 0)
			return;
		spawnQueue.removeElementAt(0);
		// 1.5 s between entries.
		spawnTimer = 1.5f;
		// Health grows 25% per camp and triples for the boss: a boss in camp 3 has 3 * 1.5 = 4.5
		// times its table health.
		Target t = spawnUnit(d, place, Types.TEAM_ENEMY, targetClock, random(2) == 0, ++unitIdCounter, (boss ? 3 : 1) * (1 + 0.25f * (selectedCamp - 1)));
		if (boss)
			bossTarget = t;
		// A looping fly sound for each air unit; updateTargets and finishRound stop it.
		if (t.unitType() == Types.unit_air)
			sharedSoundManager.playSoundWithKey("airUnit_fly1", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), true, 0, 0);
	}

	boolean shown(Target t)
	{
		return t.showAtTime() <= targetClock;
	}

	/**
	 * One frame of every unit: moves and shooting run on targetClock, which stands still while they
	 * are blinded; the dead play their fall and leave, those who walked out come back later.
	 */
	void updateTargets(GL10 gl)
	{
		// While blinded the clock freezes, so delayed entries, moves and shots all wait.
		if (stunTime > 0)
			stunTime -= dTime;
		else
			targetClock += dTime * factor;

		for (int i = 0; i < targets.size(); i++)
		{
			Target t = targets.elementAt(i);
			// Score effects and blood keep running while a unit is hidden or dead, so they finish
			// drawing.
			t.updateAllScoreEffects();
			// Backwards, so removing an ended particle does not skip the next one.
			for (int b = t.particle_blood().size() - 1; b >= 0; b--)
			{
				t.particle_blood().elementAt(b).updateParticle(this);
				if (t.particle_blood().elementAt(b).isEnded())
					t.particle_blood().removeElementAt(b);
			}
			if (!shown(t))
				continue;
			if (t.alive() && !t.destroyed())
			{
				// While stunned the moves, the aim ring and the shooting stop, but an ended move
				// can still be noticed below.
				if (stunTime <= 0)
				{
					for (Object e : t.effectArray())
						((Effect)e).update();
					t.updateCircleGamut(targetClock);
					t.updateParticleOfShot(gl, targetClock, this);
				}
				// All moves have ended, which means the unit walked out alive.
				if (Effect.featuresFromEffectArray((Vector<Effect>)(Vector)t.effectArray()).isEnded)
				{
					// walked out: the same unit comes back later in the wave
					t.setEscaped(true);
					t.setDestroyed(true);
					// The same difficulty is queued again, and a boss keeps its boss encoding, so
					// a wave ends only once every unit is killed.
					if (isSinglePlayer)
						spawnQueue.add(t == bossTarget ? -1 - t.difficulty() : t.difficulty());
				}
			}
			else if (!t.destroyed())
			{
				// The kill is counted once, on the first frame after death.
				if (!t.isDeathCounted())
				{
					t.setDeathCounted(true);
					waveKills++;
				}
				// Plays the fall; the unit is destroyed when that animation ends.
				t.particle().updateTarget(this);
				if (t.particle().isEnded())
					t.setDestroyed(true);
			}
			// Marks the death sound as played so this runs once per air unit.
			if (t.destroyed() && t.unitType() == Types.unit_air && !t.isSoundPlayed_death())
			{
				t.setSoundPlayed_death(true);
				sharedSoundManager.stopSoundWithKey("airUnit_fly1");
			}
			// A unit leaves the list only when its blood and score effects have also ended; i--
			// keeps the index on the next unit.
			if (t.destroyed() && t.particle_blood().isEmpty() && noScoreEffects(t))
			{
				targets.removeElementAt(i);
				i--;
			}
		}
	}

	static boolean noScoreEffects(Target t)
	{
		for (int s = 0; s < Types.kNumOfPositionsOfScoreEffects; s++)
			if (t.scoreEffectsWithIndex(s) != null)
				return false;
		return true;
	}

	/** Single player: the wave is over once every unit of it has been killed. */
	boolean waveCleared()
	{
		// Escaped units are requeued, so both conditions hold only after every unit has died and
		// finished its fall.
		return spawnQueue.isEmpty() && noUnitsLeft();
	}

	void waveEnded()
	{
		// Max keeps the highest wave reached when the round started at a later wave.
		wavesCleared = Math.max(wavesCleared, wave);
		// A bonus of 120 minus the seconds taken: a 45 s wave pays 75, and a wave over 120 s pays
		// 0.
		bonusMoney += Math.max(0, 120 - (int)waveTime);
		// Armor lasts one wave: it ends here, and a wave without a wound grants it again for the
		// next one.
		armorActive = false;
		if (!woundedThisWave)
			processBonus(null, "armor", 1, new PointF(384 * ratio.x, 512 * ratio.y));
		// After the hell wave the round ends with the camp's award; otherwise the shop between
		// waves opens for BUY_TIME seconds.
		if (hellWave)
		{
			processAward(null, "hellWave" + selectedCamp, 1);
			finishRound(Types.kLoadState_shopMenu);
		}
		else
		{
			campState = Types.kStateCamp_buyInRound;
			buyTime = BUY_TIME;
		}
	}

	// ==============================================================================================
	// The player's weapon
	// ==============================================================================================

	/** Whether holding the trigger keeps firing (rifles and machine guns) or each touch fires once. */
	boolean automatic()
	{
		// Cadence 20 or more fires while the trigger is held, so the default weapon with cadence
		// 15 fires once per touch.
		return ammo().cadence >= 20;
	}

	void updateWeapon(GL10 gl)
	{
		AmmoConfig a = ammo();
		// Double tap counts down twice as fast, halving the delay: 0.533 s becomes about 0.267 s.
		if (shotTimer > 0)
			shotTimer -= dTime * (doubletapTime > 0 ? 2 : 1);
		if (a.reloading)
		{
			a.reloadingTime -= dTime;
			if (a.reloadingTime <= 0)
				finishReload(a);
		}
		// The sensor thread only sets the flag; the reload runs here on the GL thread.
		if (tiltReload)
		{
			tiltReload = false;
			reload();
		}
		// A held trigger keeps firing automatic weapons, and a pending tap fires once for any
		// weapon.
		if ((triggerDown && automatic()) || shotPending)
		{
			if (fire(gl))
				shotPending = false;
		}
	}

	/**
	 * One shot at the aim point, spread by the weapon's accuracy. Returns false while the weapon is
	 * not ready; an empty magazine clicks and reloads or switches weapons.
	 */
	boolean fire(GL10 gl)
	{
		AmmoConfig a = ammo();
		// Not ready: the shot stays pending.
		if (shotTimer > 0 || a.reloading)
			return false;
		// An empty magazine clicks, reloads if spare rounds exist, otherwise may switch; shotTimer
		// stops the click from repeating every frame.
		if (a.remainingAmmo <= 0)
		{
			shotTimer = a.shotDelay;
			sharedSoundManager.playSoundWithKey("empty", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
			if (a.boughtAmmo > 0)
				reload();
			else if (options_autoswitch)
				autoSwitch();
			// Returning true uses up the pending tap, so one tap gives one click.
			return true;
		}
		a.remainingAmmo--;
		shotTimer = a.shotDelay;
		// Counted as a stat for awards; the first shot also ends the firing step of the tutorial.
		processAward(gl, "ammoShots", 1);
		if (tutorialStep == Types.kTutorialFiring)
			nextTutorialStep();

		// The aiming bonus removes spread. Otherwise it is (20 - accuracy) * 0.75 * ratio.x:
		// accuracy 6 on a phone gives 10.5 * 0.46875 ≈ 4.9 units.
		float spread = aimingTime > 0 ? 0 : Math.max(0, 20 - a.accuracy) * 0.75f * ratio.x;
		// The square root spreads impacts evenly over the disc instead of bunching them at the
		// centre.
		double angle = Math.random() * Math.PI * 2;
		double r = Math.sqrt(Math.random()) * spread;
		PointF impact = new PointF(aim.x + (float)(Math.cos(angle) * r), aim.y + (float)(Math.sin(angle) * r));

		boolean grenade = weapon.ammoMode_grenadeLauncher;
		sharedSoundManager.playSoundWithKey(grenade ? "shot_grenade" : "shot", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
		Target hit = null;
		// Bullets hit one unit; shells hit nothing directly and only blast.
		if (!grenade)
		{
			hit = shootAt(gl, impact, a.damage);
			sendShot(impact, a.damage, hit, false, true);
		}
		// Shells blast at their damage with reach 60; weapons 9 and 12 in normal mode blast at
		// twice the damage with reach 80.
		if (grenade || weapon.weaponType_grenadeLauncher)
		{
			blast(gl, impact, grenade ? a.damage : a.damage * 2, true, grenade ? 60 : 80);
			sendShot(impact, a.damage, null, true, true);
		}
		else
			addParticleWithName("particle02_kourOdstrel", impact, 0.5f, -1);
		// A missed bullet breaks the hit streak of the score bonus.
		if (hit == null && !grenade)
			processBonus(gl, "score", 0, impact);

		// Reloads right after the last round, so the next tap does not merely click.
		if (a.remainingAmmo <= 0)
		{
			if (a.boughtAmmo > 0)
				reload();
			else if (options_autoswitch)
				autoSwitch();
		}
		return true;
	}

	/**
	 * A bullet at a point: the nearest unit whose zone it meets takes the damage, scores and may
	 * die. Returns the unit hit, or null.
	 */
	Target shootAt(GL10 gl, PointF impact, float damage)
	{
		// Walks from the near layer back, so a nearer unit shields the units behind it.
		Vector<Target> sorted = targetsByLayer();
		for (int i = sorted.size() - 1; i >= 0; i--)
		{
			Target t = sorted.elementAt(i);
			if (!shown(t) || !t.alive())
				continue;
			// Taken before the hit: a unit killed by its first hit counts as a bullseye.
			boolean wasAtFullHealth = t.hitCounter == 0;
			// touchToTarget decides a hit from the unit's zones and applies the damage.
			if (t.touchToTarget(gl, impact, damage, this))
			{
				scoreHit(t, t.scoreForShot(), t.isHeadShot());
				t.particle().setFrame(1, 1.0f);
				if (options_blood)
					t.particle_blood().add(new Particle(random(2) == 0 ? "blood03" : "blood04", 0, new PointF(impact.x, impact.y), new PointF(0, 0),
							0.5f * t.getScale(), random(360), 0, 6, 0, 0, textureDictionary));
				if (!t.alive())
					killed(gl, t, wasAtFullHealth, false);
				processBonus(gl, "score", 1, impact);
				// The first unit hit takes the bullet; no other unit is checked.
				return t;
			}
		}
		return null;
	}

	/** Units from the far layer to the near one: drawn in this order, hit in the reverse. */
	Vector<Target> targetsByLayer()
	{
		Vector<Target> sorted = new Vector<Target>();
		// Units whose layer lies outside 0..2 are left out.
		for (int layer = 0; layer <= 2; layer++)
			for (Target t : targets)
				if (t.getLayer() == layer)
					sorted.add(t);
		return sorted;
	}

	void scoreHit(Target t, int points, boolean headShot)
	{
		// The score bonus doubles every hit while it lasts.
		if (scoreBonusTime > 0)
			points *= 2;
		score += points;
		t.createScoreEffectsWithScore(points, headShot, this, headShot ? new Color(255, 60, 60) : new Color(255, 255, 255));
		// In a match every change of score is also sent to the other side.
		if (!isSinglePlayer)
			Multiplayer.sharedMultiplayer().sendScore(score);
	}

	void killed(GL10 gl, Target t, boolean oneShot, boolean byExplosion)
	{
		// A kill with one hit counts a bullseye, a kill by explosion counts a grenade kill.
		if (oneShot)
			processAward(gl, "bullseye", 1);
		if (byExplosion)
			processAward(gl, "grenadeKills", 1);
		// Two kills within one second advance the double-tap bonus, whose streak needs just 1.
		if (roundTime - lastKillTime <= 1.0f)
			processBonus(gl, "doubletap", 1, t.absoluteTargetPosition(this));
		lastKillTime = roundTime;
	}

	/**
	 * An explosion at a point: every unit in its reach takes the damage; the player's own
	 * explosions score and count as grenade kills.
	 */
	void blast(GL10 gl, PointF where, float damage, boolean byPlayer, float extent)
	{
		// The reach must be set before the loop, which asks each unit to check it.
		_grenade_extentOfDamage = extent;
		addParticleWithName("particle_grenade02", where, 1, -1);
		screenShakeWithDuration(0.5f, 3, 4);
		// Every unit in reach takes the full damage, so one blast can hit several.
		for (Target t : targetsByLayer())
		{
			if (!shown(t) || !t.alive() || !t.isTargetInExplosiveArea(where, true, this))
				continue;
			t.doDamage(damage);
			t.particle().setFrame(1, 1.0f);
			// Each unit hit is reported to the other side separately.
			sendShot(t.absoluteTargetPosition(this), damage, t, true, false);
			if (!t.alive())
			{
				// Only the player's explosions score, but every kill by a blast counts enemyKills
				// and advances the ammo streak.
				if (byPlayer)
					scoreHit(t, t.score_explosion(), false);
				processAward(gl, "enemyKills", 1);
				processBonus(gl, "ammo", 1, where);
				killed(gl, t, false, byPlayer);
			}
		}
	}

	void reload()
	{
		AmmoConfig a = ammo();
		// No reload while one runs, without spare rounds, or with a full magazine.
		if (a.reloading || a.boughtAmmo <= 0 || a.remainingAmmo >= a.cartridge)
			return;
		a.reloading = true;
		a.reloadingTime = a.reloadingDelay;
		sharedSoundManager.playSoundWithKey("reload", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
	}

	void finishReload(AmmoConfig a)
	{
		// Tops up from the spare rounds: cartridge 30, 4 left and 10 spare moves 10, leaving 14
		// and 0.
		int amount = Math.min(a.cartridge - a.remainingAmmo, a.boughtAmmo);
		a.remainingAmmo += amount;
		a.boughtAmmo -= amount;
		a.reloading = false;
		processAward(null, "reloadedTimes", 1);
		// The first reload ends the reload step of the tutorial.
		if (tutorialStep == Types.kTutorialShake)
			nextTutorialStep();
	}

	/** Out of ammo: first the other ammo of this weapon, then the next weapon that has any. */
	void autoSwitch()
	{
		AmmoConfig other = weapon.ammoMode_grenadeLauncher ? weapon.ammo_normal : weapon.ammo_shell;
		// The other ammo of this weapon is tried first, and only when the weapon has a launcher.
		if (weapon.grenadeLauncher && other.remainingAmmo + other.boughtAmmo > 0)
		{
			switchAmmo();
			return;
		}
		// Tries the other slots in order after the current one: with 3 weapons in slot 2 it tries
		// 0, then 1.
		for (int i = 1; i < weapons.size(); i++)
		{
			int slot = (weaponSlot + i) % weapons.size();
			AmmoConfig n = weapons.elementAt(slot).ammo_normal;
			if (n.remainingAmmo + n.boughtAmmo > 0)
			{
				selectWeapon(slot);
				// The new weapon always starts with normal ammo.
				weapon.ammoMode_grenadeLauncher = false;
				return;
			}
		}
	}

	void switchAmmo()
	{
		if (!weapon.grenadeLauncher)
			return;
		// Cancels the reload of the ammo being left before switching.
		ammo().reloading = false;
		weapon.ammoMode_grenadeLauncher = !weapon.ammoMode_grenadeLauncher;
		sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
	}

	// ==============================================================================================
	// What the units and the helpers call
	// ==============================================================================================

	/**
	 * Adds value to the stat name (kept for the menu's stats and awards under the same key) and
	 * shows every award of Awards.xml the stat has now reached.
	 */
	public void processAward(GL10 gl, String name, int value)
	{
		// Adds to this round's count, or to the saved value the first time.
		int v = stat(name) + value;
		stats.put(name, v);
		// Stored under the same key at once; the write is only synchronised by finishRound,
		// updateMedals or dealloc.
		defaults.setInteger(v, name);
		for (Award a : awards)
		{
			// Each award shows once: it is marked accomplished when its stat reaches the value.
			if (!a.accomplished && name.equals(a.var) && v >= a.value)
			{
				a.accomplished = true;
				extras.add(new Extra(3, 0, a.name, at(560, 512), Extra.ExtraType.kExtra_Award));
			}
		}
	}

	/**
	 * Streaks: value 1 advances the bonus name (a small counter shows at where), value 0 starts it
	 * over. A full streak counts the bonus under its key, shows its banner and gives its effect.
	 */
	public void processBonus(GL10 gl, String name, int value, PointF where)
	{
		for (int i = 0; i < Types.kNumOfBonuses; i++)
		{
			Bonus b = bonuses[i];
			if (!b.name.equals(name))
				continue;
			// Value 0 resets the streak without a message.
			if (value == 0)
			{
				bonusStreak[i] = 0;
				return;
			}
			// Below the streak length only the counter shows: with ammo (5) the first four kills
			// show "ammo 1/5" to "ammo 4/5", and the fifth triggers the bonus.
			bonusStreak[i] += value;
			if (bonusStreak[i] < b.value)
			{
				extras.add(new Extra(1, 0, b.name + " " + bonusStreak[i] + "/" + b.value, new PointF(where.x, where.y), Extra.ExtraType.kExtra_miniBonus));
				return;
			}
			bonusStreak[i] = 0;
			// The bonus is counted as a stat under its own name, so awards can count bonuses.
			processAward(gl, b.name, 1);
			extras.add(new Extra(3, 0, b.name, at(560, 512), Extra.ExtraType.kExtra_Bonus));
			// One more magazine, capped by fits at the held-ammo limit.
			if (name.equals("ammo"))
				weapon.ammo_normal.boughtAmmo += fits(weapon.ammo_normal, weapon.ammo_normal.cartridge);
			else if (name.equals("reload"))
			{
				// Completes a reload at once by topping up the magazine from the spare rounds,
				// whether or not a reload was running.
				if (ammo().boughtAmmo > 0)
					finishReload(ammo());
			}
			else if (name.equals("aiming"))
				aimingTime = BONUS_TIME;
			else if (name.equals("doubletap"))
				doubletapTime = BONUS_TIME;
			else if (name.equals("armor"))
				armorActive = true;
			else if (name.equals("score"))
				scoreBonusTime = BONUS_TIME;
			return;
		}
	}

	/**
	 * A one-shot particle: explosions, dust and smoke. Index -1 draws it above every unit, a layer
	 * number with that layer.
	 */
	public void addParticleWithName(String name, PointF pos, float scale, int index)
	{
		// The name must hold a frame list in textureDictionary; the list's length sets how many
		// frames the particle plays.
		Vector<Texture2D> frames = (Vector<Texture2D>)textureDictionary.get(name);
		Particle p = new Particle(name, name.equals("compWithScreenDust") ? Types.pType_compWithScreenDust : Types.pType_grenade, new PointF(pos.x, pos.y),
				new PointF(0, 0), scale, 0, 0, frames.size(), 0, 0, textureDictionary);
		// -1 draws it above all units; 0..2 draws it with that layer in draw.
		p.setTextureIndex(index);
		particles.add(p);
		if (p.getType() == Types.pType_compWithScreenDust)
			addDustOnScreen(2);
	}

	public void addDustOnScreen(int count)
	{
		Vector<Texture2D> frames = (Vector<Texture2D>)textureDictionary.get("dust01");
		// Dust lands at random points inside layout x 100..599 and y 100..923.
		for (int i = 0; i < count; i++)
			screenParticles.add(new Particle("dust01", 0, at(100 + random(500), 100 + random(824)),
					new PointF(0, 0), 1, random(360), 0, frames.size(), 0, 0, textureDictionary));
	}

	/** Shakes the scene: pixelRange units, shakeCount times, fading out over duration seconds. */
	public void screenShakeWithDuration(float duration, int pixelRange, int shakeCount)
	{
		// A weaker shake does not replace a stronger one still running: a range-3 blast during a
		// range-5 airstrike shake is ignored.
		if (shakeTime > 0 && shakeRange > pixelRange)
			return;
		shakeTime = duration;
		shakeDuration = duration;
		shakeRange = pixelRange;
		this.shakeCount = shakeCount;
	}

	/**
	 * The radioman's call: bombs fall near the player one after the other, each hurting him by a
	 * share of the damage.
	 */
	public void addBombStrike(String name, float damage)
	{
		// A sound timed 0.2 s in, followed by four ground bombs.
		soundTimings.add(new SoundTiming("airstrike", 0.2f));
		for (int i = 0; i < 4; i++)
		{
			// Bombs land near the player's edge at layout x 40..119, and the fourth argument grows
			// 1.0, 1.3, 1.6, 1.9 from one bomb to the next.
			Explosion e = new Explosion(Types.explosionType_ground, new PointF((40 + random(80)) * ratio.x, (150 + random(724)) * ratio.y),
					1, 1.0f + i * 0.3f, false);
			// Each bomb carries a quarter of the damage, so all four together deal the full
			// amount.
			e.setDamage(damage / 4);
			e.setScreenShakeWithDuration(0.6f, 4, 5);
			explosions.add(e);
		}
	}

	/** The player's airstrike: bombs fall across the field and hurt the units. */
	void airstrike()
	{
		soundTimings.add(new SoundTiming("airstrike", 0));
		for (int i = 0; i < 6; i++)
		{
			// Six air bombs flagged to hurt units, spread along layout y 100..900 in steps of 160,
			// with the fourth argument growing by 0.25 per bomb.
			Explosion e = new Explosion(Types.explosionType_air, at(300 + random(400), 100 + i * 160),
					1.5f, 0.6f + i * 0.25f, true);
			// updateEffects turns each of them into a player blast of reach 120.
			e.setDamage(200);
			e.setScreenShakeWithDuration(0.5f, 5, 5);
			explosions.add(e);
		}
	}

	/**
	 * The player is hit: blood on the screen, less health (half with armor), and death at zero.
	 */
	public void getHit(GL10 gl, float damage, Target from)
	{
		// Hits are ignored outside running play, so a dead player or an open shop takes no damage.
		if (campState != Types.kStateCamp_running)
			return;
		// Armor halves the damage: a 24-damage hit costs 12.
		health -= armorActive ? damage / 2 : damage;
		woundedThisWave = true;
		processAward(gl, "woundedTimes", 1);
		// Any wound breaks the streak of the armor bonus.
		processBonus(gl, "armor", 0, new PointF(0, 0));
		sharedSoundManager.playSoundWithKey("player_hit", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
		if (options_blood)
			bloodScreen = new Particle("blood", at(384, 512), new PointF(0, 0), 1, 0, 1, 0, 0.8f, 0, 0.04f, textureDictionary);
		if (health <= 0)
		{
			health = 0;
			processAward(gl, "deaths", 1);
			campState = Types.kStateCamp_dead;
			// The death screen shows for 2.5 s; the trigger is released so firing stops.
			deadTime = 2.5f;
			triggerDown = false;
		}
	}

	/** Drops a health, ammo or airstrike package as the tips promise: health when low, ammo when short. */
	void dropSupply()
	{
		// The timer restarts even when nothing is dropped.
		supplyTimer = SUPPLY_INTERVAL;
		supplyDrops++;
		AmmoConfig a = weapon.ammo_normal;
		int type;
		// Need comes first: health under 50, then less than two magazines of normal ammo, then
		// every fourth drop an airstrike (drops 4, 8, 12...).
		if (health < 50)
			type = Types.supplyType_health;
		else if (a.remainingAmmo + a.boughtAmmo < 2 * a.cartridge)
			type = Types.supplyType_ammo;
		else if (supplyDrops % 4 == 0)
			type = Types.supplyType_airstrike;
		else
			return;
		// 30 health points, or 2 of anything else (magazines for ammo), shown for 6 s at a random
		// supply place.
		generateSupplyWithType(type, type == Types.supplyType_health ? 30 : 2, 6, random(SUPPLY_PLACES.length));
	}

	Texture2D supplyTexture(int type)
	{
		if (type == Types.supplyType_health)
			return _texture[Types.kWeaponsCamp_supply_health];
		if (type == Types.supplyType_ammo || type == Types.supplyType_reloadBonus)
			return _texture[Types.kWeaponsCamp_supply_ammo];
		if (type == Types.supplyType_airstrike)
			return _texture[Types.kWeaponsCamp_supply_airstrike];
		// Any other kind uses the green circle.
		return _texture[Types.kWeaponsCamp_greenCircle];
	}

	/** A package at one of the supply places, shown for showTime seconds. */
	public void generateSupplyWithType(int supplyType, int quantity, int showTime, int place)
	{
		// Any place index, even a negative one, maps to one of the five spots.
		float[] p = SUPPLY_PLACES[Math.abs(place) % SUPPLY_PLACES.length];
		final Supply s = new Supply(quantity, supplyType, place, 0, at(p[0], p[1]), 1.0f, showTime);
		s.setTexture(supplyTexture(supplyType));
		s.setRatio(ratio.x);
		// In a match the add goes through glQueue and happens at the start of the next multiplayer
		// frame.
		if (isSinglePlayer)
			supplies.add(s);
		else
			glQueue.add(new Runnable() {
				public void run()
				{
					supplies.add(s);
				}
			});
	}

	void collect(Supply s)
	{
		s.setCollected(true);
		s.setDestroyed(true);
		// Records which side collected it.
		s.setCollectedByServer(Multiplayer.sharedMultiplayer().isServer);
		sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
		// The other side learns of the collection, so it can remove its copy.
		if (!isSinglePlayer)
			Multiplayer.sharedMultiplayer().sendSupplyType(s.supplyType(), s.getValue(), s.place(), (int)s.showTime(), false, Multiplayer.sharedMultiplayer().isServer);
		giveSupply(s.supplyType(), s.getValue());
	}

	void giveSupply(int type, int value)
	{
		switch (type)
		{
			// Health is capped at 100.
			case Types.supplyType_health: health = Math.min(100, health + value); break;
			// The value counts magazines: 2 with a 30-round magazine gives up to 60 spare rounds,
			// capped by fits.
			case Types.supplyType_ammo: weapon.ammo_normal.boughtAmmo += fits(weapon.ammo_normal, value * weapon.ammo_normal.cartridge); break;
			case Types.supplyType_airstrike: airstrike(); break;
			case Types.supplyType_armor: armorActive = true; break;
			case Types.supplyType_accuracy: aimingTime = BONUS_TIME; break;
			case Types.supplyType_doubleFireRate: doubletapTime = BONUS_TIME; break;
			case Types.supplyType_score: scoreBonusTime = BONUS_TIME; break;
			case Types.supplyType_reloadBonus: finishReload(ammo()); break;
		}
	}

	/** The support items bought with OM: each can be used once a round. */
	void useSupportItem(int which)
	{
		SupportItems items = SupportItems.sharedSupportItems();
		// Nothing happens unless the item is usable and spend succeeds; after that the item is
		// marked used.
		if (!supportItemUsable(which) || !items.spend(which))
			return;
		items.setUsed(true, which);
		switch (which)
		{
			// Blinds the units for 5 s and flashes the screen.
			case SupportItems.SUPPORTITEM_flashGrenade:
				stunTime = STUN_TIME;
				flashScreen.reset();
				break;
			case SupportItems.SUPPORTITEM_airstrike:
				airstrike();
				break;
			// The match items act on the opponent through a message; the airstrike also bombs this
			// side's units.
			case SupportItems.SUPPORTITEM_multiplayer_flashGrenade:
				Multiplayer.sharedMultiplayer().sendOneTimeSupplyType(Types.supplyType_flashScreen);
				break;
			case SupportItems.SUPPORTITEM_multiplayer_stunGrenade:
				Multiplayer.sharedMultiplayer().sendOneTimeSupplyType(Types.supplyType_stunScreen);
				break;
			case SupportItems.SUPPORTITEM_multiplayer_airstrike:
				Multiplayer.sharedMultiplayer().sendOneTimeSupplyType(Types.supplyType_airstrike);
				airstrike();
				break;
		}
	}

	// ==============================================================================================
	// The frame (GL thread)
	// ==============================================================================================

	/** Updates the round by one fixed step, then draws it. */
	public void drawView(GL10 gl)
	{
		// Input comes first so touches act on this frame's state, and the match update runs before
		// update so queued network events apply first.
		handleInput(gl);
		if (!isSinglePlayer)
			multiplayer_update(gl);
		update(gl);
		draw(gl);
	}

	void update(GL10 gl)
	{
		// Effects step in every state except pause and the end screen.
		updateEffects(gl);
		switch (campState)
		{
			case Types.kStateCamp_running:
				// In a match, play stands still until both sides render and neither has paused.
				if (!isSinglePlayer && (!Multiplayer.sharedMultiplayer().canRender() || Multiplayer.sharedMultiplayer().shouldPause(false)))
					break;
				roundTime += dTime;
				waveTime += dTime;
				// Health regenerates 1 point per second.
				health = Math.min(100, health + 1.0f * dTime);
				aimingTime -= dTime;
				doubletapTime -= dTime;
				scoreBonusTime -= dTime;
				tutorialTime += dTime;
				// Tilt moves the aim at 60 units per second per unit of tilt: tilt 2 at
				// sensitivity 1 on a phone moves 2 * 60 / 30 * 0.46875 = 1.875 per frame.
				if (appConfig.joystickMode == Types.OptionsValues.oTilt)
					moveAim(-tiltX * 60 * appConfig.joystickSensitivity * dTime * ratio.x, -tiltY * 60 * appConfig.joystickSensitivity * dTime * ratio.y);
				updateWeapon(gl);
				if (isSinglePlayer)
					spawnFromQueue();
				updateTargets(gl);
				if (isSinglePlayer)
				{
					supplyTimer -= dTime;
					if (supplyTimer <= 0)
						dropSupply();
					checkRank();
					if (tutorialStep == Types.kTutorialGUI && tutorialTime > 4)
						nextTutorialStep();
					// Rechecked because a hit this frame may already have killed the player.
					if (campState == Types.kStateCamp_running && waveCleared())
						waveEnded();
				}
				break;
			case Types.kStateCamp_buyInRound:
				buyTime -= dTime;
				// After BUY_TIME seconds the next wave starts even if the player does not touch
				// CONTINUE.
				if (buyTime <= 0)
					startWave(wave + 1);
				break;
			case Types.kStateCamp_dead:
				deadTime -= dTime;
				// Single player ends the round; a match respawns the player at full health.
				if (deadTime <= 0 && isSinglePlayer)
					finishRound(Types.kLoadState_shopMenu);
				else if (deadTime <= 0)
				{
					health = 100;
					campState = Types.kStateCamp_running;
				}
				break;
		}
	}

	/** Particles, explosions, sounds, supplies, banners and the screen shake. */
	void updateEffects(GL10 gl)
	{
		// Effects freeze while paused and once the round has ended.
		if (campState == Types.kStateCamp_options || campState == Types.kStateCamp_none)
			return;
		// Backwards loops let ended entries be removed in place.
		for (int i = particles.size() - 1; i >= 0; i--)
		{
			particles.elementAt(i).updateParticle(this);
			if (particles.elementAt(i).isEnded())
				particles.removeElementAt(i);
		}
		for (int i = screenParticles.size() - 1; i >= 0; i--)
		{
			screenParticles.elementAt(i).updateParticle(this);
			if (screenParticles.elementAt(i).isEnded())
				screenParticles.removeElementAt(i);
		}
		for (int i = explosions.size() - 1; i >= 0; i--)
		{
			Explosion e = explosions.elementAt(i);
			e.update(dTime);
			// An explosion still counting down stays queued.
			if (!e.explode())
				continue;
			explosions.removeElementAt(i);
			if (e.screenShake())
				screenShakeWithDuration(e.screenShake_duration(), e.screenShake_pixelRange(), e.screenShake_shakeCount());
			// Explosions that hurt units act as the player's blast with reach 120; the others make
			// a ground explosion that hurts the player.
			if (e.isHurtingTargets())
				blast(gl, e.position(), e.damage(), true, 120);
			else
			{
				addParticleWithName("particle_grenade01", e.position(), e.explosionScale(), -1);
				if (e.damage() > 0)
					getHit(gl, e.damage(), null);
			}
		}
		for (int i = soundTimings.size() - 1; i >= 0; i--)
		{
			soundTimings.elementAt(i).update(dTime);
			if (soundTimings.elementAt(i).play())
			{
				sharedSoundManager.playSoundWithKey(soundTimings.elementAt(i).soundName(), sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
				soundTimings.removeElementAt(i);
			}
		}
		for (int i = supplies.size() - 1; i >= 0; i--)
		{
			supplies.elementAt(i).updateSupply(dTime);
			if (supplies.elementAt(i).isDestroyed() && supplies.elementAt(i).alpha() <= 0)
				supplies.removeElementAt(i);
		}
		// Only the first banner in the list ages, so banners wait their turn while streak counters
		// all age together.
		boolean bannerShown = false;
		for (int i = 0; i < extras.size(); i++)
		{
			Extra e = extras.elementAt(i);
			boolean banner = e.type() != Extra.ExtraType.kExtra_miniBonus;
			if (banner && bannerShown)
				continue;
			bannerShown |= banner;
			e.incrementTimeFor(dTime);
			if (e.time() >= e.duration())
			{
				extras.removeElementAt(i);
				i--;
			}
		}
		if (shakeTime > 0)
			shakeTime -= dTime;
		if (bloodScreen != null)
			bloodScreen.updateBloodScreen();
		flashScreen.update(dTime);
	}

	void moveAim(float dx, float dy)
	{
		// The aim stays on the layout area; in a match every move is reported so the other side
		// can draw this aim.
		aim.x = Math.max(0, Math.min(768 * ratio.x, aim.x + dx));
		aim.y = Math.max(0, Math.min(1024 * ratio.y, aim.y + dy));
		if (!isSinglePlayer)
			Multiplayer.sharedMultiplayer().setTargetCoordinates(new PointF(aim.x, aim.y));
	}

	/** A promotion the moment the total score reaches the next rank of Awards.xml: one OM. */
	void checkRank()
	{
		// Finds the lowest rank above what has already been rewarded. With 900 at start, ranks at
		// 1000 and 2500, and a score of 150, 1050 reaches 1000, so promotedScore becomes 100 and
		// the next search looks above 1000.
		Rank next = null;
		for (Rank r : ranks)
			if (r.exp > totalScoreAtStart + promotedScore && (next == null || r.exp < next.exp))
				next = r;
		if (next == null || totalScoreAtStart + score < next.exp)
			return;
		promotedScore = next.exp - totalScoreAtStart;
		Extra e = new Extra(3, 0, next.name, at(560, 512), Extra.ExtraType.kExtra_Rank);
		e.setActive(true);
		extras.add(e);
		// Each promotion awards one medal, the "+1 OM" of the banner.
		TapjoyManager.getInstance().awardMedals(1);
	}

	void nextTutorialStep()
	{
		// The steps run firing, reload, HUD and then off.
		tutorialTime = 0;
		if (tutorialStep == Types.kTutorialFiring)
			tutorialStep = Types.kTutorialShake;
		else if (tutorialStep == Types.kTutorialShake)
			tutorialStep = Types.kTutorialGUI;
		else
			tutorialStep = -1;
	}

	/**
	 * Ends the round: money, score and time are added to the saved totals, the camp's progress,
	 * the weapons' ammo and the stats are saved, and the end-of-round screen follows.
	 */
	void finishRound(int destination)
	{
		// The state none guards against ending twice, for example a death following a touch on the
		// shop button.
		if (campState == Types.kStateCamp_none)
			return;
		campState = Types.kStateCamp_none;
		endDestination = destination;
		triggerDown = false;
		// Stops the fly sound of any air unit still up.
		for (Target t : targets)
			if (!t.destroyed() && t.unitType() == Types.unit_air)
				sharedSoundManager.stopSoundWithKey("airUnit_fly1");

		String camp = "_camp" + selectedCamp;
		// The highest wave cleared is saved only if it beats the stored one.
		if (wavesCleared > defaults.integerForKey("wavesCompleted" + camp))
			defaults.setInteger(wavesCleared, "wavesCompleted" + camp);
		// After clearing the current wave the next round starts one wave later, capped at 21;
		// otherwise it starts again at the same wave.
		defaults.setInteger(wavesCleared >= wave ? Math.min(wave + 1, WAVES_PER_CAMP) : wave, "waveSelected" + camp);
		// The money spent on ammo is already taken out of moneyAtStart.
		defaults.setInteger(moneyAtStart + score + bonusMoney, "money");
		defaults.setInteger(totalScoreAtStart + score, "totalScore");
		defaults.setFloat(defaults.floatForKey("totalTime") + roundTime, "totalTime");
		// Each weapon's ammo left, magazine plus spare, goes back to the shop.
		for (WeaponCfg w : weapons)
		{
			defaults.setInteger(w.ammo_normal.remainingAmmo + w.ammo_normal.boughtAmmo, "weapon" + (w.weaponID - 1) + "_ammo1Quantity");
			if (w.grenadeLauncher)
				defaults.setInteger(w.ammo_shell.remainingAmmo + w.ammo_shell.boughtAmmo, "weapon" + (w.weaponID - 1) + "_ammo2Quantity");
		}
		defaults.synchronize();
	}

	void handleInput(GL10 gl)
	{
		// Pause only from play or the shop between waves.
		if (pauseRequested)
		{
			pauseRequested = false;
			if (campState == Types.kStateCamp_running || campState == Types.kStateCamp_buyInRound)
				enterPause();
		}
		if (backPressed)
		{
			backPressed = false;
			back();
		}
		// Touches run in arrival order, and each point of a batch is handled on its own.
		while (!touchQueue.isEmpty())
		{
			Object[] t = touchQueue.remove(0);
			int kind = (Integer)t[0];
			for (PointF p : (PointF[])t[1])
			{
				PointF q = touchLocation(p);
				if (kind == 0)
					touchBegan(gl, q);
				else if (kind == 1)
					touchMoved(q);
				else
					touchEnded(q);
			}
		}
	}

	void back()
	{
		// Back closes the match chat first, then pauses; in the pause menu it closes the options
		// (saving them) or resumes; on the end screen it leaves.
		if (!isSinglePlayer && chat != null && chat.isMainChatActive())
			closeChatClick();
		else if (campState == Types.kStateCamp_running || campState == Types.kStateCamp_buyInRound)
			enterPause();
		else if (campState == Types.kStateCamp_options)
		{
			if (showOptions)
			{
				showOptions = false;
				options.saveSettings();
			}
			else
				resume();
		}
		else if (campState == Types.kStateCamp_none)
			leave();
	}

	void enterPause()
	{
		// Remembers running or buyInRound so resume returns there.
		stateBeforePause = campState;
		campState = Types.kStateCamp_options;
		pauseState = Types.kStatePause_pauseMenu;
		showOptions = false;
		triggerDown = false;
		if (!isSinglePlayer)
			Multiplayer.sharedMultiplayer().setGamePause = true;
	}

	void resume()
	{
		campState = stateBeforePause;
		showOptions = false;
		// Options may have changed in the menu, so they are read again.
		readOptions();
		if (!isSinglePlayer)
			Multiplayer.sharedMultiplayer().setGamePause = false;
	}

	void leave()
	{
		// Closes the end-of-round screen before the renderer switches.
		if (endRound != null)
			endRound.buttonClicked();
		outto = endDestination;
		goToMainmenu = true;
	}

	/** Renderer points flipped into drawing space, as the menu does. */
	PointF touchLocation(PointF t)
	{
		PointF p = new PointF(t.x, t.y);
		// On HD devices the renderer's stripe is cut out: if it takes 64 of 1024 units, y is
		// flipped, moved down by 32 and stretched by 1024 / 960.
		if (OverkillActivity.is_hdDevice())
		{
			float r = (ES1Renderer.stripeSize_height / ES1Renderer.deviceHeight) * 1024;
			p.y = 1024 - p.y - r / 2;
			p.y *= (1024 / (1024 - r));
		}
		else if (_iPad)
			p.y = 1024 - p.y;
		else
			p.y = 480 - p.y;
		return p;
	}

	/** Whether a drawing-space point lies in a layout rectangle (x from the bottom, y from the right). */
	boolean inRect(float x, float y, float w, float h, PointF q)
	{
		// Uses the same scale and shift as at, so rectangles line up with what rect draws.
		return q.x >= x * ratio.x - screenShift && q.x <= (x + w) * ratio.x - screenShift && q.y >= y * ratio.y && q.y <= (y + h) * ratio.y;
	}

	boolean supportItemUsable(int which)
	{
		return SupportItems.sharedSupportItems().canUseInGame(which) && !SupportItems.sharedSupportItems().isUsed(which);
	}

	int[] supportItemsShown()
	{
		return isSinglePlayer ? new int[] {SupportItems.SUPPORTITEM_flashGrenade, SupportItems.SUPPORTITEM_airstrike}
			: new int[] {SupportItems.SUPPORTITEM_multiplayer_flashGrenade, SupportItems.SUPPORTITEM_multiplayer_stunGrenade, SupportItems.SUPPORTITEM_multiplayer_airstrike};
	}

	void touchBegan(GL10 gl, PointF q)
	{
		switch (campState)
		{
			case Types.kStateCamp_running:
				// The match's own buttons take the touch first.
				if (!isSinglePlayer && multiplayerTouch(q))
					return;
				// The pause button wins over everything else in play.
				if (inRect(680, 930, 80, 80, q))
				{
					enterPause();
					return;
				}
				// While the weapon menu is open, any touch closes it, picking the weapon whose
				// icon it hits.
				if (weaponMenuOpen)
				{
					for (int i = 0; i < weapons.size(); i++)
						if (inRect(150, 820 - i * 110, 100, 100, q))
							selectWeapon(i);
					weaponMenuOpen = false;
					return;
				}
				// The weapon menu opens only in single player and with more than one weapon.
				if (isSinglePlayer && inRect(20, 840, 110, 120, q) && weapons.size() > 1)
				{
					weaponMenuOpen = true;
					return;
				}
				if (weapon.grenadeLauncher && inRect(20, 710, 100, 100, q))
				{
					switchAmmo();
					return;
				}
				// Support item buttons stack from layout y 370 in steps of 110, the same places
				// where drawHud draws them.
				int[] items = supportItemsShown();
				for (int i = 0; i < items.length; i++)
					if (supportItemUsable(items[i]) && inRect(10, 370 + i * 110, 100, 100, q))
					{
						useSupportItem(items[i]);
						return;
					}
				// The ammo area reloads.
				if (inRect(10, 180, 110, 170, q))
				{
					reload();
					return;
				}
				// The touch collects the first supply it hits.
				for (Supply s : supplies)
					if (!s.isCollected() && !s.isDestroyed() && s.touchToSupply(q))
					{
						collect(s);
						return;
					}
				// In tilt mode the fire button shoots and any other touch starts an aiming drag;
				// in finger mode the touch moves the aim there and fires.
				if (appConfig.joystickMode == Types.OptionsValues.oTilt)
				{
					if (inRect(20, 20, 150, 160, q))
					{
						triggerDown = true;
						shotPending = true;
					}
					else
					{
						dragStart = q;
						aimAtDragStart = new PointF(aim.x, aim.y);
					}
				}
				else
				{
					moveAim(q.x - aim.x, q.y - aim.y);
					triggerDown = true;
					shotPending = true;
				}
				break;
			case Types.kStateCamp_buyInRound:
				// The shop between waves: buy normal ammo, buy shells with a launcher, or continue
				// to the next wave early.
				BuyAmmoForPrice price = ammoPrices.elementAt(weaponSlot);
				if (inRect(680, 930, 80, 80, q))
					enterPause();
				else if (inRect(380, 600, 100, 250, q))
					buyAmmo(weapon.ammo_normal, price.price1, price.buyQuantity1);
				else if (weapon.grenadeLauncher && inRect(380, 170, 100, 250, q))
					buyAmmo(weapon.ammo_shell, price.price2, price.buyQuantity2);
				else if (inRect(200, 362, 100, 300, q))
					startWave(wave + 1);
				break;
			case Types.kStateCamp_options:
				if (showOptions)
				{
					// In the options screen the top-right corner saves and resumes; other touches
					// go to the options.
					if (q.x >= 650 * ratio.x - screenShift && q.y <= 200 * ratio.y)
					{
						options.saveSettings();
						resume();
					}
					else
						options.touchesBegan(q);
				}
				else if (inRect(540, 312, 90, 400, q))
					resume();
				else if (inRect(420, 312, 90, 400, q))
					showOptions = true;
				else if (isSinglePlayer && inRect(300, 312, 90, 400, q))
				{
					pauseState = Types.kStatePause_goToShop;
					finishRound(Types.kLoadState_shopMenu);
				}
				else if (isSinglePlayer && inRect(180, 312, 90, 400, q))
				{
					pauseState = Types.kStatePause_goToMenu;
					finishRound(Types.kLoadState_mainmenu);
				}
				else if (!isSinglePlayer && inRect(300, 312, 90, 400, q))
					Multiplayer.sharedMultiplayer().matchEndedGoTo(Types.weaponsCampEndState_gotoShop);
				break;
			case Types.kStateCamp_none:
				// Any touch on the end screen leaves, but only once draw has built it.
				if (endRound != null)
					leave();
				break;
		}
	}

	void touchMoved(PointF q)
	{
		// The options screen gets moves in any case; aiming only while running.
		if (campState == Types.kStateCamp_options && showOptions)
			options.touchesMoved(q);
		if (campState != Types.kStateCamp_running)
			return;
		if (appConfig.joystickMode == Types.OptionsValues.oTilt)
		{
			// The aim follows the drag scaled by sensitivity, measured from where it was at the
			// start of the drag.
			if (dragStart != null)
				moveAim(aimAtDragStart.x + (q.x - dragStart.x) * appConfig.joystickSensitivity - aim.x,
						aimAtDragStart.y + (q.y - dragStart.y) * appConfig.joystickSensitivity - aim.y);
		}
		else if (triggerDown)
			moveAim(q.x - aim.x, q.y - aim.y);
	}

	void touchEnded(PointF q)
	{
		final PointF location = q;
		// its switch for the texture quality opens a dialog, which needs the UI thread
		if (campState == Types.kStateCamp_options && showOptions)
			OverkillActivity.instance.runOnUiThread(new Runnable() {
				public void run()
				{
					options.touchesEnded(location);
				}
			});
		// Any touch ending releases the trigger and ends the drag.
		triggerDown = false;
		dragStart = null;
	}

	/** The between-wave shop: ammo for the weapon in hand, paid with the money of the round first. */
	void buyAmmo(AmmoConfig a, int price, int quantity)
	{
		// The money available is the same figure that drawBuyInRound shows.
		int money = moneyAtStart + score + bonusMoney;
		int fit = fits(a, quantity);
		// A pack cut to fit costs its share, rounded up: 30 rounds for 100 with room for 10 costs
		// ceil(33.3) = 34.
		if (fit < quantity)
			price = (int)Math.ceil((float)price / quantity * fit);
		// Nothing is bought when it costs nothing, nothing fits, or money falls short.
		if (price <= 0 || fit <= 0 || money < price)
			return;
		// Spending lowers the snapshot, so this round's score and bonuses still count in full.
		moneyAtStart -= price;
		a.boughtAmmo += fit;
		sharedSoundManager.playSoundWithKey("click_05", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
	}

	/** What of quantity fits under the gun shop's cap of held ammo; like the shop, buyAmmo charges a cut pack its share, rounded up. */
	int fits(AmmoConfig a, int quantity)
	{
		// The room left under the cap, from 0 to quantity: 20 held and 970 spare leaves 9 of 999.
		return Math.max(0, Math.min(quantity, (a == weapon.ammo_shell ? SHELLS_MAX : AMMO_MAX) - a.remainingAmmo - a.boughtAmmo));
	}

	public void touchesBegan(PointF[] points)
	{
		// Called on the input thread; the batch waits in touchQueue for the GL thread.
		touchQueue.add(new Object[] {0, points});
	}

	public void touchesMoved(PointF[] points)
	{
		touchQueue.add(new Object[] {1, points});
	}

	public void touchesEnded(PointF[] points)
	{
		touchQueue.add(new Object[] {2, points});
	}

	public void touchesCancelled(PointF[] points)
	{
		// Cancelled touches end like lifted ones, releasing the trigger.
		touchQueue.add(new Object[] {2, points});
	}

	/** Back pauses, or steps back out of the pause menu and its options; typing goes to the chat. */
	public boolean keyPressed(int keyCode, KeyEvent event)
	{
		// While typing in the chat, every key but back goes to the chat.
		if (!isSinglePlayer && chat != null && chat.isTyping() && keyCode != KeyEvent.KEYCODE_BACK)
		{
			// a key types once, when pressed
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				chat.keyPressed(keyCode, event);
			return true;
		}
		// Other keys are left to the caller.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		// Only the press is acted on; the release is consumed without effect.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			backPressed = true;
		return true;
	}

	/**
	 * Accelerometer: its tilt from the first reading aims when the crosshair is on, and a swift
	 * forward/backward tilt reloads.
	 */
	public void sensorEvent(SensorEvent event)
	{
		float[] v = event.values;
		// The first reading becomes the rest position that tilt is measured from.
		if (tiltBase == null)
		{
			tiltBase = new float[] {v[0], v[1], v[2]};
			lastTiltZ = v[2];
		}
		// Tilt is the offset from the rest position; update applies it only in crosshair mode.
		tiltX = v[0] - tiltBase[0];
		tiltY = v[1] - tiltBase[1];
		// A change of more than 7 between two readings along the third axis counts as a swift tilt
		// and reloads.
		if (Math.abs(v[2] - lastTiltZ) > 7)
			tiltReload = true;
		lastTiltZ = v[2];
	}

	public void pause()
	{
		// Takes effect on the next frame.
		pauseRequested = true;
	}

	/** A new OM balance from the offer wall, kept for the shop. */
	public void updateMedals(int medals)
	{
		defaults.setInteger(medals, "okMedals");
		defaults.synchronize();
	}

	/** Frees every texture and sound of the camp (GL thread, when the renderer leaves it). */
	public void dealloc(GL10 gl)
	{
		// Writes pending saved values before everything is freed.
		defaults.synchronize();
		sharedSoundManager.unloadSounds();
		// Text textures live in dTexts rather than allTextures, so both collections are freed.
		for (Texture2D t : allTextures)
			t.dealloc(gl);
		for (Texture2D t : dTexts.values())
			t.dealloc(gl);
		allTextures.removeAllElements();
		dTexts.clear();
		if (options != null)
			options.dealloc(gl);
		if (endRound != null)
			endRound.dealloc(gl);
		targets.removeAllElements();
		particles.removeAllElements();
	}

	// ==============================================================================================
	// Drawing
	// ==============================================================================================

	PointF at(float x, float y)
	{
		// Layout to drawing space: (384, 512) on a phone gives 384 * 0.46875 - 10.08 ≈ 169.9 and
		// 240.
		return new PointF(x * ratio.x - screenShift, y * ratio.y);
	}

	/** A texture centred at a drawing-space point, tinted (channels 0..1) and faded. */
	void place(GL10 gl, Texture2D t, PointF p, float rotation, float scale, float r, float g, float b, float alpha)
	{
		// Tints arrive as 0..1 and are scaled to 0..255 for drawText; a null texture draws
		// nothing.
		if (t != null)
			CommonFunctions.drawText(gl, t, p, Types.Alignment.aCenter, r * 255, g * 255, b * 255, alpha, new PointF(scale, scale), rotation);
	}

	void place(GL10 gl, Texture2D t, PointF p, float scale)
	{
		place(gl, t, p, 0, scale, 1, 1, 1, 1);
	}

	/** A line of text read along the landscape screen, centred at a drawing-space point. */
	void drawText(GL10 gl, String s, PointF p, float scale, float r, float g, float b, float alpha)
	{
		// Rotated 270 degrees so the text reads along the landscape screen.
		place(gl, dTexts.get(s), p, 270, scale, r, g, b, alpha);
	}

	/** Digits (and a leading sign) centred at a drawing-space point, read along the screen. */
	void drawNumber(GL10 gl, String number, PointF p, float scale, float r, float g, float b, float alpha)
	{
		// Measures the whole string first so it can be centred: two 20-unit glyphs start at p.y +
		// 20, the first is drawn at p.y + 10 and the second at p.y - 10.
		float width = 0;
		for (int i = 0; i < number.length(); i++)
			width += glyph(number.charAt(i)).getSize().x * scale;
		float y = p.y + width / 2;
		for (int i = 0; i < number.length(); i++)
		{
			Texture2D t = glyph(number.charAt(i));
			float w = t.getSize().x * scale;
			place(gl, t, new PointF(p.x, y - w / 2), 270, scale, r, g, b, alpha);
			y -= w;
		}
	}

	Texture2D glyph(char c)
	{
		// Digits come from digits; any other character must have been loaded as a one-character
		// text.
		return c >= '0' && c <= '9' ? digits[c - '0'] : dTexts.get("" + c);
	}

	void rect(GL10 gl, float x, float y, float w, float h, float r, float g, float b, float alpha)
	{
		// Only the position is shifted; width and height are scaled without the shift.
		PointF p = at(x, y);
		CommonFunctions.drawRectangle(gl, new CGRect(p.x, p.y, w * ratio.x, h * ratio.y), r, g, b, alpha);
	}

	void draw(GL10 gl)
	{
		// The end screen replaces the scene, and it is built the first time it is needed.
		if (campState == Types.kStateCamp_none)
		{
			if (endRound == null)
			{
				endRound = new EndRound(score, bonusMoney, totalScoreAtStart + score, score, moneyAtStart + score + bonusMoney);
				endRound.setDeviceType(deviceType);
				endRound.loadTextures(gl);
			}
			endRound.drawAtPosition(gl, at(384, 512));
			return;
		}
		// The options screen replaces the scene too.
		if (campState == Types.kStateCamp_options && showOptions)
		{
			options.draw(gl);
			return;
		}

		gl.glPushMatrix();
		// f falls from 1 to 0, and sin((1 - f) * 2π * count) runs through count full cycles, with
		// an amplitude of range * f fading to nothing.
		if (shakeTime > 0)
		{
			float f = shakeTime / shakeDuration;
			float s = (float)Math.sin((1 - f) * Math.PI * 2 * shakeCount) * shakeRange * f;
			gl.glTranslatef(s, s * 0.5f, 0);
		}
		place(gl, background, at(384, 512), 1);
		Vector<Target> sorted = targetsByLayer();
		// Far to near: each layer's units and then that layer's particles, so nearer units cover
		// farther ones.
		for (int layer = 0; layer <= 2; layer++)
		{
			for (Target t : sorted)
				if (t.getLayer() == layer && shown(t) && !t.destroyed())
					drawTarget(gl, t);
			for (Particle p : particles)
				if (p.textureIndex() == layer)
					p.drawParticle(gl, this);
		}
		// Blood and score numbers go above every unit.
		for (Target t : sorted)
		{
			for (Particle p : t.particle_blood())
				p.drawParticle(gl, this);
			drawScoreEffects(gl, t);
		}
		// Particles with index -1 go above all units.
		for (Particle p : particles)
			if (p.textureIndex() < 0)
				p.drawParticle(gl, this);
		for (Supply s : supplies)
			s.drawSupply(gl, new PointF(0, 0));
		// Everything drawn after this stays still while the scene shakes.
		gl.glPopMatrix();

		for (Particle p : screenParticles)
			p.drawParticle(gl, this);
		if (bloodScreen != null)
			bloodScreen.drawBloodScreen(gl);
		if (!flashScreen.ended)
			flashScreen.draw(gl);

		// The HUD and banners come after the scene, then the match overlay, then the state's own
		// overlay.
		drawHud(gl);
		drawExtras(gl);
		if (!isSinglePlayer)
			multiplayer_draw(gl);

		switch (campState)
		{
			case Types.kStateCamp_buyInRound:
				drawBuyInRound(gl);
				break;
			case Types.kStateCamp_dead:
				rect(gl, 300, 0, 168, 1024, 60, 0, 0, 0.5f);
				drawText(gl, "YOU ARE DEAD", at(384, 512), 1.5f, 1, 0.2f, 0.2f, 1);
				break;
			case Types.kStateCamp_options:
				drawPauseMenu(gl);
				break;
		}
	}

	void drawTarget(GL10 gl, Target t)
	{
		// Draws in the unit's own space: translated, scaled, and tinted by its colour.
		PointF p = t.absoluteTargetPosition(this);
		gl.glPushMatrix();
		gl.glTranslatef(p.x, p.y, 0);
		// invertScale mirrors the sprite along y.
		gl.glScalef(t.getScale(), t.invertScale() ? -t.getScale() : t.getScale(), 1);
		gl.glColor4f(t.red() / 255.0f, t.green() / 255.0f, t.blue() / 255.0f, 1);
		if (!t.particle().isEnded())
			t.particle().drawTarget(gl, this);
		// The tint is reset so the muzzle flash draws in its own colours.
		gl.glColor4f(1, 1, 1, 1);
		if (t.alive())
			t.muzzleParticle().drawMuzzleWithTarget(gl, t, this);
		gl.glPopMatrix();

		if (t.alive() && t.showCircle())
		{
			// Difficulties 3..5 are grenadiers and 6..8 machine-gunners, each with its own ring
			// marks; other units use the air or the plain marks.
			int d = t.difficulty();
			Texture2D segment = _texture[d >= 3 && d <= 5 ? Types.kWeaponsCamp_gamut_grenadier : d >= 6 && d <= 8 ? Types.kWeaponsCamp_gamut_machinegunner
					: t.unitType() == Types.unit_air ? Types.kWeaponsCamp_gui_gamut2 : Types.kWeaponsCamp_gui_gamut];
			// the aim indicator: six marks on a ring above the unit, one going out per sixth of its aim
			PointF c = new PointF(p.x + t.gamutOffset().x * t.getScale(), p.y + t.gamutOffset().y * t.getScale());
			// The ring radius is 1.2 mark widths, and the marks sit 60 degrees apart.
			float r = segment.getSize().x * 1.2f * t.getScale();
			for (int i = 0; i < 6; i++)
				if (t.circle_segment(i))
					place(gl, segment, new PointF(c.x + r * (float)Math.cos(i * Math.PI / 3), c.y - r * (float)Math.sin(i * Math.PI / 3)), i * 60, t.getScale(),
							t.circle_red() / 255.0f, t.circle_green() / 255.0f, t.circle_blue() / 255.0f, 1);
			// The radioman shows a radio in the middle of the ring.
			if (d == Types.target_difficulty_radioman_easy)
				place(gl, _texture[Types.kWeaponsCamp_radio], c, t.getScale());
		}
	}

	void drawScoreEffects(GL10 gl, Target t)
	{
		for (int i = 0; i < Types.kNumOfPositionsOfScoreEffects; i++)
		{
			ScoreEffect se = t.scoreEffectsWithIndex(i);
			if (se == null || se.effectArray() == null)
				continue;
			// The position and fade come from the score effect's moves, and the alpha is clamped
			// to 0..1.
			EffectFeatures f = Effect.featuresFromEffectArray(se.effectArray());
			Color c = se.getColor();
			drawNumber(gl, "+" + se.score(), new PointF(se.position().x + f.position.x * ratio.x, se.position().y + f.position.y * ratio.y),
					se.headShot() ? 0.9f : 0.7f, c.red / 255, c.green / 255, c.blue / 255, Math.max(0, Math.min(1, f.alpha)));
		}
	}

	void drawHud(GL10 gl)
	{
		// health on the right, the wave's progress on the left
		rect(gl, 200, 18, 400, 24, 40, 40, 40, 0.7f);
		// The health bar is 400 units at full health and turns red below 30.
		rect(gl, 200, 18, 400 * health / 100, 24, health < 30 ? 220 : 80, health < 30 ? 40 : 200, 40, 1);
		place(gl, _texture[Types.kWeaponsCamp_gui_healthBar], at(170, 30), 1);
		if (isSinglePlayer)
		{
			rect(gl, 200, 982, 400, 24, 40, 40, 40, 0.7f);
			// Wave progress is kills over units: 6 of 12 fills 200 of 400, and Math.max avoids
			// dividing by zero.
			rect(gl, 200, 982, 400 * waveKills / Math.max(1, waveUnits), 24, 230, 200, 60, 1);
			place(gl, _texture[Types.kWeaponsCamp_gui_zelenyPruh], at(170, 994), 1);
			place(gl, _texture[Types.kWeaponsCamp_wave_icon], at(730, 900), 1);
			if (hellWave)
				drawText(gl, "HELL WAVE", at(730, 790), 0.8f, 1, 0.3f, 0.2f, 1);
			else
				drawNumber(gl, "" + wave, at(730, 840), 0.8f, 1, 1, 1, 1);
		}
		drawNumber(gl, "" + score, at(730, 512), 1, 1, 1, 1, 1);

		// ammo: magazine / the rest, or the reload
		AmmoConfig a = ammo();
		place(gl, _texture[Types.kWeaponsCamp_gui_podklad], at(60, 265), 1);
		// The rocket icon is for weapon 12, the shell for launcher mode or weapon 9, and the
		// bullet otherwise.
		place(gl, _texture[weapon.weaponID == 12 ? Types.kWeaponsCamp_gui_rocket : weapon.ammoMode_grenadeLauncher || weapon.weaponType_grenadeLauncher
				? Types.kWeaponsCamp_gui_shell : Types.kWeaponsCamp_gui_ammo], at(60, 330), 1);
		// While reloading a spinner turns a full circle per second; otherwise the HUD shows "NO
		// AMMO" or magazine / spare.
		if (a.reloading)
			place(gl, _texture[Types.kWeaponsCamp_gui_reload], at(60, 250), roundTime * 360, 1, 1, 1, 1, 1);
		else if (a.remainingAmmo + a.boughtAmmo == 0)
			drawText(gl, "NO AMMO", at(60, 250), 0.6f, 1, 0.3f, 0.3f, 1);
		else
			drawNumber(gl, a.remainingAmmo + "/" + a.boughtAmmo, at(60, 250), 0.6f, 1, 1, 1, 1);

		place(gl, _texture[Types.kWeaponsCamp_gui_btn_pause], at(720, 970), 1);
		// The icon index is clamped to the 18 loaded pictures.
		place(gl, _texture[Types.kWeaponsCamp_changeWeapon_01 + Math.min(17, Math.max(0, weapon.weaponID - 1))], at(75, 900), 1);
		if (weapon.grenadeLauncher)
			place(gl, _texture[Types.kWeaponsCamp_gui_switchAmmoBtn], at(70, 760), 0, 1, 1, 1, weapon.ammoMode_grenadeLauncher ? 0.5f : 1, 1);
		int[] items = supportItemsShown();
		for (int i = 0; i < items.length; i++)
			if (supportItemUsable(items[i]))
			{
				place(gl, _texture[items[i] == SupportItems.SUPPORTITEM_airstrike || items[i] == SupportItems.SUPPORTITEM_multiplayer_airstrike
						? Types.kWeaponsCamp_supply_airstrike : Types.kWeaponsCamp_greenCircle], at(60, 420 + i * 110), 1);
				drawText(gl, SUPPORT_TEXTS[items[i]], at(20, 420 + i * 110), 0.5f, 1, 1, 1, 1);
			}
		if (weaponMenuOpen)
		{
			for (int i = 0; i < weapons.size(); i++)
			{
				place(gl, _texture[Types.kWeaponsCamp_gui_weaponMenu], at(200, 870 - i * 110), 1);
				place(gl, _texture[Types.kWeaponsCamp_changeWeapon_01 + Math.min(17, Math.max(0, weapons.elementAt(i).weaponID - 1))], at(200, 870 - i * 110), 1);
			}
		}

		// the sight, always with the crosshair option, else while the finger is down
		boolean crosshair = appConfig.joystickMode == Types.OptionsValues.oTilt;
		// The sight shows only while running.
		if (campState == Types.kStateCamp_running && (crosshair || triggerDown))
		{
			if (weapon.ammoMode_grenadeLauncher)
				place(gl, _texture[Types.kWeaponsCamp_foresight_grenade], aim, 1);
			else
			{
				// The scope index is clamped to the four composite sights.
				CompositeForesight f = weapon.compositeForesight[Math.max(0, Math.min(3, weapon.equipedScope))];
				for (ForesightTexture ft : f.foresightTexture)
					if (ft.useTexture)
						place(gl, ft.texture, new PointF(aim.x + ft.offset.x, aim.y + ft.offset.y), 1);
			}
		}
		// The fire button appears only in tilt mode and dims while held.
		if (crosshair)
			place(gl, _texture[Types.kWeaponsCamp_gui_fireBtn], at(95, 100), 0, 1, 1, 1, 1, triggerDown ? 0.6f : 1);

		// The hint is chosen from the tutorial step and the aiming mode.
		if (tutorialStep >= 0 && campState == Types.kStateCamp_running)
		{
			String hint = tutorialStep == Types.kTutorialFiring ? (crosshair ? "DRAG TO AIM, HOLD FIRE TO SHOOT" : "TOUCH AN ENEMY TO SHOOT")
					: tutorialStep == Types.kTutorialShake ? "TILT QUICKLY OR TOUCH THE AMMO TO RELOAD" : "HEALTH ON THE RIGHT, WAVE ON THE LEFT";
			drawText(gl, hint, at(660, 512), 0.7f, 1, 1, 0.6f, 1);
		}
	}

	/** Banners for bonuses, awards and promotions, one at a time, and the small streak counters. */
	void drawExtras(GL10 gl)
	{
		boolean bannerShown = false;
		for (Extra e : extras)
		{
			// Fades during the last third of a second: with 0.2 s left alpha is 0.6.
			float alpha = Math.min(1, (e.duration() - e.time()) * 3);
			if (e.type() == Extra.ExtraType.kExtra_miniBonus)
			{
				// Streak counters show the part after the space, such as "3/5", and drift 20
				// layout units per second.
				drawNumber(gl, e.name().substring(e.name().indexOf(' ') + 1), new PointF(e.position().x + 20 * ratio.x * e.time(), e.position().y), 0.5f, 1, 1, 0.4f, alpha);
				continue;
			}
			// Only the first banner is drawn, matching the one that updateEffects ages.
			if (bannerShown)
				continue;
			bannerShown = true;
			if (e.type() == Extra.ExtraType.kExtra_Bonus)
			{
				place(gl, _texture[Types.kWeaponsCamp_bonusBackground_blue], e.position(), 0, 1, 1, 1, 1, alpha);
				for (Bonus b : bonuses)
					if (b.name.equals(e.name()))
					{
						String[] lines = {b.stline, b.ndline, b.rdline, b.thline};
						for (int l = 0; l < 4; l++)
							if (lines[l].length() > 0)
								drawText(gl, lines[l], new PointF(e.position().x + (40 - l * 30) * ratio.x, e.position().y), l == 0 ? 1 : 0.6f, 1, 1, 1, alpha);
					}
			}
			else if (e.type() == Extra.ExtraType.kExtra_Award)
			{
				place(gl, _texture[Types.kWeaponsCamp_ingameAward], e.position(), 0, 1, 1, 1, 1, alpha);
				place(gl, _texture[Types.kWeaponsCamp_awardIcon], new PointF(e.position().x, e.position().y + 200 * ratio.y), 0, 1, 1, 1, 1, alpha);
				drawText(gl, e.name(), e.position(), 0.8f, 1, 1, 1, alpha);
			}
			else if (e.active())
			{
				place(gl, _texture[Types.kWeaponsCamp_promoted], e.position(), 0, 1, 1, 1, 1, alpha);
				place(gl, _texture[Types.kWeaponsCamp_higherRank], new PointF(e.position().x, e.position().y + 200 * ratio.y), 0, 1, 1, 1, 1, alpha);
				drawText(gl, "PROMOTED", new PointF(e.position().x + 40 * ratio.x, e.position().y), 1, 1, 1, 1, alpha);
				drawText(gl, e.name(), e.position(), 0.8f, 1, 1, 1, alpha);
				drawText(gl, "+1 OM", new PointF(e.position().x - 40 * ratio.x, e.position().y), 0.7f, 1, 1, 0.4f, alpha);
			}
		}
	}

	void drawBuyInRound(GL10 gl)
	{
		BuyAmmoForPrice price = ammoPrices.elementAt(weaponSlot);
		// The same money formula as buyAmmo.
		int money = moneyAtStart + score + bonusMoney;
		place(gl, _texture[Types.kWeaponsCamp_buyInRound_predloha], at(400, 512), 1);
		drawText(gl, "WAVE", at(620, 600), 1, 1, 1, 1, 1);
		drawNumber(gl, "" + wave, at(620, 480), 1, 1, 1, 1, 1);
		drawText(gl, "CLEARED", at(620, 360), 1, 1, 1, 1, 1);
		drawText(gl, "NEXT WAVE", at(520, 580), 0.7f, 1, 1, 1, 1);
		place(gl, _texture[Types.kWeaponsCamp_casomira_hneda], at(520, 430), 1);
		// Seconds left, rounded up, so 9.2 shows 10.
		drawNumber(gl, "" + (int)Math.ceil(buyTime), at(520, 360), 0.8f, 1, 1, 1, 1);
		// The button turns green when the price can be paid.
		place(gl, _texture[money >= price.price1 && price.price1 > 0 ? Types.kWeaponsCamp_buyInRound_blackSquare2_green : Types.kWeaponsCamp_buyInRound_blackSquare2], at(430, 725), 1);
		place(gl, _texture[weapon.weaponID == 12 ? Types.kWeaponsCamp_buyInRound_ammo_rocket : weapon.weaponType_grenadeLauncher ? Types.kWeaponsCamp_buyInRound_ammo_shell
				: Types.kWeaponsCamp_buyInRound_ammo_normal], at(430, 790), 1);
		drawText(gl, "BUY", at(430, 700), 0.6f, 1, 1, 1, 1);
		drawNumber(gl, "+" + price.buyQuantity1, at(400, 725), 0.6f, 1, 1, 1, 1);
		drawNumber(gl, "-" + price.price1, at(370, 725), 0.6f, 1, 0.8f, 0.3f, 1);
		if (weapon.grenadeLauncher)
		{
			place(gl, _texture[money >= price.price2 && price.price2 > 0 ? Types.kWeaponsCamp_buyInRound_blackSquare2_green : Types.kWeaponsCamp_buyInRound_blackSquare2], at(430, 295), 1);
			place(gl, _texture[Types.kWeaponsCamp_buyInRound_ammo_shell], at(430, 360), 1);
			drawText(gl, "BUY", at(430, 270), 0.6f, 1, 1, 1, 1);
			drawNumber(gl, "+" + price.buyQuantity2, at(400, 295), 0.6f, 1, 1, 1, 1);
			drawNumber(gl, "-" + price.price2, at(370, 295), 0.6f, 1, 0.8f, 0.3f, 1);
		}
		drawNumber(gl, "" + money, at(300, 512), 0.8f, 1, 0.8f, 0.3f, 1);
		rect(gl, 200, 362, 100, 300, 60, 120, 40, 0.9f);
		drawText(gl, "CONTINUE", at(250, 512), 0.8f, 1, 1, 1, 1);
	}

	void drawPauseMenu(GL10 gl)
	{
		rect(gl, 0, 0, 768, 1024, 0, 0, 0, 0.6f);
		drawText(gl, "PAUSED", at(680, 512), 1.2f, 1, 1, 1, 1);
		String[] buttons = isSinglePlayer ? new String[] {"RESUME", "OPTIONS", "SHOP", "MAIN MENU"} : new String[] {"RESUME", "OPTIONS", "SHOP"};
		for (int i = 0; i < buttons.length; i++)
		{
			// The button columns at layout x 540, 420, 300 and 180 are the rectangles touchBegan
			// tests.
			rect(gl, 540 - i * 120, 312, 90, 400, 110, 110, 90, 0.9f);
			drawText(gl, buttons[i], at(585 - i * 120, 512), 0.9f, 1, 1, 1, 1);
		}
	}

	// ==============================================================================================
	// Multiplayer: two players shoot at the same units; the server side generates them, each side
	// sends its shots, score, supplies and support items, and the server keeps the time.
	// ==============================================================================================

	Chat chat;
	/**
	 * Runnables posted from other threads and run in order at the start of multiplayer_update.
	 */
	Vector<Runnable> glQueue = new Vector<Runnable>();
	/** Seconds the opponent's typing still shows: the other side repeats its status every two while typing. */
	volatile float opponentTyping;
	/**
	 * Seconds left in the round; set by the server's time sync through setMultiplayerTimeToEnd and
	 * counted down locally.
	 */
	volatile double multiplayerTimeToEnd;
	/**
	 * Countdowns for the server's time sync, the score message and the wait for the other side's
	 * readiness.
	 */
	float syncTimer, scoreTimer, waveWaitTimer;
	/**
	 * Index of the next mini wave to spawn.
	 */
	int miniWave;
	int shotIndex;
	/**
	 * The pre-generated mini waves, filled by multiplayer_initRound on the server side or by
	 * multiplayer_copyWaveData.
	 */
	Vector<Vector<Multiplayer_microWave>> miniWaves = new Vector<Vector<Multiplayer_microWave>>();
	/**
	 * Seconds of the opponent's stun grenade: the aim wobbles and touches are swallowed.
	 */
	float stunnedTime;

	/**
	 * Multiplayer: the weapon of the selected tier; the round starts once both sides have loaded.
	 */
	public void multiplayer_doStuff(GL10 gl, boolean onNeedLoad)
	{
		// The static flag is set before loadCommon, as in doStuff.
		isSinglePlayer = false;
		loadedPercent = 5;
		loadCommon(gl, onNeedLoad);
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		// Tiers cycle through the five camps: tier 7 uses camp 2, and tiers below 1 use camp 1.
		selectedCamp = 1 + (Math.max(1, mp.selectedTier) - 1) % 5;
		buildWaves();
		loadedPercent = 50;

		WeaponCfg cfg = Multiplayer_WeaponsData.sharedMultiplayerWeaponsData().weapon();
		AmmoConfig n = cfg.ammo_normal;
		// The magazine is refilled from the preset weapon; with no spare rounds the weapon gets
		// AMMO_MAX rounds.
		setAmmo(n, n.damage, n.accuracy, n.firerate, n.cadence, n.reloadSpeed, n.cartridge, n.boughtAmmo > 0 ? n.cartridge + n.boughtAmmo : AMMO_MAX);
		// Shells get their own damage, or 40 when none is set.
		if (cfg.grenadeLauncher)
			setAmmo(cfg.ammo_shell, cfg.ammo_shell.damage > 0 ? cfg.ammo_shell.damage : 40, n.accuracy / 2, 0, 1, n.reloadSpeed, cfg.ammo_shell.cartridge,
					cfg.ammo_shell.cartridge + cfg.ammo_shell.boughtAmmo);
		setForesights(cfg);
		weapons.add(cfg);
		ammoPrices.add(new BuyAmmoForPrice());
		selectWeapon(0);
		loadedPercent = 60;

		background = addTexture(new Texture2D(gl, deviceType + "weaponsCamp_camp" + selectedCamp + ".jpg", onNeedLoad));
		options = new Options(gl, true, font, background, onNeedLoad);
		otherPlayerName = mp.otherPlayerName == null ? "OPPONENT" : mp.otherPlayerName;
		// Texts that only the match draws.
		for (String s : new String[] {"VICTORY", "DEFEAT", "REMATCH", "WAITING FOR OPPONENT", "OPPONENT IS TYPING", "CHAT", "OPPONENT LEFT",
				"CONNECTION LOST", "YOU", otherPlayerName})
			text(gl, s, onNeedLoad);
		// The chat needs the font and the layout scale.
		chat = new Chat(font, ratio.x, dTime, _iPod4, _iPad);
		loadedPercent = 90;

		// Queued on glQueue, so the round resets on the first match frame.
		multiplayer_initRound();
		mp.sendCanStartCamp();
		loadedPercent = 100;
	}
	String otherPlayerName;

	public Chat multiplayer_chat()
	{
		return chat;
	}

	/** Starts a round: score, time, units, supplies and the support items are set up again. */
	public void multiplayer_initRound()
	{
		// Runs on the GL thread so the resets do not race the frame.
		glQueue.add(new Runnable() {
			public void run()
			{
				Multiplayer mp = Multiplayer.sharedMultiplayer();
				score = 0;
				multiplayerTimeToEnd = MULTIPLAYER_ROUND_TIME;
				roundTime = 0;
				miniWave = 0;
				waveWaitTimer = 0;
				targets.removeAllElements();
				spawnQueue.removeAllElements();
				supplies.removeAllElements();
				explosions.removeAllElements();
				particles.removeAllElements();
				supplyTimer = SUPPLY_INTERVAL;
				mp.resetOtherPlayerScore();
				mp.readyToGenerateWave_thisDevice = false;
				mp.readyToGenerateWave_anotherDevice = false;
				SupportItems.sharedSupportItems().multiplayer_restartItems();
				miniWaves.removeAllElements();
				// In pre-generated mode the server builds every mini wave now, keeps them and
				// sends them to the other side.
				if (mp.isServer && mp.generatingMod != Multiplayer.MULTIPLAYER_GENERATINGMOD_REALTIME)
				{
					Multiplayer_generatedWavedata data = new Multiplayer_generatedWavedata();
					data.multiplayer_miniWaves_count = Types.MULTIPLAYER_MINIWAVES_COUNT_MAX;
					for (int i = 0; i < Types.MULTIPLAYER_MINIWAVES_COUNT_MAX; i++)
					{
						Vector<Multiplayer_microWave> units = generateMiniWave(i);
						data.multiplayer_microWaves_count[i] = units.size();
						for (int u = 0; u < units.size(); u++)
							data.multiplayer_miniWaves[i][u] = units.elementAt(u);
						miniWaves.add(units);
					}
					mp.data_waves = data;
					mp.sendWaveData(data);
				}
			}
		});
	}

	/** Starts the round again (a rematch): full health and a full weapon, the end menu gone. */
	public void multiplayer_restart()
	{
		glQueue.add(new Runnable() {
			public void run()
			{
				health = 100;
				stunnedTime = 0;
				stunTime = 0;
				AmmoConfig n = weapon.ammo_normal;
				// Pools the magazine with the spare rounds and fills the magazine from the pool: 5
				// left and 40 spare with a 30 magazine gives 30 and 15.
				n.boughtAmmo += n.remainingAmmo;
				n.remainingAmmo = Math.min(n.cartridge, n.boughtAmmo);
				n.boughtAmmo -= n.remainingAmmo;
				n.reloading = false;
				campState = Types.kStateCamp_running;
				aim = new PointF(341 * ratio.x, 512 * ratio.y);
			}
		});
	}

	/**
	 * Up to ten units of a mini wave, growing like the single-player waves; the two teams take
	 * turns, every fifth unit is a bonus unit nobody's team owns.
	 */
	Vector<Multiplayer_microWave> generateMiniWave(int index)
	{
		Vector<Multiplayer_microWave> units = new Vector<Multiplayer_microWave>();
		// Mini wave i uses table row i, with the last row repeating for any later index.
		int[] row = WAVE_TABLE[Math.min(index, WAVE_TABLE.length - 1)];
		for (int d = 0; d < row.length && units.size() < Types.MULTIPLAYER_MICROWAVES_COUNT_MAX; d++)
			for (int k = 0; k < row[d] && units.size() < Types.MULTIPLAYER_MICROWAVES_COUNT_MAX; k++)
			{
				// Places spread by 5 per unit: unit 2 of mini wave 1 starts at (2 * 5 + 1) % 13 =
				// 11.
				int place = (units.size() * 5 + index) % PLACE_TABLE.length;
				// Steps to the next place of the unit's kind; PLACE_TABLE has both kinds, so the
				// loop ends.
				while ((PLACE_TABLE[place][4] == 1) != isAir(d))
					place = (place + 1) % PLACE_TABLE.length;
				// Every fifth unit belongs to the bonus team, and the others alternate between
				// teams 0 and 1.
				int team = units.size() % 5 == 4 ? Types.TEAM_BONUS : units.size() % 2;
				// Units appear 1500 ms apart.
				units.add(new Multiplayer_microWave(d, place, team, units.size() * 1500, random(2) == 0, true, 0, 0, ++unitIdCounter));
			}
		return units;
	}

	void spawnMicroWave(Multiplayer_microWave w)
	{
		// The unit shows showTime after the current targetClock.
		Target t = spawnUnit(w.difficulty, w.place, w.team, targetClock + w.showTime, w.invertScale, w.unitId, 1);
		if (t.unitType() == Types.unit_air)
			sharedSoundManager.playSoundWithKey("airUnit_fly1", sharedSoundManager.soundVolume(), 1.0f, new PointF(0, 0), true, 0, 0);
	}

	/** A unit the server side generated in real time. */
	public void multiplayer_copyRealtimeWaveData(Multiplayer_microWave w)
	{
		final Multiplayer_microWave unit = w;
		glQueue.add(new Runnable() {
			public void run()
			{
				// The wave has arrived, so this side is no longer waiting for one.
				Multiplayer.sharedMultiplayer().readyToGenerateWave_thisDevice = false;
				spawnMicroWave(unit);
			}
		});
	}

	/** The server side's pre-generated mini waves, played in order. */
	public void multiplayer_copyWaveData()
	{
		// Read now, on the calling thread; the copy into miniWaves runs on the GL thread.
		final Multiplayer_generatedWavedata data = Multiplayer.sharedMultiplayer().data_waves;
		glQueue.add(new Runnable() {
			public void run()
			{
				miniWaves.removeAllElements();
				for (int i = 0; i < data.multiplayer_miniWaves_count; i++)
				{
					Vector<Multiplayer_microWave> units = new Vector<Multiplayer_microWave>();
					for (int u = 0; u < data.multiplayer_microWaves_count[i]; u++)
						units.add(data.multiplayer_miniWaves[i][u]);
					miniWaves.add(units);
				}
				miniWave = 0;
			}
		});
	}

	boolean noUnitsLeft()
	{
		for (Target t : targets)
			if (!t.destroyed())
				return false;
		return true;
	}

	/** The opponent's shot: its impact is drawn, and the unit it hit takes the damage or dies. */
	public void multiplayer_createOponentShot(ShotsData s)
	{
		// Copied field by field, so the queued run works on its own values whatever happens to s
		// afterwards.
		final ShotsData shot = new ShotsData();
		shot.isHit = s.isHit;
		shot.alive = s.alive;
		shot.damage = s.damage;
		shot.isGrenadeLauncher = s.isGrenadeLauncher;
		shot.position = new PointF(s.position.x, s.position.y);
		shot.scale = s.scale;
		shot.index = s.index;
		shot.weapon = s.weapon;
		shot.unitId = s.unitId;
		shot.renderShotImpact = s.renderShotImpact;
		shot.explosionFromGround = s.explosionFromGround;
		shot.isStraightHit = s.isStraightHit;
		glQueue.add(new Runnable() {
			public void run()
			{
				// The impact is drawn only when the sender asked for it.
				if (shot.renderShotImpact)
					addParticleWithName(shot.isGrenadeLauncher ? (shot.explosionFromGround ? "particle_grenade01" : "particle_grenade02") : "particle02_kourOdstrel",
							shot.position, shot.isGrenadeLauncher ? 1 : 0.5f, -1);
				if (!shot.isHit)
					return;
				for (Target t : targets)
					if (t.getUnitId() == shot.unitId && t.alive())
					{
						// The sender reports whether the unit survived: a live report applies the
						// damage, a dead one kills the unit outright.
						if (shot.alive)
							t.doDamage(shot.damage);
						else
							t.setAlive(false);
						t.particle().setFrame(1, 1.0f);
					}
			}
		});
	}

	/** Own shots for the opponent's screen; Multiplayer sends them in small batches. */
	void sendShot(PointF position, float damage, Target hit, boolean explosive, boolean render)
	{
		if (isSinglePlayer)
			return;
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		// A bullet hit sends the damage the unit took, and shot indices wrap at 100.
		mp.addShotsData(new MultiplayerData_shot(hit != null && !explosive ? hit.getLastDamage() : damage, new PointF(position.x, position.y),
				hit != null ? hit.getScale() : 1, shotIndex++ % 100, false, _weaponIndex, hit != null ? 1 : 0, render ? 1 : 0,
				explosive ? 1 : 0, hit != null ? hit.getUnitId() : 0, 1, explosive && render ? 1 : 0, hit != null && hit.alive() ? 1 : 0));
		mp.sendShotsDataAllowed = true;
	}

	/** A supply the other side collected: it goes away here, and is given if it was ours. */
	public void multiplayer_searchForSupplyType(int supplyType, int quantity, boolean collectedByServer)
	{
		final int type = supplyType;
		final boolean byServer = collectedByServer;
		glQueue.add(new Runnable() {
			public void run()
			{
				// The first uncollected supply of that type is treated as the one collected.
				for (Supply s : supplies)
					if (s.supplyType() == type && !s.isCollected())
					{
						s.setCollected(true);
						s.setDestroyed(true);
						s.setCollectedByServer(byServer);
						// The supply's effect is given only when it was a reward for this player.
						if (s.isRewardForYout())
							giveSupply(s.supplyType(), s.getValue());
						return;
					}
			}
		});
	}

	/** The opponent used a support item against this player. */
	public void multiplayer_oneTimeSupplyType(int supplyType)
	{
		final int type = supplyType;
		glQueue.add(new Runnable() {
			public void run()
			{
				if (type == Types.supplyType_flashScreen)
				{
					// The opponent's flash lasts longer than the player's own.
					flashScreen = new FlashScreen(new CGRect(-200, -200, 1600, 1600), new Color(255, 255, 255), 1.5f, 2.0f);
					flashScreen.reset();
				}
				else if (type == Types.supplyType_stunScreen)
					stunnedTime = 3;
				else if (type == Types.supplyType_airstrike)
					addBombStrike("airstrike", 30);
			}
		});
	}

	public void addChatMessage(String msg, boolean my, boolean system)
	{
		final String text = msg;
		final boolean mine = my;
		final boolean systemMessage = system;
		glQueue.add(new Runnable() {
			public void run()
			{
				// Messages before the chat exists are dropped; glNow is the GL handle of the last
				// match frame.
				if (chat == null)
					return;
				if (systemMessage)
					chat.addSystemMessage(glNow, text);
				else
					chat.addMessage(glNow, text, mine);
			}
		});
	}
	/**
	 * Set at the start of each multiplayer_update, for queued runs that need a GL handle.
	 */
	GL10 glNow;

	public void multiplayer_updateTypingStatus(boolean typing)
	{
		// Three seconds outlast the two-second repeats, so the hint stays on while typing goes on.
		opponentTyping = typing ? 3 : 0;
	}

	public void closeChatClick()
	{
		glQueue.add(new Runnable() {
			public void run()
			{
				if (chat != null)
				{
					chat.releaseTextField();
					chat.startFadeOut();
				}
			}
		});
	}

	/** Leaves the camp for the multiplayer shop, the menu, another round or the medal store. */
	public void endMultiplayerGameAndGoTo(int whereToGo)
	{
		// The medal store is reached through the main menu, with the activity told to go on to it.
		switch (whereToGo)
		{
			case Types.weaponsCampEndState_gotoShop: outto = Types.kLoadState_shopMenuMultiplayer; break;
			case Types.weaponsCampEndState_gotoMultiplayerWeaponsCamp: outto = Types.kLoadState_weaponsCamp; break;
			case Types.weaponsCampEndState_gotoMedalStore: OverkillActivity.instance.goIntoState = Types.kState_MedalStore; outto = Types.kLoadState_mainmenu; break;
			default: outto = Types.kLoadState_mainmenu; break;
		}
		goToMainmenu = true;
	}

	/** The opponent leaving counts as a win once a round has gone on for half a minute. */
	public boolean canAcceptWinIfOpponentDisconnected()
	{
		// Half a minute gone means 150 s or less left of the 180.
		return MULTIPLAYER_ROUND_TIME - multiplayerTimeToEnd >= 30;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public double getMultiplayerTimeToEnd()
	{
		return multiplayerTimeToEnd;
	}

	public void setMultiplayerTimeToEnd(double time)
	{
		multiplayerTimeToEnd = time;
	}

	public void multiplayer_setOtherPlayerName(String name)
	{
		otherPlayerName = name == null ? "OPPONENT" : name;
		// Makes the name's text texture at once when a GL handle is known; otherwise drawText
		// finds none.
		if (glNow != null)
			text(glNow, otherPlayerName, false);
	}

	/**
	 * One frame of the match: queued network events, the Multiplayer update (shots, aim, typing),
	 * the server's clock and waves, supplies, and the score for the other side.
	 */
	void multiplayer_update(GL10 gl)
	{
		// Kept for queued runs and chat calls that need the GL handle.
		glNow = gl;
		// Network events apply before this frame's logic.
		while (!glQueue.isEmpty())
			glQueue.remove(0).run();
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		mp.update(dTime);
		chat.update();
		opponentTyping -= dTime;
		if (mp.isWaitingForRematch() || mp.isWaitingforRematchAccept())
			mp.decreaseRemainingSecsForRematchAccept();
		mp.getConnectionTimeout();
		// Nothing below runs while paused, not playing, out of running play, or before both sides
		// render.
		boolean paused = mp.shouldPause(false);
		if (paused || !mp.isPlaying() || campState != Types.kStateCamp_running || !mp.canRender())
			return;

		multiplayerTimeToEnd -= dTime;
		// While stunned the trigger is held released and the aim wobbles by up to 4 layout units.
		if (stunnedTime > 0)
		{
			stunnedTime -= dTime;
			triggerDown = false;
			moveAim((float)Math.sin(roundTime * 20) * 4 * ratio.x, (float)Math.cos(roundTime * 17) * 4 * ratio.y);
		}
		// The score is also sent once a second.
		scoreTimer -= dTime;
		if (scoreTimer <= 0)
		{
			scoreTimer = 1;
			mp.sendScore(score);
		}
		// Waves follow each other: the next one comes when the field is empty.
		boolean waveDone = noUnitsLeft();
		// Pre-generated mode plays the stored mini waves in order.
		if (mp.generatingMod != Multiplayer.MULTIPLAYER_GENERATINGMOD_REALTIME)
		{
			if (waveDone && miniWave < miniWaves.size())
			{
				for (Multiplayer_microWave w : miniWaves.elementAt(miniWave))
					spawnMicroWave(w);
				miniWave++;
			}
		}
		else if (!mp.isServer)
		{
			// In real-time mode the client only says once that it is ready.
			if (waveDone && !mp.readyToGenerateWave_thisDevice)
			{
				mp.readyToGenerateWave_thisDevice = true;
				mp.sendReadyToGenerateWave();
			}
		}
		else if (waveDone)
		{
			// The server waits for the client's readiness, at most 5 s, and the first wave starts
			// at once.
			waveWaitTimer += dTime;
			if (mp.readyToGenerateWave_anotherDevice || waveWaitTimer > 5 || miniWave == 0)
			{
				for (Multiplayer_microWave w : generateMiniWave(miniWave++))
				{
					spawnMicroWave(w);
					mp.sendMicroWaveData(w);
				}
				mp.readyToGenerateWave_anotherDevice = false;
				waveWaitTimer = 0;
			}
		}
		// Only the server keeps the clock, the supplies and the game over.
		if (mp.isServer)
		{
			syncTimer -= dTime;
			if (syncTimer <= 0)
			{
				syncTimer = 2;
				mp.sendTimeSynchronization();
			}
			// A random supply of any of the eight kinds every 15 s, shown for 8 s on both sides.
			supplyTimer -= dTime;
			if (supplyTimer <= 0)
			{
				supplyTimer = SUPPLY_INTERVAL;
				int[] kinds = {Types.supplyType_airstrike, Types.supplyType_reloadBonus, Types.supplyType_doubleFireRate, Types.supplyType_armor,
						Types.supplyType_accuracy, Types.supplyType_score, Types.supplyType_health, Types.supplyType_ammo};
				int type = kinds[random(kinds.length)];
				int place = random(SUPPLY_PLACES.length);
				generateSupplyWithType(type, type == Types.supplyType_health ? 30 : 2, 8, place);
				mp.sendSupplyType(type, type == Types.supplyType_health ? 30 : 2, place, 8, true, false);
			}
			// A tie counts as a win for the server side's player.
			if (multiplayerTimeToEnd <= 0 && mp.sendGameOverAllowed)
			{
				mp.sendGameOverAllowed = false;
				mp.sendGameOver(Multiplayer.MessageGameOverReasonTime, score >= mp.getOtherPlayerScore(), score, mp.getOtherPlayerScore());
			}
		}
	}

	/** The buttons of the match: the chat, and the end menu's rematch and shop. */
	boolean multiplayerTouch(PointF q)
	{
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		// While the end menu shows, every touch goes to it and play ignores them.
		if (mp.shouldShowMultiplayerEndMenu())
		{
			if (inRect(420, 312, 90, 400, q) && !mp.isOpponentLeft() && !mp.isConnectionLost())
			{
				// accepting the other's request starts the round here, as the request does there
				boolean accept = mp.isWaitingforRematchAccept();
				mp.sendRematchRequest();
				if (accept)
				{
					mp.sendCanStartCamp();
					mp.startGame();
				}
			}
			else if (inRect(300, 312, 90, 400, q))
				mp.matchEndedGoTo(Types.weaponsCampEndState_gotoShop);
			return true;
		}
		// The chat button opens the chat and its keyboard.
		if (inRect(680, 780, 80, 120, q) && mp.canUseChat())
		{
			chat.showChatWindow_main();
			chat.activateOrDeactivateTextFieldWithKeyboard(glNow);
			return true;
		}
		// A stunned player's touches are all swallowed.
		return stunnedTime > 0;
	}

	void multiplayer_draw(GL10 gl)
	{
		Multiplayer mp = Multiplayer.sharedMultiplayer();
		// The opponent's aim, tinted red.
		place(gl, _texture[Types.kWeaponsCamp_cil], mp.getReceivedTargetCoordinates(), 0, 1, 1, 0.2f, 0.2f, 1);
		// The time left as m:ss: 125 s shows 2:05.
		int seconds = (int)Math.max(0, Math.ceil(multiplayerTimeToEnd));
		drawNumber(gl, seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60, at(730, 300), 0.8f, 1, 1, 1, 1);
		drawText(gl, "YOU", at(690, 600), 0.6f, 0.2f, 0.5f, 0.8f, 1);
		drawText(gl, otherPlayerName, at(690, 420), 0.6f, 0.85f, 0.1f, 0.1f, 1);
		drawNumber(gl, "" + mp.getOtherPlayerScore(), at(650, 420), 0.8f, 0.85f, 0.1f, 0.1f, 1);
		drawText(gl, "CHAT", at(720, 840), 0.6f, 1, 1, 1, 1);
		chat.drawFade(gl);
		chat.draw(gl);
		if (opponentTyping > 0)
			drawText(gl, "OPPONENT IS TYPING", at(600, 512), 0.5f, 1, 1, 1, 0.8f);
		// Waits while the other side cannot render, or when play has stopped without an end menu.
		if (!mp.canRender() || !mp.isPlaying() && !mp.shouldShowMultiplayerEndMenu())
			drawText(gl, "WAITING FOR OPPONENT", at(400, 512), 1, 1, 1, 1, 1);
		if (mp.getConnectionTimeout() > 0)
			drawNumber(gl, "" + (int)mp.getConnectionTimeout(), at(400, 512), 1, 1, 0.3f, 0.3f, 1);
		if (!mp.shouldShowMultiplayerEndMenu())
			return;
		rect(gl, 0, 0, 768, 1024, 0, 0, 0, 0.6f);
		// A departed opponent or a lost connection takes precedence over victory or defeat.
		String result = mp.isOpponentLeftAndWin() ? "OPPONENT LEFT" : mp.isConnectionLost() ? "CONNECTION LOST" : mp.victory() ? "VICTORY" : "DEFEAT";
		drawText(gl, result, at(650, 512), 1.2f, 1, 1, 1, 1);
		drawNumber(gl, score + ":" + mp.getOtherPlayerScore(), at(560, 512), 1, 1, 1, 1, 1);
		if (!mp.isOpponentLeft() && !mp.isConnectionLost())
		{
			rect(gl, 420, 312, 90, 400, 110, 110, 90, 0.9f);
			drawText(gl, "REMATCH", at(465, 512), 0.9f, 1, 1, 1, 1);
			if (mp.isWaitingForRematch() || mp.isWaitingforRematchAccept())
				drawNumber(gl, "" + mp.remainingSecsForRematchAccept(), at(465, 250), 0.8f, 1, 1, 1, 1);
		}
		rect(gl, 300, 312, 90, 400, 110, 110, 90, 0.9f);
		drawText(gl, "SHOP", at(345, 512), 0.9f, 1, 1, 1, 1);
	}
}
