/*
 * Sets up the multiplayer weapons shop screen in one long doStuff call: it picks a device scale,
 * fits a letterboxed game area on HD devices, sets OpenGL state, and reads the current weapon and
 * tier from the shared Multiplayer instance. It then runs the loading steps in a fixed order while
 * advancing loadedPercent, and either restores saved progress or writes first-run defaults. Next
 * it resets rented-weapon flags for older saved app versions, scrolls the weapons table to the
 * selected weapon and resets the animation counters. It finishes by loading textures, building the
 * experience bar and saving.
 */
package com.belsarel.android.overkill.Game;
import android.graphics.PointF;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate
{
	/**
	 * Static, so all instances share them; the screen and stripe sizes are only set when the
	 * device reports HD.
	 */
	public static float screenHeight, screenWidth, deviceHeight, deviceWidth, stripeSize_width, stripeSize_height, factor, dTime;
	public PointF ratio = new PointF(0.0f, 0.0f);

	private float hdDevice_ratio, hdDevice_stripeSize_height;

	/**
	 * Texture and text entries grouped under string keys. doStuff reads two keys from this map and
	 * indexes _weapons by selectedWeapon, but never assigns either field, so both must be filled
	 * before those reads run.
	 */
	Hashtable<String, Vector<Foundation>> dShopTexValues;

	Vector<Weapon> _weapons;

	/**
	 * Every one of the 21 texture vectors is replaced with an empty Vector on each doStuff call.
	 */
	public Vector<Vector<Texture2D>> tWeapon1, tWeapon2, tWeapon3, tWeapon4, tWeapon5,
			tWeapon6, tWeapon7, tWeapon8, tWeapon9, tWeapon10,
			tWeapon11, tWeapon12, tWeapon13, tWeapon14, tWeapon15,
			tWeapon16, tWeapon17, tWeapon18;
	private Vector<Vector<Texture2D>> tWeapon19, tWeapon20, tWeapon21;

	public Vector<Texture2D> tPartMark = new Vector<>();

	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;
	float _frameTime;
	private int _hashCounter;
	private int _hashInt_multiplier;
	boolean _iPad;
	boolean _iPod4;
	float _presetFrameTime;
	int _shopState;
	int _shopState_next;
	int _subGunUpgradesState;
	PointF _target;
	float actualAlpha;
	double animationInterval;
	boolean canBuyUpgrade;
	NSUserDefaults defaults;
	String deviceType;
	boolean displayUpgBtns;
	boolean dragging;
	float effects_Time;
	ExperienceBar experienceBar;
	int fadeDelay;
	private int fps_frames;
	private int fps_showCount;
	private long fps_startInterval;
	boolean goToMainmenu;
	PointF kControlCenter;
	int lastBoughtSelectedWeapon;
	int loadedPercent;
	boolean lock;
	int markEffectCounter;
	int markFadeInCounter;
	float mark_scale;
	float mark_scale_time;
	float mark_scale_time_default;
	int medals;
	boolean menuEffectIntro;
	int money;
	float retinaScale;
	public float screenShift;
	int selectedCamp;
	private int selectedTier_next;
	int selectedWeapon;
	int selectedWeapon_next;
	int shop01Counter;
	PointF shop01Position;
	boolean showMarks;
	boolean subMenuEffectIntro;
	private int tier_glowEffect_selected;
	private boolean timeIntervalTableClosed;
	int totalMarkFadeCounter;
	int totalScore;
	int totalShop01;
	int totalUpgBtn;
	int totalWeapon;
	int totalWeaponBtns;
	boolean touchLocked;
	int upgBtnCounter;
	int weaponBtnsCounter;
	PointF weaponBtnsPosition;
	int weaponCounter;
	boolean weaponEditor;
	boolean weaponEditor_upgradePart;
	boolean zoomIn;
	PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);

	public void doStuff(GL10 gl, boolean z)
	{
		TapjoyManager.getInstance().awardMedals(0);

		// _iPad is only ever set to true here, never cleared, so an earlier true value survives a
		// later call.
		if (OverkillActivity.is_iPad())
		{
			_iPad = true;
		}

		// Off iPad the shift is 43 * 0.46875 / 2 = 10.078125; on iPad it is 0 unless _iPod4 is
		// set.
		if (_iPad)
		{
			if (_iPod4)
			{
				deviceType = "ipad_";
				ratio.x = 0.9375f;
				ratio.y = 0.9375f;
				retinaScale = 0.9375f;
				screenShift = 43.0f * ratio.x / 2.0f;
			}
			else
			{
				ratio.x = 1.0f;
				ratio.y = 1.0f;
				screenShift = 0.0f;
				retinaScale = 1.0f;
				deviceType = "ipad_";
			}
		}
		else
		{
			deviceType = "";
			ratio.x = 0.46875f;
			ratio.y = 0.46875f;
			retinaScale = 1.0f;
			screenShift = 43.0f * ratio.x / 2.0f;
		}

		dTime = 0.04f;
		factor = 1000.0f;

		if (OverkillActivity.is_hdDevice())
		{
			deviceWidth = OverkillActivity.deviceWidth;
			deviceHeight = OverkillActivity.deviceHeight;

			// fit the game screen into the device and keep the rest as stripes
			float scaledHeight = deviceWidth * 1.33f;
			// Both candidate sizes keep a 1.33 height-to-width ratio. For a 720x1280 device,
			// fittedWidth = round(962.4) = 962, which is wider than 720, so the second branch
			// gives a 720x958 screen with a 322 stripe below it.
			float fittedWidth = Math.round(deviceHeight / 1.33f);
			float fittedHeight = Math.round(scaledHeight);

			// When neither fit holds, the screen and stripe values keep whatever they held before.
			if (fittedWidth <= deviceWidth)
			{
				screenHeight = deviceHeight;
				screenWidth = fittedWidth;

				stripeSize_width = deviceWidth - fittedWidth;
				stripeSize_height = 0.0f;
			}
			else if (fittedHeight <= deviceHeight)
			{
				screenWidth = deviceWidth;
				screenHeight = fittedHeight;

				stripeSize_height = deviceHeight - fittedHeight;
				stripeSize_width = 0.0f;
			}

			hdDevice_ratio = screenWidth / 768.0f;
			// Continuing the 720x1280 case: ratio = 720/768 = 0.9375, and (322 - 958*0.13) /
			// (0.9375*1.13) = 197.46 / 1.059375, about 186.4.
			hdDevice_stripeSize_height = (stripeSize_height - (screenHeight * 1.13f - screenHeight))
					* (1.0f / (hdDevice_ratio * 1.13f));
		}

		// These are the standard GL values for the modelview matrix, source-alpha /
		// one-minus-source-alpha blending, and the vertex and texture-coordinate client arrays.
		gl.glMatrixMode(5888);
		gl.glBlendFunc(770, 771);
		gl.glEnableClientState(32884);
		gl.glEnableClientState(32888);

		defaults = NSUserDefaults.standardUserDefaults();

		_frameTime = 0.0f;
		_cfg_ammo_max_normal = 999;
		_cfg_ammo_max_shell = 99;
		goToMainmenu = false;

		selectedWeapon = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedWeapon_next = Multiplayer.sharedMultiplayer().selectedWeapon;
		selectedTier_next = Multiplayer.sharedMultiplayer().selectedTier;
		tier_glowEffect_selected = selectedTier_next;

		// Tiers 1 to 3 map to shop states 0 to 2. Any other tier leaves _shopState at its previous
		// value, which is 0 on a fresh instance.
		switch (selectedTier_next)
		{
			case 1:
				_shopState = 0;
				break;
			case 2:
				_shopState = 1;
				break;
			case 3:
				_shopState = 2;
				break;
			default:
				break;
		}

		_shopState_next = _shopState;
		subMenuEffectIntro = true;
		_subGunUpgradesState = 0;
		kControlCenter = new PointF(50.0f, 430.0f);
		_target = new PointF(160.0f, 240.0f);
		lock = true;
		animationInterval = 0.016666666666666666;

		_weapons = new Vector<>();
		tWeapon1 = new Vector<>();
		tWeapon2 = new Vector<>();
		tWeapon3 = new Vector<>();
		tWeapon4 = new Vector<>();
		tWeapon5 = new Vector<>();
		tWeapon6 = new Vector<>();
		tWeapon7 = new Vector<>();
		tWeapon8 = new Vector<>();
		tWeapon9 = new Vector<>();
		tWeapon10 = new Vector<>();
		tWeapon11 = new Vector<>();
		tWeapon12 = new Vector<>();
		tWeapon13 = new Vector<>();
		tWeapon14 = new Vector<>();
		tWeapon15 = new Vector<>();
		tWeapon16 = new Vector<>();
		tWeapon17 = new Vector<>();
		tWeapon18 = new Vector<>();
		tWeapon19 = new Vector<>();
		tWeapon20 = new Vector<>();
		tWeapon21 = new Vector<>();

		// Progress goes 4, 9, 14, 19, 24, then 34 after the XML parse and 39 before textures, and
		// is set to 100 once textures load.
		loadedPercent = 4;
		loadSounds();
		setWeaponEffects();
		loadedPercent += 5;
		setShopEffects(gl, z);
		loadedPercent += 5;
		setEffectContainers();
		loadedPercent += 5;
		loadedPercent += 5;

		tPartMark = new Vector<>();
		// The hash counter and multiplier are reset right before parseXml runs.
		_hashCounter = 0;
		_hashInt_multiplier = 1;
		parseXml("Awards.xml");
		loadedPercent += 10;

		// Saved progress is only restored when the "saved" flag is true. Otherwise money, camp and
		// weapon start at 0, 1 and 0, and the option and rental flags get their defaults.
		if (defaults.boolForKey("saved"))
		{
			load();
			loadMedals(false);
		}
		else
		{
			// first run defaults
			money = 0;
			selectedCamp = 1;
			selectedWeapon = 0;
			selectedWeapon_next = 0;
			lastBoughtSelectedWeapon = 0;
			loadMedals(true);
			loadLevelInfo();
			defaults.setBool(false, "optionsCrosshair");
			defaults.setBool(true, "optionsAutoswitch");
			defaults.setBool(true, "optionsBlood");
			defaults.setBool(false, "rentedWeapon1");
			defaults.setBool(false, "rentedWeapon2");
			defaults.setBool(false, "rentedWeapon3");
			defaults.setBool(false, "rentedWeapon4");
			defaults.setBool(false, "rentedWeapon5");
			defaults.setBool(false, "rentedWeapon6");
			defaults.setBool(false, "rentedWeapon7");
			defaults.setBool(false, "rentedWeapon8");
			defaults.setBool(false, "rentedWeapon9");
			defaults.setBool(false, "rentedWeapon10");
			defaults.setBool(false, "rentedWeapon11");
			// With the rating countdown starting at 10, the rate prompt further down cannot appear
			// on a first run.
			defaults.setInteger(10, "gameRatedIteration");
		}

		// Rental flags for weapons 12 to 17 are cleared in pairs when the stored appVersion is
		// below 13, 14 or 15 respectively.
		if (defaults.integerForKey("appVersion") < 13)
		{
			defaults.setBool(false, "rentedWeapon12");
			defaults.setBool(false, "rentedWeapon13");
		}

		if (defaults.integerForKey("appVersion") < 14)
		{
			defaults.setBool(false, "rentedWeapon14");
			defaults.setBool(false, "rentedWeapon15");
		}

		// scroll the weapons table to the page of the selected weapon
		if (defaults.integerForKey("appVersion") < 15)
		{
			defaults.setBool(false, "rentedWeapon16");
			defaults.setBool(false, "rentedWeapon17");
		}
		else if (selectedWeapon > 11 && selectedWeapon <= 13)
		{
			weaponTable_lastPosition.x = 113.0f;
			for (Foundation foundation : dShopTexValues.get("shop_gunShop_weaponsTable"))
			{
				foundation.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0.0f));
			}
		}
		else if (selectedWeapon > 13 && selectedWeapon <= 15)
		{
			weaponTable_lastPosition.x = 226.0f;
			for (Foundation foundation : dShopTexValues.get("shop_gunShop_weaponsTable"))
			{
				foundation.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0.0f));
			}
		}
		else if (selectedWeapon > 15 && selectedWeapon <= 17)
		{
			weaponTable_lastPosition.x = 339.0f;
			for (Foundation foundation : dShopTexValues.get("shop_gunShop_weaponsTable"))
			{
				foundation.setRelativePosition(new PointF(weaponTable_lastPosition.x, 0.0f));
			}
		}

		// Writes every flag changed above to storage before the screen continues.
		defaults.synchronize();

		Vector<Foundation> shadowWeaponName = dShopTexValues.get("menu_shop_shadowWeaponName");
		if (shadowWeaponName != null && shadowWeaponName.size() > 0)
		{
			// The weapon name goes into the second entry of that vector.
			shadowWeaponName.elementAt(1).setStringText(_weapons.elementAt(selectedWeapon).weaponName());
		}

		weaponEditor = false;
		weaponEditor_upgradePart = false;
		dragging = false;
		zoomIn = false;
		showMarks = true;
		markEffectCounter = 0;
		mark_scale = 1.0f;
		mark_scale_time_default = 15.0f;
		mark_scale_time = mark_scale_time_default;
		displayUpgBtns = false;
		shop01Position = new PointF(-37.0f, 229.5f);
		weaponBtnsPosition = new PointF(160.0f, 545.0f);
		actualAlpha = 0.0f;
		shop01Counter = 0;
		upgBtnCounter = 100;
		menuEffectIntro = true;
		effects_Time = 0.0f;
		totalUpgBtn = 10;
		totalWeaponBtns = 14;
		totalShop01 = 14;
		weaponBtnsCounter = totalWeaponBtns;
		totalWeapon = 14;
		weaponCounter = totalWeapon;
		markFadeInCounter = 0;
		totalMarkFadeCounter = 20;
		fadeDelay = 0;
		// _frameTime was zeroed above, so this is 0 + 14 = 14.
		_presetFrameTime = _frameTime + totalWeaponBtns;
		loadedPercent += 5;

		// The weapon view and texts are set up before the textures are loaded.
		setWeaponViewForType(selectedWeapon);
		updateTexturesAndTexts();
		loadTextures(gl, z);
		loadedPercent = 100;

		experienceBar = new ExperienceBar(gl, totalScore, z);
		// Uses money after load() or the first-run reset, so the flag reflects the saved balance.
		canBuyUpgrade = _weapons.elementAt(selectedWeapon_next).canBuyUpgrade(money);

		if (_weapons.elementAt(selectedWeapon).bought())
		{
			newVersion_resetEffect("upgradeAvailable__intro");
		}

		// The prompt appears only once the countdown reaches 0 or below and either the game or the
		// update has not been rated.
		if (defaults.integerForKey("gameRatedIteration") <= 0
				&& (!defaults.boolForKey("gameRated") || !defaults.boolForKey("updateRated")))
		{
			showRateIt();
		}

		// Copies the stored medal count once, then clears the flag and syncs so the copy does not
		// repeat on the next call.
		if (NSUserDefaults.standardUserDefaults().boolForKey("updateMedals"))
		{
			medals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
			NSUserDefaults.standardUserDefaults().setBool(false, "updateMedals");
			NSUserDefaults.standardUserDefaults().synchronize();
		}

		touchLocked = false;
		setWeaponTableArrows();
		// Saves last, after all state above is final.
		save();

		// Load time is measured from OverkillActivity.startFrameTime, and the fps counters restart
		// from now.
		long loadTime = System.currentTimeMillis() - OverkillActivity.startFrameTime;
		fps_startInterval = System.currentTimeMillis();
		fps_frames = 0;
		fps_showCount = 0;
		timeIntervalTableClosed = false;
	}

}
