package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.SingletonTextureManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.DeviceInfo;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Multiplayer weapon shop screen: holds the shop's textures, menu state and touch state, and also
 * acts as the receiver for multiplayer invitations, support-item actions and alert callbacks. The
 * latest instance is reachable through the static field.
 */
public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate {
	private static final int tMenu_shop_gunShop_sub_buySellGun_background = 0;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_buy = 1;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_sell = 3;

	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_okRed = 3;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_cancel = 2;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy = 1;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_none = 23;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_none = 24;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_d = 21;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_d = 22;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_a = 19;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_a = 20;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_none = 29;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_4_none = 28;

	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_a = 17;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_5_d = 18;
	private static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_tab_4_d = 16;
	private static final int multiplayer_tMenu_shop_gunUpgrades_winsButton_green = 1;
	private static final int multiplayer_tMenu_shop_gunUpgrades_winsButton = 0;

	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_03_barell_1 = 34;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_04_barell_1 = 35;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_05_barell_1 = 36;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_1 = 37;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_2 = 38;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_1 = 39;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_2 = 40;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_3 = 41;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_08_barell_1 = 42;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_09_barell_1 = 43;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_1 = 44;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_2 = 45;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_13_barell_1 = 46;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_14_barell_1 = 47;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_15_barell_1 = 48;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_1 = 49;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_2 = 50;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_17_barell_1 = 51;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_18_barell_1 = 52;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_20_barell_1 = 53;
	public static final int multiplayer_tMenu_shop_gunUpgrades_upgradeMenu_weapon_21_barell_1 = 54;

	private static final int multiplayer_tMenu_shop_prices = 0;
	private static final int multiplayer_tMenu_shop_menu = 0 ;
	private static final int multiplayer_tMenu_shop_item_base = 0;
	private static final int multiplayer_tMenu_shop_play = 1;
	private static final int multiplayer_tMenu_shop_otaznik = 2;

	private static final int multiplayer_tMenu_shop_tab_novice_disabled = 0;
	private static final int multiplayer_tMenu_shop_tab_novice_activated = 1;

	private static final int multiplayer_tMenu_shop_tab_elite_disabled = 2;
	private static final int multiplayer_tMenu_shop_tab_elite_activated = 3;
	private static final int multiplayer_tMenu_shop_tab_elite_locked = 4;

	private static final int multiplayer_tMenu_shop_tab_sniper_disabled = 5;
	private static final int multiplayer_tMenu_shop_tab_sniper_activated = 6;
	private static final int multiplayer_tMenu_shop_tab_sniper_locked = 7;

	private static final int tMenu_shop_gunShop_shadowWeaponName = 0;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab = 57;
	
	/**
	 * Set at the end of the constructor, so it points to the most recently built view. Building a
	 * second view replaces the reference held here.
	 */
	public static Multiplayer_WeaponsShopView instance = null;
	Context _context;
	
	public Hashtable<String, Object> dShopTextures;
	
	public Vector<Vector<Texture2D>> tWeapon1;
	public Vector<Vector<Texture2D>> tWeapon2;
	public Vector<Vector<Texture2D>> tWeapon3;
	public Vector<Vector<Texture2D>> tWeapon4;
	public Vector<Vector<Texture2D>> tWeapon5;
	public Vector<Vector<Texture2D>> tWeapon6;
	public Vector<Vector<Texture2D>> tWeapon7;
	public Vector<Vector<Texture2D>> tWeapon8;
	public Vector<Vector<Texture2D>> tWeapon9;
	public Vector<Vector<Texture2D>> tWeapon10;
	public Vector<Vector<Texture2D>> tWeapon11;
	public Vector<Vector<Texture2D>> tWeapon12;
	public Vector<Vector<Texture2D>> tWeapon13;
	public Vector<Vector<Texture2D>> tWeapon14;
	public Vector<Vector<Texture2D>> tWeapon15;
	public Vector<Vector<Texture2D>> tWeapon16;
	public Vector<Vector<Texture2D>> tWeapon17;
	public Vector<Vector<Texture2D>> tWeapon18;
	public Vector<Vector<Texture2D>> tWeapon19;
	public Vector<Vector<Texture2D>> tWeapon20;
	public Vector<Vector<Texture2D>> tWeapon21;

	float retinaScale;
	
	boolean touch_began = false;
	int performDelayedAction;
	
	long _hashCounter;
	int _hashInt_multiplier;
	public static float screenWidth, screenHeight;
	public static float stripeSize_height, stripeSize_width;
	boolean zoomIn;
	boolean gameCenterLogged;
	float zoomWeapon, actualZoomWeapon;
	PointF actualTransWeapon;
	Texture2D _yourScoreIs;
	int _state, _prevState, _shopState, _prevShopState, _subGunUpgradesState, _prevSubGunUpgradesState, _subGunShopState, _prevSubGunShopState;
	int _victories;
	int _winstoNextUpgrade;
	boolean _touchBlocked;
	boolean _capture;
	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;
	int lowerExp, higherExp;
	int lastBoughtSelectedWeapon;
	
	SingletonSoundManager sharedSoundManager;
	SingletonTextureManager sharedTextureManager;	
	
	Vector<Object> fonts;
	Vector<EasyGlyph> easyGlyphFonts;
	EasyGlyph easyGlyph;
	
	
	boolean places;
	
	Texture2D _texture[];
	Texture2D[] multiplayerTextures = new Texture2D[13];
	Texture2D _characters[];
	Vector<Weapon> _weapons;
	public Vector<Texture2D> tPartMark;

	Texture2D[] tNumber8 = new Texture2D[10];
	Texture2D[] tNumber8B = new Texture2D[10];
	Texture2D[] tNumber10 = new Texture2D[10];
	Texture2D[] tNumber10B = new Texture2D[10];
	Texture2D[] tNumber12 = new Texture2D[10];
	Texture2D[] tNumber12B = new Texture2D[10];
	Texture2D[] tNumber14 = new Texture2D[10];
	Texture2D[] tNumber14B = new Texture2D[10];
	Texture2D[] tNumber16 = new Texture2D[10];
	Texture2D[] tNumber16B = new Texture2D[10];
	Texture2D[] tNumber18 = new Texture2D[10];
	Texture2D[] tNumber18B = new Texture2D[10];
	Texture2D[] tNumber20 = new Texture2D[10];
	Texture2D[] tNumber20B = new Texture2D[10];
	Texture2D[] tNumber26 = new Texture2D[10];
	Texture2D[] tNumber26B = new Texture2D[10];

	
	int selectedWeapon;
	int selectedWeapon_next;
	int selectedTier_next;
	int selectedPart_next;
	int selectedPart;
	int tmpSelectedPart;
	float scrollingSpeed;
	boolean isScrolling_weaponTable;
	public float screenShift;
	private PointF screenShiftPoint;
	private float deviceScale;
	private PointF deviceTranslate;
	PointF centerOfZoom;
	private float ratioFloat;
	String deviceType;
	public float hdDevice_ratio;
	public float hdDevice_stripeSize_height;
	public PointF ratio = new PointF(0.0f, 0.0f);
	boolean drawWeaponMarks;
	boolean connectionTimeout_isActive;
	float connectionTimeout_time;
	int moneyBeforeShopping;
	int moneySpent;
	int numOfPrivate, numOfRun, numOfMini, numOfBaja, numOfMoto, numOfTank, numOfTrans, numOfMech;	
	int rankCounter;	
	int counter;
	Vector<String> shopContainer_gunUpgrades;
	Vector<String> shopContainer_gunShop;
	Vector<String> shopContainer_support;
	Vector<String> shopContainer_bunker;
	Vector<String> eContainer_levels;
	Vector<String> shopContainer_levels;
	Hashtable<String, Vector<Foundation> > dShopTexValues;
	Hashtable<String, Vector<Effect> > dShopEffects;
	Hashtable<String, Vector<Effect> > dWeaponEffects;
	Hashtable<String, Vector<Effect> > dUserEffects;
	ExperienceBar experienceBar;
	Hashtable<String, Texture2D> dTexts;
	boolean weaponEditor, weaponEditor_upgradePart;
	float[] busyDurationArray;
	
	NSUserDefaults defaults;

	boolean canBuyUpgrade, boughtAllUpgrades, displayUpgBtns;
	
	int totalWeapon, totalWeaponBtns, totalUpgBtn, totalShop01, upgBtnCounter, weaponBtnsCounter, shop01Counter;
	
	PointF weaponBtnsPosition, shop01Position;
	
	float methodDelay;
	private boolean timeIntervalTableClosed = false;
	
	int isSelectedPart;
	int selectedUpgrade;
	int densityOfEnemy, maxDensityOfEnemy, totalScore;
	float enemyNextTime;
	
	Integer weaponID;
	boolean lock, dragging, levelsDragging;
	PointF movePosition, backPosition, stepWeapon, tmpStepWeapon, partWepPosition;
	
	int weaponPart;
	int speedOfMove;
	int totalStep, stepCounter, totalStepUnderOne, stepCounterUnderOne, totalStepAboveOne, stepCounterAboveOne;
	boolean touchToWeaponTable, touchLocked, showWeaponTable_arrowUP, showWeaponTable_arrowDOWN;
	float weaponTable_arrowDOWN_scale, weaponTable_arrowDOWN_scaleInverter;
	
	LevelInfo levelInfo[];
	Rank lowerRank = new Rank(), higherRank = new Rank();
	int higherRankIndex;
	Rank rank[];
	PointF levelTablesScrollOffset, touchStarted, weaponTable_lastPosition;
	int unlockingLevel;
	Killpedia killpedia;
	boolean killpediaShowing;
	int killpediaWillShow;
	int captureIndex;
		

	MedalStore medalStore;
	boolean showMarks; 
	int selectedCamp;
	int _loadingIndex;
	int loadedPercent;
	int weaponCounter;
	int effectsCycleCounter;
	int sizeOfBasecamp;
	float effects_Time;
	float effects_Duration_intro;
	float effects_Duration_outro;
	float subEffects_Time;
	float subEffects_Duration_intro;
	float subEffects_Duration_outro;
	boolean subMenuEffectIntro;
	boolean menuEffectIntro;
	boolean weaponsEffectEnded;
	boolean newVersion_effectEnded;
	int money, medals;
	int outto, outDelay, fadeDelay;
	int buyAllUpgrades_save, buyAllUpgrades_medals;
	int _shopState_next;
	boolean goToMainmenu;
	float mark_scale, mark_scale_time, mark_scale_time_default;
	
	float speedScreen;
	float _frameTime;
	float _presetFrameTime;
	float _totalTime;
	boolean _iPad, _iPod4;
	
	float actualAlpha;
	double animationInterval;
	int backingWidth;
	int backingHeight;
	int viewFramebuffer;
	int viewRenderbuffer;
	int depthRenderbuffer;
	PointF _target;
	PointF _globalPoint;
	PointF _globalSpeed;
	int lastChangedWeapon;
	
	private int fps_frames;
	private long fps_startInterval;
	private int fps_showCount;	
	
	int markEffectCounter;
	int markFadeInCounter;
	int markFadeOutCounter;
	int totalMarkFadeCounter;	
	
	int delayedAction = 0;
	
	int draggPart;
	PointF kControlCenter;

	boolean items_isActive;
	
	int tier_glowEffect_selected;

	final float ipadScaleRatio;
	final float ipadShift;
	
	/**
	 * Only allocates the arrays and restores nothing from storage. The rank slots are filled with
	 * empty objects, but the five levelInfo slots stay null until something assigns them.
	 */
	public Multiplayer_WeaponsShopView(Context context) {
		super();

		ipadScaleRatio = 1.13f;
		ipadShift = 51.0f;
		_texture    = new Texture2D[31];
		_characters = new Texture2D[1];
		_weapons   = new Vector<Weapon>();
		tPartMark = new Vector<Texture2D>();
		defaults = NSUserDefaults.standardUserDefaults();

		busyDurationArray = new float[10];

		rank = new Rank[30];
		for(int i = 0; i < rank.length; i++) {
			rank[i] = new Rank();
		}
		levelInfo = new LevelInfo[5];
		levelTablesScrollOffset = new PointF(0, 0);
		touchStarted = new PointF(0, 0);
		weaponTable_lastPosition = new PointF(0, 0);

		_context = context;
		instance = this;
	}


	
	private void captureToPhotoAlbum(GL10 gl) {
		int width = DeviceInfo.getInstance().getDisplayWidth();
		int height = DeviceInfo.getInstance().getDisplayHeight();

	    int screenshotSize = width * height;
	    // Four bytes per pixel for RGBA at one unsigned byte per channel. For example, 480 x 800
	    // needs 1,536,000 bytes.
	    ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
	    // Native order decides how each four-byte RGBA group packs into the int read below. On a
	    // little-endian device the int comes out as 0xAABBGGRR, so red sits where Bitmap expects
	    // blue.
	    bb.order(ByteOrder.nativeOrder());
	    // Needs the GL context current on this thread. It reads the bottom row first, because
	    // OpenGL's origin is the lower-left corner. The display size must match the GL surface, or
	    // the wrong area is read.
	    gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
	    int pixelsBuffer[] = new int[screenshotSize];
	    bb.asIntBuffer().get(pixelsBuffer);

	    // RGB_565 drops alpha and keeps 5/6/5 bits per channel. setPixels converts each int to
	    // that format on the way in.
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    // A negative stride flips the image vertically. The offset starts at the last row and each
	    // following row steps back one width. For 480 x 800 the offset is 384000 - 480 = 383520,
	    // so the top of the bitmap gets OpenGL's top row.
	    bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
	    
	    // One short per pixel, matching the 16-bit RGB_565 layout.
	    short sBuffer[] = new short[screenshotSize];
	    ShortBuffer sb = ShortBuffer.wrap(sBuffer);
	    bitmap.copyPixelsToBuffer(sb);

	    // Making created bitmap (from OpenGL points) compatible with Android bitmap
	    for (int i = 0; i < screenshotSize; ++i) {                  
	        short v = sBuffer[i];
	        // Swaps the 5-bit fields in bits 0-4 and 11-15 and leaves the 6-bit middle field in
	        // bits 5-10 alone. This undoes the red/blue swap that comes from reading RGBA bytes as
	        // ARGB ints. For example, 0xF800 becomes 0x001F and 0x07E0 stays 0x07E0. The mask is
	        // applied before the shift, so the sign extension of the short does not leak into the
	        // result.
	        sBuffer[i] = (short) (((v&0x1f) << 11) | (v&0x7e0) | ((v&0xf800) >> 11));
	    }
	    // copyPixelsToBuffer left the position at the end of the buffer. Without the rewind,
	    // copyPixelsFromBuffer would start reading from there.
	    sb.rewind();
	    bitmap.copyPixelsFromBuffer(sb);

	    //create a file to write bitmap data
	    try {  
        	// The folder sits under the external storage root. A failed mkdir is only logged; the
        	// open below then fails and ends in the catch.
        	File dir=new File(Environment.getExternalStorageDirectory() + File.separator + "overkill");
        	if(!dir.exists())
        		if(!dir.mkdir())
        		   Log.d("ERR", "problem making directory");   
		
	    	// The counter gives each capture its own file name, screenshot<n>.png.
	    	int n = NSUserDefaults.standardUserDefaults().integerForKey("screenshotCounter");

			// Any exception from here on skips the counter update. The next capture then reuses
			// the same name and overwrites the file.
			FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "overkill" + File.separator + "screenshot" + n + ".png");
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			
			// Advanced only after the file has been written and closed. synchronize makes the new
			// value persist.
			NSUserDefaults.standardUserDefaults().setInteger(n + 1, "screenshotCounter");
			NSUserDefaults.standardUserDefaults().synchronize();
	
			//scan new photo
			OverkillActivity.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
	
	    } catch (Exception e) { 
	    }

	}

}
