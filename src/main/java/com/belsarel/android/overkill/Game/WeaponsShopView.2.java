package com.belsarel.android.overkill.Game;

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
 * The weapons shop screen. Holds the constants and state fields used by the shop
 * screens: menu and tab identifiers, weapon tables, gun upgrade menus, and the
 * counters and positions that drive their animations.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {


	/**
	 * Static and not final, so an assignment anywhere changes the step for every user of the
	 * class; 0.04f equals 1/25.
	 */
	public static float dTime = 0.04f;

	public static float factor = 1000.0f;

	/**
	 * Numbering restarts at 0 in each constant group below, so equal values in different groups
	 * are unrelated. A value only has meaning as an index into the table of its own group.
	 */
	private static final int menu_shop_menu = 0;
	private static final int menu_shop_play = 1;
	private static final int menu_shop_prices = 2;

	private static final int tMenu_shop_menu = 0;
	private static final int tMenu_shop_play = 1;
	private static final int tMenu_shop_prices = 2;
	private static final int tMenu_shop_blueTab = 3;
	private static final int tMenu_shop_levelsTab_disabled = 5;
	private static final int tMenu_shop_levelsTab_activated = 6;

	private static final int shop_tabs_kNum = 3;

	private static final int menu_shop_money_text = 4;
	private static final int menu_shop_levelsTab = 2;

	/**
	 * Ammo text ids follow straight after the upgrade ammoQuantity ids (38-40), so the text ids
	 * from 22 to 44 form one block without gaps.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_quantity=41;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_bullets=42;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_quantity=43;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_shells=44;

	/**
	 * The four weapon stat text ids are consecutive (22-25), ahead of the per-upgrade text ids
	 * that start at 26.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_accur=22;	  
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_dmg=23;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_fRate=24;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_reload=25; 

	/**
	 * Each per-upgrade text field takes three consecutive ids, one per upgrade slot, so id = first
	 * id of the field + (slot - 1). For example, the upg2 price is 35 + 1 = 36, and the upg3
	 * feature1 is 29 + 2 = 31.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_name=26;	 
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_name=27;	 
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_name=28; 

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature1=29;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature1=30;	
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature1=31; 

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature2=32;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature2=33;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_feature2=34;

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_price=35;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_price=36;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_price=37;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_ammoQuantity=38;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_ammoQuantity=39;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg3_ammoQuantity=40;

	private static final int menu_shop_gunUpgrades_upgradeMenu_upgradeParts=4;

	int selectedPart_next;
	int selectedWeapon_next;

	//New Menu
	private static final int tMenu_shop_gunShopTab_disabled=0;
	private static final int tMenu_shop_gunShopTab_activated=1;

	private static final int tMenu_shop_gunUpgradesTab_disabled=2;
	private static final int tMenu_shop_gunUpgradesTab_activated=3;
	private static final int tMenu_shop_gunUpgradesTab_locked=4;

	/**
	 * Ammo buttons 01-06 take indices 3-8, so ammo n sits at n + 2; the buy, no-money and tab
	 * entries continue from 9 up to 20.
	 */
	private static final int tMenu_shop_gunShop_buyMenu_buyWeapon=0;
	private static final int tMenu_shop_gunShop_buyMenu_camera=1;
	private static final int tMenu_shop_gunShop_buyMenu_shadow=2;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_01=3;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_02=4;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_03=5;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_04=6;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_05=7;
	private static final int tMenu_shop_gunShop_buyMenu_ammo_06=8;
	private static final int tMenu_shop_gunShop_buyMenu_buy=9;
	private static final int tMenu_shop_gunShop_buyMenu_buyGrdLauncher=10;
	private static final int tMenu_shop_gunShop_buyMenu_noMoney=11;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_big=12;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_btn=13;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row=14;
	private static final int tMenu_shop_gunShop_buyMenu_blueTab_2row_btn=15;
	private static final int tMenu_shop_gunShop_buyMenu_medal=16;
	private static final int tMenu_shop_gunShop_buyMenu_greenTab_btn=17;
	private static final int tMenu_shop_gunShop_buyMenu_redTab_btn=18;
	private static final int tMenu_shop_gunShop_buyMenu_cofeTab_big=19;
	private static final int tMenu_shop_gunShop_buyMenu_or_button=20;

	private static final int tMenu_shop_gunShop_weaponTable_menuArrow=0;
	private static final int tMenu_shop_gunShop_weaponTable_menuArrow2=1;
	private static final int tMenu_shop_gunShop_weaponTable_menuArrowLine=2;

	/**
	 * Weapon n, counted from 1, sits at index n + 2. For example, weapon_10 is 12 and weapon_18 is
	 * 20; the medal follows at 21. Inserting an entry here shifts every later index.
	 */
	private static final int tMenu_shop_gunShop_weaponTable_weapon_01=3;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_02=4;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_03=5;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_04=6;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_05=7;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_06=8;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_07=9;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_08=10;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_09=11;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_10=12;

	private static final int tMenu_shop_gunShop_weaponTable_weapon_11=13;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_12=14;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_13=15;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_14=16;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_15=17;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_16=18;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_17=19;
	private static final int tMenu_shop_gunShop_weaponTable_weapon_18=20;

	private static final int tMenu_shop_gunShop_weaponTable_medal=21;

	private static final int tMenu_shop_gunShop_weaponTab_disabled=0;
	private static final int tMenu_shop_gunShop_weaponTab_activated=1;
	private static final int tMenu_shop_gunShop_weaponTab_bought=2;


	/**
	 * The upgrade menu indices below form one table from 0 to 54, even though they are declared
	 * out of order: tabs 4-24, mask and selected 25-26, buttons 27-28, ammo 29-34, barrels 35-53,
	 * blue tab 54.
	 */
	private static final int tMenu_shop_gunUpgrades_shadowGamut=0;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base1=1;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base2=2;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_base3=3;

	/**
	 * Each of tabs 1-5 takes an active/disabled pair, so tab n is active at 2n + 2 and disabled at
	 * 2n + 3. Its "none" variant is n + 19 (lines further down). For example, tab 3 uses 8, 9 and
	 * 22.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_a=4;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_d=5;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_a=6;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_d=7;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_a=8;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_d=9;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_a=10;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_d=11;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_a=12;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_d=13;

	/**
	 * Booster and laser entries alternate, so each laser value is the booster value for the same
	 * state plus 1: 14/15 active, 16/17 disabled, 18/19 none.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_a=14;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_d=16;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_booster_none=18;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_a=15;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_d=17;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_laser_none=19;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_1_none=20;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_2_none=21;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_3_none=22;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_4_none=23;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_tab_5_none=24;

	/**
	 * Barrel ids are public, so code outside this class can use them. They run without gaps from
	 * 35 to 53. A weapon with several barrels takes consecutive ids, e.g. weapon_07 uses 40-42.
	 * Adding a barrel shifts every later id, including blueSmallTab at 54.
	 */
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_03_barell_1=35;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_04_barell_1=36;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_05_barell_1=37;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_1=38;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_06_barell_2=39;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_1=40;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_2=41;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_07_barell_3=42;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_08_barell_1=43;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_09_barell_1=44;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_1=45;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_10_barell_2=46;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_13_barell_1=47;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_14_barell_1=48;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_15_barell_1=49;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_1=50;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_16_barell_2=51;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_17_barell_1=52;
	public static final int tMenu_shop_gunUpgrades_upgradeMenu_weapon_18_barell_1=53;

	public static final int tMenu_shop_gunUpgrades_upgradeMenu_blueSmallTab=54;

	/**
	 * These follow tab_5_none (24) and come before the ammo entries at 29, which fills the 25-28
	 * range of the same table.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_mask=25;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_selected=26;

	private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_green=27;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_button_brown=28;


	private static final int tMenu_shop_gunShop_sub_buySellGun_background=0;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_buy=1;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_cancel=2;
	private static final int tMenu_shop_gunShop_sub_buySellGun_btn_sell=3;

	private static final int tMenu_shop_gunShop_shadowWeaponName=0;

	private static final int tMenu_shop_gunUpgrades_shadowWeaponName=0;

	/**
	 * Ammo 01-06 take indices 29-34 here, so ammo n is n + 28. This is a different mapping from
	 * the buy menu ammo above, where ammo n is n + 2.
	 */
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_01=29;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_02=30;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_03=31;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_04=32;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_05=33;
	private static final int tMenu_shop_gunUpgrades_upgradeMenu_ammo_06=34;

	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background=0;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy=1;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_cancel=2;
	private static final int tMenu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_okRed=3;


	/**
	 * Static, so the values are shared by every instance; they stay 0.0f until something assigns
	 * them.
	 */
	public static float stripeSize_width=0.0f;
	public static float stripeSize_height=0.0f;

	public static float screenWidth;
	public static float screenHeight;

	boolean drawWeaponMarks;
	Vector<String> shopContainer_gunUpgrades;

	Texture2D _yourScoreIs;

	boolean isScrolling_weaponTable=false;

	int _cfg_ammo_max_normal;
	int _cfg_ammo_max_shell;

	/**
	 * Hashtable, like the other tables in this class, throws NullPointerException for a null key
	 * or value. A missing entry can only be detected through the null that get returns, and an
	 * entry cannot be cleared by storing null.
	 */
	Hashtable<String,Vector<Foundation>> dShopTexValues;

	float retinaScale; 
	boolean dragging;

	private float hdDevice_ratio;
	private float hdDevice_stripeSize_height;
	private boolean timeIntervalTableClosed;

	/**
	 * One nested Vector per weapon, numbered 1-18, the same range as weaponTable_weapon_01 to _18.
	 * Those table indices are this number plus 2.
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

	Hashtable<String,Texture2D> dTexts;
	Hashtable<String,Vector<Effect>> dShopEffects;
	Hashtable<String,Vector<Effect>> dWeaponEffects;
	EasyGlyph easyGlyph;
	Vector<EasyGlyph> easyGlyphFonts;

	public Hashtable<String,Object> dShopTextures;
	SingletonTextureManager sharedTextureManager;
	SingletonSoundManager sharedSoundManager;

	Vector<Object> fonts;

	MedalStore medalStore;

	ExperienceBar experienceBar;

	private long fps_startInterval;
	private int fps_frames;

	private int fps_showCount=0;

	PointF backPosition;

	public float screenShift;

	PointF shop01Position;;
	int totalShop01;

	double animationInterval;

	float actualZoomWeapon;
	PointF actualTransWeapon;
	PointF centerOfZoom;
	float actualAlpha;

	float _frameTime;
	float _presetFrameTime;
	float _totalTime;

	PointF movePosition;
	PointF _target;
	PointF kControlCenter;

	int tmpSelectedPart;

	int draggPart;

	PointF stepWeapon;
	PointF tmpStepWeapon;

	float scrollingSpeed;


	Vector<Weapon> _weapons;

	boolean levelsDragging;

	int depthRenderbuffer;
	int backingWidth;
	int backingHeight;

	Vector<String> eContainer_levels;

	Vector<String> shopContainer_bunker;
	Vector<String> shopContainer_support;
	Vector<String> shopContainer_levels;
	Vector<String> shopContainer_gunShop;



	PointF _globalSpeed;
	PointF _globalPoint;

	float enemyNextTime;
	int outto;
	int densityOfEnemy;
	int sizeOfBasecamp;
	boolean places;
	int outDelay;
	int speedOfMove;	

	int maxDensityOfEnemy;
	int numOfTank;
	int numOfBaja;
	int numOfMech;
	int numOfMini;
	int numOfMoto;
	int numOfPrivate;
	int numOfRun;
	int numOfTrans;
	int stepCounter;
	int stepCounterAboveOne;
	int stepCounterUnderOne;
	int totalStep;
	int totalStepAboveOne;
	int totalStepUnderOne;

	int lowerExp;
	int higherExp;
	int rankCounter;
	int medals;
	int higherRankIndex;


	int selectedWeapon;
	int _shopState;
	int _shopState_next;
	int _prevShopState;
	int _subGunShopState;
	int _prevSubGunShopState;
	int _subGunUpgradesState;
	int _prevSubGunUpgradesState;


	float speedScreen;

	int shop01Counter;

	boolean showMarks;
	int _state;
	int _prevState;
	int _loadingIndex;
	int loadedPercent;

	int totalScore;
	int money;
	int moneyBeforeShopping;
	int moneySpent;
	int counter;
	boolean lock;

	int selectedCamp;

	boolean goToMainmenu;


	float mark_scale;
	float mark_scale_time;
	float mark_scale_time_default;
	int markEffectCounter;
	int markFadeInCounter;
	int markFadeOutCounter;
	int totalMarkFadeCounter;

	float methodDelay;
	/**
	 * Both arrows start hidden; they begin false, the same as isScrolling_weaponTable.
	 */
	boolean showWeaponTable_arrowUP=false;
	boolean showWeaponTable_arrowDOWN=false;
	int isSelectedPart;
	int selectedPart;

	int selectedUpgrade;
	boolean displayUpgBtns;
	int totalUpgBtn;

	float effects_Time;
	float subEffects_Time;
	float effects_Duration_intro;
	float effects_Duration_outro;

	float subEffects_Duration_intro;
	float subEffects_Duration_outro;

	boolean menuEffectIntro;
	boolean subMenuEffectIntro;
	int effectsCycleCounter;
	int fadeDelay;
	boolean newVersion_effectEnded;

	int lastBoughtSelectedWeapon;
	int lastChangedWeapon;

	int performDelayedAction;

	boolean _capture;
	int captureIndex;
	boolean _touchBlocked;

	boolean canBuyUpgrade;

	PointF partWepPosition;
	boolean _iPod4;
	boolean _iPad;

	String deviceType;

	NSUserDefaults defaults;

}
