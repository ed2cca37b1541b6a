/*
 * Declares the state of an object that can act as a UIAlertViewDelegate: groups of integer index
 * constants, timing, touch, scoring and layout fields, and containers for textures, text and
 * effects. Only the constructor runs logic. It puts a new Rank in each of the 30 slots of rank and
 * keeps the given Context. Java runs field initializers before a constructor body whatever their
 * place in the file, so rank and the other initialized fields declared after the constructor
 * already exist when its loop runs. Every other field keeps its Java default (0, false or null)
 * until other code assigns it.
 */
package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.SingletonTextureManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.ExperienceBar;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementing UIAlertViewDelegate lets an instance be passed wherever that delegate type is
 * expected.
 */
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate
{

		/**
		 * Each group of constants below is a set of small indices, and several groups restart at
		 * 0. For example, tMenu_shop_menu, tMenu_shop_gunShopTab_disabled and
		 * tMenu_shop_gunShop_weaponTab_disabled all equal 0. Equal values from different groups
		 * compare equal, so a constant only has meaning alongside the structure it is used to
		 * index.
		 */
		private static final int tMenu_shop_menu = 0;
		private static final int tMenu_shop_play = 1;
		private static final int tMenu_shop_prices = 2;
		/**
		 * In this group the levels tab pair takes 5 and 6 and skips 3 and 4.
		 */
		private static final int tMenu_shop_levelsTab_disabled = 5;
		private static final int tMenu_shop_levelsTab_activated = 6;
		/**
		 * This tab group runs 0 to 4. The upgrades tab adds a locked variant at 4 that the gun
		 * shop tab does not have.
		 */
		private static final int tMenu_shop_gunShopTab_disabled = 0;
		private static final int tMenu_shop_gunShopTab_activated = 1;
		private static final int tMenu_shop_gunUpgradesTab_disabled = 2;
		private static final int tMenu_shop_gunUpgradesTab_activated = 3;
		private static final int tMenu_shop_gunUpgradesTab_locked = 4;
		private static final int tMenu_shop_gunShop_weaponTab_disabled = 0;
		private static final int tMenu_shop_gunShop_weaponTab_activated = 1;
		private static final int tMenu_shop_gunShop_weaponTab_bought = 2;
		/**
		 * tMenu_shop_blueTab shares the value 3 with tMenu_shop_gunUpgradesTab_activated and
		 * tMenu_shop_gunShop_sub_buySellGun_btn_sell.
		 */
		private static final int tMenu_shop_blueTab = 3;
		private static final int tMenu_shop_gunShop_shadowWeaponName = 0;
		private static final int tMenu_shop_gunShop_sub_buySellGun_background = 0;
		private static final int tMenu_shop_gunShop_sub_buySellGun_btn_buy = 1;
		private static final int tMenu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
		private static final int tMenu_shop_gunShop_sub_buySellGun_btn_sell = 3;
		private static final int tMenu_shop_gunUpgrades_shadowWeaponName = 0;
		private static final int tMenu_shop_gunUpgrades_shadowGamut = 0;
		private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
		private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy = 1;
		private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_cancel = 2;
		private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_okRed = 3;
		private static final int shop_tabs_kNum = 3;
		
		/**
		 * This group starts at 1, and none of its constants takes 0.
		 */
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_base1 = 1;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_base2 = 2;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_base3 = 3;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_a = 4;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_d = 5;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_a = 6;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_d = 7;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_a = 8;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_d = 9;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_a = 10;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_d = 11;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_a = 12;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_d = 13;
		/**
		 * In each booster/laser pair the booster constant has the lower value (14 before 15, 16
		 * before 17, 18 before 19). Sorting these constants by name gives a different order than
		 * sorting them by value.
		 */
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_a = 15;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_a = 14;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_d = 17;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_d = 16;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_none = 19;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_none = 18;
		/**
		 * The "none" variants of tabs 1 to 5 take 20 to 24, after the booster and laser "none"
		 * values 18 and 19.
		 */
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_none = 20;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_none = 21;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_none = 22;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_none = 23;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_none = 24;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_mask = 25;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_selected = 26;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_green = 27;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_brown = 28;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_01 = 29;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_02 = 30;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_03 = 31;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_04 = 32;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_05 = 33;
		private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_06 = 34;
		/**
		 * Unlike the constants above, these are public, so other classes can refer to them. Their
		 * values continue without a gap from ammo_06 at 34 through blueSmallTab at 54.
		 */
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_03_barell_1 = 35;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_04_barell_1 = 36;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_05_barell_1 = 37;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_1 = 38;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_2 = 39;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_1 = 40;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_2 = 41;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_3 = 42;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_08_barell_1 = 43;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_09_barell_1 = 44;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_1 = 45;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_2 = 46;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_13_barell_1 = 47;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_14_barell_1 = 48;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_15_barell_1 = 49;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_1 = 50;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_2 = 51;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_17_barell_1 = 52;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_18_barell_1 = 53;
		public static final int tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab = 54;
		
		/**
		 * The three arrow entries take 0 to 2, so weapon n sits at index n + 2. For example,
		 * weapon_07 is 7 + 2 = 9 and weapon_18 is 20, and medal follows at 21.
		 */
		private static final int tMenu_shop_gunShop_weaponTable_menuArrow = 0;
		private static final int tMenu_shop_gunShop_weaponTable_menuArrow2 = 1;
		private static final int tMenu_shop_gunShop_weaponTable_menuArrowLine = 2;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_01 = 3;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_02 = 4;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_03 = 5;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_04 = 6;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_05 = 7;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_06 = 8;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_07 = 9;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_08 = 10;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_09 = 11;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_10 = 12;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_11 = 13;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_12 = 14;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_13 = 15;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_14 = 16;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_15 = 17;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_16 = 18;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_17 = 19;
		private static final int tMenu_shop_gunShop_weaponTable_weapon_18 = 20;
		private static final int tMenu_shop_gunShop_weaponTable_medal = 21;
		
		/**
		 * Ammo entries 01 to 06 take 3 to 8, so ammo n is at n + 2. For example, ammo_04 is 6.
		 */
		private static final int tMenu_shop_gunShop_buyMenu_buyWeapon = 0;
		private static final int tMenu_shop_gunShop_buyMenu_camera = 1;
		private static final int tMenu_shop_gunShop_buyMenu_shadow = 2;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_01 = 3;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_02 = 4;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_03 = 5;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_04 = 6;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_05 = 7;
		private static final int tMenu_shop_gunShop_buyMenu_ammo_06 = 8;
		private static final int tMenu_shop_gunShop_buyMenu_buy = 9;
		private static final int tMenu_shop_gunShop_buyMenu_buyGrdLauncher = 10;
		private static final int tMenu_shop_gunShop_buyMenu_noMoney = 11;
		private static final int tMenu_shop_gunShop_buyMenu_blueTab_big = 12;
		private static final int tMenu_shop_gunShop_buyMenu_blueTab_btn = 13;
		private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row = 14;
		private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row_btn = 15;
		private static final int tMenu_shop_gunShop_buyMenu_medal = 16;
		private static final int tMenu_shop_gunShop_buyMenu_greenTab_btn = 17;
		private static final int tMenu_shop_gunShop_buyMenu_redTab_btn = 18;
		private static final int tMenu_shop_gunShop_buyMenu_cofeTab_big = 19;
		private static final int tMenu_shop_gunShop_buyMenu_or_button = 20;
			
		/**
		 * These menu_shop values repeat the tMenu_shop values 0 to 2. menu_shop_money_text and
		 * menu_shop_gunUpgrades_upgradeMenu_upgradeParts both equal 4.
		 */
		private static final int menu_shop_menu = 0;
		private static final int menu_shop_play = 1;
		private static final int menu_shop_prices = 2;
		private static final int menu_shop_money_text = 4;
		
		private static final int menu_shop_gunUpgrades_upgradeMenu_upgradeParts = 4;
		/**
		 * The text indices in this group are not contiguous (27, 28, 31, 34, 36, 37, 40).
		 */
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_name = 27;
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_name = 28;
		
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_price = 36;
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_price = 37;
		
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_ammoQuantity = 40;
		
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature1 = 31;
		private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature2 = 34;
		
		private static final int menu_shop_levelsTab = 2;
		
		private int _hashCounter;
		private int _hashInt_multiplier;
  
		int _state;
		int _shopState;
		int _subGunShopState;
		int _subGunUpgradesState;
		
		int _prevShopState;
		int _prevSubGunUpgradesState;
		int _prevSubGunShopState;
		
		int _shopState_next;
		
		int _prevState;
		int _loadingIndex;
		
		float _presetFrameTime;
		float _frameTime;
		float _totalTime;
		
		/**
		 * These four fields are static, so every instance shares one value. A write through any
		 * instance is seen by all the others.
		 */
		public static float screenWidth;
		public static float screenHeight;
		
		public static float stripeSize_width;
		public static float stripeSize_height;
		
		boolean dragging;
		
		PointF _globalPoint;
		PointF _globalSpeed;
		PointF _target;
		boolean _touchBlocked;
		
		boolean _iPad;
		boolean _iPod4;
		
		/**
		 * ratio is public and starts at (0, 0). Code that divides by its components before
		 * assigning them would divide by zero.
		 */
		public PointF ratio = new PointF(0.0f, 0.0f);
		private float hdDevice_ratio;
		private float hdDevice_stripeSize_height;
		
		int backingWidth;
		int backingHeight;
		
		MedalStore medalStore;
		
		double animationInterval;
		
		/**
		 * Holds 31 texture slots with indices 0 to 30. Every slot starts null.
		 */
		Texture2D _texture[] = new Texture2D[31];
		
		EasyGlyph easyGlyph;
		Vector<EasyGlyph> easyGlyphFonts;
		
		float speedScreen;
		
		/**
		 * Has a single slot, so only index 0 is valid.
		 */
		Texture2D[] _characters = new Texture2D[1];
		
		Vector<Object> fonts;
		
		/**
		 * These tables are java.util.Hashtable, which throws NullPointerException on a null key or
		 * value. Every entry stored must be non-null. All of these fields start null, since
		 * nothing here creates the tables.
		 */
		Hashtable<String, Vector<Foundation>> dShopTexValues;
		public Hashtable<String, Object> dShopTextures;
		Hashtable<String, Texture2D> dTexts;
		
		Hashtable<String, Vector<Effect>> dShopEffects;
		Hashtable<String, Vector<Effect>> dWeaponEffects;
		
		Vector<String> eContainer_levels;
		
		Vector<String> shopContainer_gunShop;
		Vector<String> shopContainer_gunUpgrades;
		
		SingletonSoundManager sharedSoundManager;

		SingletonTextureManager sharedTextureManager;
		private int selectedTier_next;
		
		int viewRenderbuffer, viewFramebuffer;
		
		int depthRenderbuffer;
		
		/**
		 * Sixteen arrays of ten textures each. Valid indices are 0 to 9 and every element starts
		 * null.
		 */
		Texture2D tNumber8[] = new Texture2D[10];
		Texture2D tNumber8B[] = new Texture2D[10];
		Texture2D tNumber10[] = new Texture2D[10];
		Texture2D tNumber10B[] = new Texture2D[10];
		Texture2D tNumber12[] = new Texture2D[10];
		Texture2D tNumber12B[] = new Texture2D[10];
		Texture2D tNumber14[] = new Texture2D[10];
		Texture2D tNumber14B[] = new Texture2D[10];
		Texture2D tNumber16[] = new Texture2D[10];
		Texture2D tNumber16B[] = new Texture2D[10];
		Texture2D tNumber18[] = new Texture2D[10];
		Texture2D tNumber18B[] = new Texture2D[10];
		Texture2D tNumber20[] = new Texture2D[10];
		Texture2D tNumber20B[] = new Texture2D[10];
		Texture2D tNumber26[] = new Texture2D[10];
		Texture2D tNumber26B[] = new Texture2D[10];
		
		ExperienceBar experienceBar;
		
		float mark_scale;
		float mark_scale_time_default;
		float mark_scale_time;
		float retinaScale;
		
		int _cfg_ammo_max_normal;
		int _cfg_ammo_max_shell;
		
		/**
		 * tPartMark is created empty at construction. Of the texture collections declared here it
		 * is the only Vector initialized that way, so it can be added to straight away.
		 */
		public Vector<Texture2D> tPartMark = new Vector<Texture2D>();
		
		int loadedPercent;
		
		int selectedWeapon;
		int selectedWeapon_next;
		
		int lastChangedWeapon;
		
		int selectedPart;
		int isSelectedPart;
		int selectedPart_next;
		int tmpSelectedPart;
		
		private boolean timeIntervalTableClosed;
		float methodDelay;
		
		boolean weaponEditor;
		boolean weaponEditor_upgradePart;
		
		/**
		 * tWeapon1 to tWeapon18 are public and tWeapon19 to tWeapon21 are private. All of them
		 * start null until assigned.
		 */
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
		private Vector<Vector<Texture2D>> tWeapon19;
		private Vector<Vector<Texture2D>> tWeapon20;
		private Vector<Vector<Texture2D>> tWeapon21;
	
		int draggPart;
		
		boolean touchLocked;
		boolean goToMainmenu;
		
		boolean newVersion_effectEnded;
		boolean menuEffectIntro;
		boolean subMenuEffectIntro;
		
		float effects_Duration_intro;
		float effects_Duration_outro;
		float effects_Time;
		
		float subEffects_Duration_intro;
		float subEffects_Duration_outro;
		float subEffects_Time;
		
		boolean drawWeaponMarks;
		
		float weaponTable_arrowDOWN_scale;
		float weaponTable_arrowDOWN_scaleInverter;
		
		boolean displayUpgBtns;
		int totalUpgBtn;
		int upgBtnCounter;
		
		boolean weaponsEffectEnded;
		PointF stepWeapon;
		PointF tmpStepWeapon;
		/**
		 * The explicit 0 matches the int default, so behaviour is the same as leaving it
		 * uninitialized.
		 */
		int delayedAction = 0;
		
		NSUserDefaults defaults;
		
		int selectedCamp;
		
		int sizeOfBasecamp;
		int speedOfMove;
		
		int densityOfEnemy;
		int maxDensityOfEnemy;
		float enemyNextTime;
		int counter;
		
		int stepCounter;
		int totalStep;
		int stepCounterAboveOne;
		int totalStepAboveOne;
		int stepCounterUnderOne;
		int totalStepUnderOne;
		
		boolean touch_began;
		int money;
		int totalScore;
		int moneySpent;
		int weaponCounter;
		int totalWeapon;
		int weaponBtnsCounter;
		int totalWeaponBtns;
		int rankCounter;
		boolean places;
		PointF kControlCenter;
		/**
		 * Both Rank objects are created along with the instance. Unlike most object fields here,
		 * they are never null after construction.
		 */
		Rank lowerRank = new Rank();
		Rank higherRank = new Rank();
		int moneyBeforeShopping;
		int lowerExp;
		int higherExp;
		int higherRankIndex;
		
		public float screenShift;
		
		int numOfBaja, numOfMoto, numOfMech,  numOfRun, numOfPrivate, numOfTank, numOfTrans, numOfMini;
		
		int medals;
		int markEffectCounter;
		
		int markFadeInCounter;
		int markFadeOutCounter;
		int totalMarkFadeCounter;
		float actualAlpha;
		
		PointF partWepPosition;
		PointF weaponBtnsPosition;
		boolean showMarks;
		PointF backPosition;
		PointF shop01Position;
		
		PointF movePosition;
		
		int lastBoughtSelectedWeapon;
		
		float actualZoomWeapon;
		PointF actualTransWeapon;
		float zoomWeapon;
		PointF centerOfZoom;
		
		Texture2D _yourScoreIs;
		
		
		int fadeDelay;
		int totalShop01;
		int shop01Counter;
		boolean levelsDragging;
		boolean isScrolling_weaponTable;
		
		boolean showWeaponTable_arrowUP;
		boolean showWeaponTable_arrowDOWN;
		boolean touchToWeaponTable;
		
		float scrollingSpeed;
		
		Vector<Weapon> _weapons;
		
		int performDelayedAction;
		int outDelay;
		int outto;
		
		int effectsCycleCounter;
		
		boolean canBuyUpgrade;
		boolean lock;
		
		int unlockingLevel;
		boolean zoomIn;
		
		int selectedUpgrade;
		
		int captureIndex;
		
		int weaponPart;
		/**
		 * weaponID is a boxed Integer, so it starts null rather than 0. Unboxing it before it is
		 * assigned throws NullPointerException.
		 */
		Integer weaponID;
		
		Context _context;
		
		
		boolean _capture;
		
		String deviceType;
		
		/**
		 * These are final instance fields, not static ones, so each instance carries its own copy
		 * of the fixed values 1.13f and 51.
		 */
		final float ipadScaleRatio = 1.13f;
		final float ipadShift = 51;
		
		private int fps_showCount;
		private int fps_frames;
		private long fps_startInterval;
		
		/**
		 * Keeps only the Context. All other setup is left to field initializers and to whatever
		 * code assigns the remaining fields later.
		 */
		public _oldMultiplayer_WeaponsShopView(Context context){
			
			// rank's initializer has already run at this point even though it is declared further
			// down, so rank.length is 30. The loop replaces each of the 30 null slots with a new
			// Rank, so index access into rank never yields null after construction.
			for(int i = 0; i < rank.length; i++){
				
				rank[i] = new Rank();
			}
			
			_context = context;
		}

	
	/**
	 * Starts at (0, 0). The touch fields above it (_globalPoint, _globalSpeed, _target) start null
	 * instead.
	 */
	PointF touchStarted = new PointF(0.0f, 0.0f);
	
	/**
	 * Five slots that start null. Nothing here fills them, so each must be assigned before its
	 * members are read.
	 */
	LevelInfo levelInfo[] = new LevelInfo[5];
	
	/**
	 * Thirty slots, indices 0 to 29, each filled by the constructor loop.
	 */
	Rank[] rank = new Rank[30];
	
	/**
	 * Starts as a (0, 0) offset object, so reading its x and y before any scroll gives zero.
	 */
	PointF levelTablesScrollOffset = new PointF(0.0f, 0.0f);
	
	private int tier_glowEffect_selected;
	
	/**
	 * Starts at (0, 0), so a read before any assignment sees the origin rather than null.
	 */
	PointF weaponTable_lastPosition = new PointF(0.0f, 0.0f);
	
	/**
	 * Ten floats, indices 0 to 9, all starting at 0.0f.
	 */
	float busyDurationArray[] = new float[10];
	
}
