/*
 * Gathers the game's shared codes as static constants: screen, loading and menu states, texture
 * and sprite-sheet indices, enemy difficulty levels, supply types, tabs and weapon part slots,
 * plus a few enums and method-free data classes. Groups reuse the same numbers, so a value means
 * something only together with its own group. Where a group has a count constant (sSheetNum,
 * kTextures, kNumsOfDifficultyTargets, supplyType_count), that count is one more than the group's
 * highest index.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;

public class Types {
	/**
	 * Ordinals follow declaration order, from kView_mainmenu 0 to kView_shopMenuMultiplayer 4.
	 * kView_mainmenu and kView_MainMenu differ only in letter case but are two distinct constants,
	 * so a comparison matches only the exact one.
	 */
	public enum View {
	    kView_mainmenu,
	    kView_MainMenu,
	    kView_shopMenu,
	    kView_weaponsCamp,
	    kView_shopMenuMultiplayer
	};

	public enum OptionsValues {
	    oRelative,
	    oAbsolute,
	    oTilt,
	    oFinger
	};

    
    public static final float kNoVolume = 0.00001f;
    public static final String kInAppPurchaseManagerTransactionFailedNotification = "kInAppPurchaseManagerTransactionFailedNotification";
    public static final String kInAppPurchaseManagerTransactionSucceededNotification = "kInAppPurchaseManagerTransactionSucceededNotification";
    public static final String kInAppPurchase30Medals = "com.belsarel.overkillgold.30medals";
    public static final String kInAppPurchase70Medals = "com.belsarel.overkillgold.70medals";
    public static final String kInAppPurchase165Medals = "com.belsarel.overkillgold.165medals";
    public static final String kInAppPurchase300Medals = "com.belsarel.overkillgold.300medals";
    public static final String NC_CODE_SUBMIT_FAILED = "submit_code_fail";
    public static final String NC_CODE_SUBMIT_SUCCEEDED = "submit_code_success";


    
    /**
     * Non-static inner class, so creating one needs an enclosing Types instance (types.new
     * SpreadSheet()), and it is visible only inside this package. Every Pos field is paired with
     * an Angle field except bodyPos. The PointF fields start null and must be assigned before
     * their x or y is read.
     */
    class SpreadSheet
    {
        boolean done;
        boolean processing;
        float nextStepIn;
        boolean gunfire;
        PointF headPos;
        float headAngle;
        PointF chestPos;
        float chestAngle;
        PointF lforearmPos;
        float lforearmAngle;
        PointF gunPos;
        float gunAngle;
        PointF rupperarmPos;
        float rupperarmAngle;
        PointF lupperarmPos;
        float lupperarmAngle;
        PointF bodyPos;
        PointF pelvisPos;
        float pelvisAngle;
        PointF rthighPos;
        float rthighAngle;
        PointF lthighPos;
        float lthighAngle;
        PointF rforearmPos;
        float rforearmAngle;
        PointF stomachPos;
        float stomachAngle;
        PointF rcalfPos;
        float rcalfAngle;
        PointF lcalfPos;
        float lcalfAngle;
        PointF gunfirePos;
        float gunfireAngle;
        PointF chassisPos;
        float chassisAngle;
    };

    class Bunker
    {
        float health;
        float remainingHealth;
        float armor;
        boolean destroyed;
        int friendlyUnit;
    };

    class Color
    {
        float red;
        float green;
        float blue;
    };

    /**
     * Also an inner class that needs a Types instance. The main-ammo fields (cartridge,
     * remainingAmmo, boughtAmmo) have grenade counterparts (grenadeCartridge, remainingGrenades,
     * boughtGrenades). A new instance has weaponName null and every number 0.
     */
    class WeaponConfig
    {
        String weaponName;
        boolean bought;
        int accuracy;
        int cadence;
        int firerate;
        float damage;
        int cartridge;
        int remainingAmmo;
        int boughtAmmo;
        float shotDelay;
        float reloadingDelay;
        boolean autoReloading;
        boolean autoloadingArm;
        boolean grenadeLauncher;
        int grenadeCartridge;
        int remainingGrenades;
        int boughtGrenades;
    };
    
	
		/**
		 * Values are not unique in this group: kLoading and xWeapons are both 0, and
		 * kLoadingMultiplayer and kTutorialTextures are both 6, so each value names a slot only
		 * within its own set.
		 */
		public static final int	 kLoading = 0;
		public static final int	 kMainmenuTextures = 5;
		public static final int	 xAnimations = 1;
		public static final int	 xWeapons = 0;
		public static final int	 xEnemies = 2;
		public static final int	 kLoadingMultiplayer = 6;
		public static final int	 kQuickLoading = 4;
		public static final int	 kTutorialTextures = 6;
		public static final int	 kAnimTextures = 20;

	
		/**
		 * Load states run from 0 to 9 without gaps. kLoadState_NONE is 0, the default of an int
		 * field, so an unset load state reads as none.
		 */
		public static final int	kLoadState_NONE = 0;
		public static final int	kLoadState_mainmenu = 1;
		public static final int	kLoadState_Awards = 2;
		public static final int	kLoadState_MedalStore = 3;
		public static final int	kLoadState_shopMenu = 4;
		public static final int	kLoadState_weaponsCamp = 5;
		public static final int	kLoadState_Endround = 6;
		public static final int	kLoadState_Tips = 7;
		public static final int	kLoadState_weaponsCampMultiplayer = 8;
		public static final int	kLoadState_shopMenuMultiplayer = 9;

	
		public static final int	 kLoadingMultiplayerPlatformIos = 9;
		public static final int	 kLoadingMultiplayerPlatformAndroid = 10;
		public static final int	 kLoadingMultiplayerBackground = 7;
	
	
		/**
		 * Body-part sprite indices are head 0, chest 1, stomach 2 and pelvis 3, then right/left
		 * pairs with the right side even and the left one higher: thigh 4/5, calf 6/7, upperarm
		 * 8/9, forearm 10/11, then gun 12 and gun fire 13. Other constants in this block reuse
		 * these numbers (kPoint and kRForearm are both 10), so they are not interchangeable.
		 */
		public static final int	 kHead = 0;
		public static final int	 kStomach = 2;
		public static final int	 kPelvis = 3;
		public static final int	 kLThigh = 5;
		public static final int	 kLUpperarm = 9;
		public static final int	 kLCalf = 7;
		public static final int	 kLForearm = 11;
		public static final int	 kRThigh = 4;
		public static final int	 kRUpperarm = 8;
		public static final int	 kRCalf = 6;
		public static final int	 kRForearm = 10;
		public static final int	 kPoint = 10;
		public static final int	 kBullet = 1;
		public static final int	 kGun = 12;
		public static final int	 kGunFire = 13;
		public static final int	 kBullet_Sel = 2;
		public static final int	 kTip = 3;
		public static final int	 kGameBg = 0;
		public static final int	 kGameGUI = 1;
		public static final int	 kGameGUIRestart = 3;
		public static final int	 kGameTargetT = 4;
		public static final int	 kGameTargetR = 5;
		public static final int	 kGameTargetB = 6;
		public static final int	 kGameTargetL = 7;
		public static final int	 kGameTargetC = 8;
		public static final int	 kMeasure = 9;
		public static final int	 kTipTable = 8;
		/**
		 * Run frames are consecutive from 11 to 16, so frame n is kRun00 + n; for example kRun03 =
		 * 11 + 3 = 14.
		 */
		public static final int	 kRun00 = 11;
		public static final int	 kRun01 = 12;
		public static final int	 kRun02 = 13;
		public static final int	 kRun03 = 14;
		public static final int	 kRun04 = 15;
		public static final int	 kRun05 = 16;
		public static final int	 kShadow = 14;
		public static final int	 kDot = 15;
		public static final int	 kHealthIndicator = 16;
		public static final int	 kBunkerIndicator = 17;
		public static final int	 kGameGUIPause = 2;
		public static final int	 kMiniChassis = 17;
		public static final int	 kTransChassis = 18;
		public static final int	 kMotoChassis = 19;
		public static final int	 kChest = 1;

	
		/**
		 * Sheet ids run from 0 to 15. The private's stay, walk, run, shoot and dead states are 0
		 * to 4, and the three vehicles take 5 to 10 with run before stay. The machine gunner
		 * repeats the private's five states at 11 to 15, so its sheet is the private's plus 11;
		 * for example sPrivateShoot 3 + 11 = 14 = sMachineGunnerShoot.
		 */
		public static final int	 sPrivateStay = 0;
		public static final int	 sPrivateWalk = 1;
		public static final int	 sPrivateRun = 2;
		public static final int	 sPrivateShoot = 3;
		public static final int	 sPrivateDead = 4;
		public static final int	 sMiniRun = 5;
		public static final int	 sMiniStay = 6;
		public static final int	 sMotoRun = 7;
		public static final int	 sMotoStay = 8;
		public static final int	 sTransRun = 9;
		public static final int	 sTransStay = 10;
		public static final int	 sMachineGunnerStay = 11;
		public static final int	 sMachineGunnerWalk = 12;
		public static final int	 sMachineGunnerRun = 13;
		public static final int	 sMachineGunnerShoot = 14;
		public static final int	 sMachineGunnerDead = 15;

	
		/**
		 * One past sMachineGunnerDead (15), so an array of this length has a slot for every sheet
		 * id.
		 */
		public static final int	 sSheetNum = 16;

	
		public static final int	 font_1 = 0;
		public static final int	 font_2 = 1;
		public static final int	 font_3 = 2;
		public static final int	 font_4 = 3;

	/**
	 * Ordinals are aLeft 0, aRight 1 and aCenter 2, which do not follow the fontAlign_* values
	 * below. aRight.ordinal() equals fontAlign_right (1), but aLeft.ordinal() equals
	 * fontAlign_center (0), so converting between them needs an explicit mapping rather than
	 * ordinal().
	 */
	public enum Alignment
	{
		aLeft,
		aRight,
		aCenter
	};

		public static final int	 kNumOfRanks = 30;

	
		public static final int	 kNumStoreTab = 4;

	
		/**
		 * Values repeat inside this block: kState_Shop equals kState_MedalStore (2) and
		 * kState_TrainingCamp equals kState_Tips (3). A single switch that names both constants of
		 * a pair fails to compile with a duplicate case label.
		 */
		public static final int	 kState_Main = 0;
		public static final int	 kState_Awards = 1;
		public static final int	 kState_MedalStore = 2;
		public static final int	 kState_Tips = 3;
		public static final int	 kState_Options = 5;
		public static final int	 kState_Shop = 2;
		public static final int	 kState_TrainingCamp = 3;
		public static final int	 kState_Stats = 4;
		public static final int	 kState_Multiplayer = 6;

	
		/**
		 * Alignment is carried by sign: negative is left, zero is center and positive is right.
		 */
		public static final int	 fontAlign_left = -1;
		public static final int	 fontAlign_center = 0;
		public static final int	 fontAlign_right = 1;

	
		public static final int	 kStatePause_pauseMenu = 0;
		public static final int	 kStatePause_goToShop = 1;
		public static final int	 kStatePause_goToMenu = 2;

	
		public static final int	 kState_Mainmenu = 0;
		public static final int	 kState_Running = 1;

	
	/**
	 * These values do not line up with View ordinals: kOutTo_ShopMenu is 1 while
	 * View.kView_shopMenu.ordinal() is 2, so convert by name, not by number.
	 */
	public static final int	 kOutTo_MainMenu = 0;
	public static final int	 kOutTo_ShopMenu = 1;
	public static final int	 kOutTo_WeaponsCamp = 2;
	public static final int	 kOutTo_Endround = 3;

	
		/**
		 * kStateCamp_none is 4, not 0, so an int field left at its default reads as
		 * kStateCamp_running.
		 */
		public static final int	 kStateCamp_running = 0;
		public static final int	 kStateCamp_buyInRound = 1;
		public static final int	 kStateCamp_dead = 2;
		public static final int	 kStateCamp_options = 3;
		public static final int	 kStateCamp_none = 4;

		/**
		 * Tutorial steps run from 0 to 5 without gaps, so adding 1 moves from one step to the
		 * next, up to kTutorialGUI.
		 */
		public static final int	 kTutorialAiming = 0;
		public static final int	 kTutorialFiring = 1;
		public static final int	 kTutorialSwiping = 2;
		public static final int	 kTutorialSwitchWeapon = 3;
		public static final int	 kTutorialShake = 4;
		public static final int	 kTutorialGUI = 5;
	
		public static final int	 t_strelazableks = 18;
	
		/**
		 * Weapons-camp textures fill 44 to 92 without gaps. kTextures (93) is one past the last,
		 * which is the length of an array holding indices 0 to 92. An index added after 92 needs
		 * kTextures raised so it stays one past the end.
		 */
		public static final int	kWeaponsCamp_gui_gamut = 44;
		public static final int	kWeaponsCamp_gui_gamut2 = 45;
		public static final int	kWeaponsCamp_gui_target_grenade = 46;
		public static final int	kWeaponsCamp_gui_target = 47;
		public static final int	kWeaponsCamp_gui_weaponMenu = 48;
		public static final int	kWeaponsCamp_gui_fireBtn = 49;
		public static final int	kWeaponsCamp_gui_switchAmmoBtn = 50;
		public static final int	kWeaponsCamp_gui_shell = 51;
		public static final int	kWeaponsCamp_gui_ammo = 52;
		public static final int	kWeaponsCamp_gui_rocket = 53;
		public static final int	kWeaponsCamp_gui_table_black = 54;
		public static final int	kWeaponsCamp_gui_btn_pause = 55;
		public static final int	kWeaponsCamp_gui_podkladMensi = 56;
		public static final int	kWeaponsCamp_gui_podklad = 57;
		public static final int	kWeaponsCamp_gui_zelenyPruh = 58;
		public static final int	kWeaponsCamp_gui_sipka = 59;
		public static final int	kWeaponsCamp_blood = 60;
		public static final int	kWeaponsCamp_gui_healthBar = 61;
		public static final int	kWeaponsCamp_ammoShowBackground = 62;
		public static final int	kWeaponsCamp_cil = 63;
		public static final int	kWeaponsCamp_radio = 64;
		public static final int	kWeaponsCamp_greenCircle = 65;
		public static final int	kWeaponsCamp_foresight_grenade = 66;
		public static final int	kWeaponsCamp_foresight_01 = 67;
		public static final int	kWeaponsCamp_foresight_02 = 68;
		public static final int	kWeaponsCamp_redDotScope = 69;
		public static final int	kWeaponsCamp_higherRank = 70;
		public static final int	kWeaponsCamp_awardIcon = 71;
		public static final int	kWeaponsCamp_ingameAward = 72;
		public static final int	kWeaponsCamp_ingameshopIcon = 73;
		public static final int	kWeaponsCamp_promoted = 74;
		public static final int	kWeaponsCamp_promotedMedalsText = 75;
		public static final int	kWeaponsCamp_buyInRound_weaponTab = 76;
		public static final int	kWeaponsCamp_buyInRound_blackSquare = 77;
		public static final int	kWeaponsCamp_buyInRound_blackSquare2 = 78;
		public static final int	kWeaponsCamp_buyInRound_blackSquare2_green = 79;
		public static final int	kWeaponsCamp_buyInRound_predloha = 80;
		public static final int	kWeaponsCamp_buyInRound_ammo_normal = 81;
		public static final int	kWeaponsCamp_buyInRound_ammo_shell = 82;
		public static final int	kWeaponsCamp_buyInRound_ammo_rocket = 83;
		public static final int	kWeaponsCamp_buyInRound_table_bottom = 84;
		public static final int	kWeaponsCamp_buyInRound_strip = 85;
		public static final int	kWeaponsCamp_bullet = 86;
		public static final int	kPvrTextura = 87;
		public static final int	kWeaponsCamp_bonusBackground_blue = 88;
		public static final int	kWeaponsCamp_bonusBackground_red = 89;
		public static final int	kWeaponsCamp_casomira_hneda = 90;
		public static final int	kWeaponsCamp_options_sliderDot = 91;
		public static final int	kWeaponsCamp_options_sliderRod = 92;
		public static final int	kTextures = 93;

	
		/**
		 * changeWeapon_n is 21 + n; for example changeWeapon_05 = 26. Together with the supply
		 * icons at 19 to 21 and the four entries at 40 to 43, this block covers 19 to 43 and meets
		 * kWeaponsCamp_gui_gamut at 44.
		 */
		public static final int	kWeaponsCamp_changeWeapon_01 = 22;
		public static final int	kWeaponsCamp_changeWeapon_02 = 23;
		public static final int	kWeaponsCamp_changeWeapon_03 = 24;
		public static final int	kWeaponsCamp_changeWeapon_04 = 25;
		public static final int	kWeaponsCamp_changeWeapon_05 = 26;
		public static final int	kWeaponsCamp_changeWeapon_06 = 27;
		public static final int	kWeaponsCamp_changeWeapon_07 = 28;
		public static final int	kWeaponsCamp_changeWeapon_08 = 29;
		public static final int	kWeaponsCamp_changeWeapon_09 = 30;
		public static final int	kWeaponsCamp_changeWeapon_10 = 31;
		public static final int	kWeaponsCamp_changeWeapon_11 = 32;
		public static final int	kWeaponsCamp_changeWeapon_12 = 33;
		public static final int	kWeaponsCamp_changeWeapon_13 = 34;
		public static final int	kWeaponsCamp_changeWeapon_14 = 35;
		public static final int	kWeaponsCamp_changeWeapon_15 = 36;
		public static final int	kWeaponsCamp_changeWeapon_16 = 37;
		public static final int	kWeaponsCamp_changeWeapon_17 = 38;
		public static final int	kWeaponsCamp_changeWeapon_18 = 39;
		public static final int	kWeaponsCamp_gamut_grenadier = 40;
		public static final int	kWeaponsCamp_wave_icon = 41;
		public static final int	kWeaponsCamp_gamut_machinegunner = 42;
		public static final int	kWeaponsCamp_gui_reload = 43;
		public static final int	kWeaponsCamp_supply_health = 19;
		public static final int	kWeaponsCamp_supply_ammo = 20;
		public static final int	kWeaponsCamp_supply_airstrike = 21;
	
		/**
		 * Equals the number of target_difficulty levels, 0 to 12. WaveOfEnemies has one int field
		 * per level, with matching names.
		 */
		public static final int	 kNumsOfDifficultyTargets = 13;
	
		/**
		 * generate is -1, outside 0 to 12, so it never collides with a real level and cannot be
		 * used as an array index. hard2 is 12, at the end of the range, not next to hard (2).
		 */
		public static final int	 target_difficulty_generate = -1;
		public static final int	 target_difficulty_easy = 0;
		public static final int	 target_difficulty_medium = 1;
		public static final int	 target_difficulty_hard = 2;
		public static final int	 target_difficulty_hard2 = 12;
		public static final int	 target_difficulty_grenadier_easy = 3;
		public static final int	 target_difficulty_grenadier_medium = 4;
		public static final int	 target_difficulty_grenadier_hard = 5;
		public static final int	 target_difficulty_machinegunner_easy = 6;
		public static final int	 target_difficulty_machinegunner_medium = 7;
		public static final int	 target_difficulty_machinegunner_hard = 8;
		public static final int	 target_difficulty_air_easy = 9;
		public static final int	 target_difficulty_air_medium = 10;
		public static final int	 target_difficulty_radioman_easy = 11;

	
		public static final int	 supplyType_airstrike = 0;
		public static final int	 supplyType_flashScreen = 1;
		public static final int	 supplyType_stunScreen = 2;
		public static final int	 supplyType_reloadBonus = 3;
		public static final int	 supplyType_doubleFireRate = 4;
		public static final int	 supplyType_armor = 5;
		public static final int	 supplyType_accuracy = 6;
		public static final int	 supplyType_score = 7;
		public static final int	 supplyType_health = 8;
		public static final int	 supplyType_ammo = 9;
		/**
		 * supplyType_count is one past supplyType_ammo (9), so it is the number of supply types.
		 */
		public static final int	 supplyType_count = 10;
		public static final int	 kNumOfBonuses = 6;
		public static final int	 kNumOfEndlessBonuses = 7;
		public static final int	 kNumOfMultiplayerBonuses = 17;
		public static final int	 kNumOfPositionsOfScoreEffects = 6;
		public static final int	 kNumOfAwardsNoGuns = 44;
		public static final int	 kNumOfTexturesInCompositeForesight = 2;
		public static final int	 kTab_Gun = 2;
		public static final int	 kNumAwardTab = 4;
		public static final int	 MULTIPLAYER_MICROWAVES_COUNT_MAX = 10;
		public static final int	 MULTIPLAYER_MINIWAVES_COUNT_MAX = 40;

	
		/**
		 * The WeaponsCampEndStates enum below has constants with the same names whose ordinals 0
		 * to 3 equal these ints, so WeaponsCampEndStates.values()[i] turns an int back into the
		 * enum.
		 */
		public static final int	 weaponsCampEndState_gotoShop = 0;
		public static final int	 weaponsCampEndState_gotoMenu = 1;
		public static final int	 weaponsCampEndState_gotoMultiplayerWeaponsCamp = 2;
		public static final int	 weaponsCampEndState_gotoMedalStore = 3;

	
		/**
		 * Tab numbers for several screens share 0 to 3: kTab_Target and kTab_Army are 0,
		 * kTab_Bonus and kTab_Buy are 1, kTab_Free and kTab_Gun are 2, and kTab_Rank and kTab_Code
		 * are 3. This fits kNumStoreTab and kNumAwardTab, which are both 4.
		 */
		public static final int	 kTab_Target = 0;
		public static final int	 kTab_Bonus = 1;
		public static final int	 kTab_Buy = 1;
		public static final int	 kTab_Free = 2;
		public static final int	 kTab_Army = 0;
		public static final int	 kTab_Rank = 3;
		public static final int	 kTab_Code = 3;

	
	/**
	 * Inside Types, an unqualified name such as weaponsCampEndState_gotoShop resolves to the int
	 * field, so the enum constant must be written
	 * WeaponsCampEndStates.weaponsCampEndState_gotoShop. Reordering these constants breaks the
	 * ordinal match with the ints.
	 */
	enum WeaponsCampEndStates	{	weaponsCampEndState_gotoShop,
								weaponsCampEndState_gotoMenu,
								weaponsCampEndState_gotoMultiplayerWeaponsCamp,
								weaponsCampEndState_gotoMedalStore
						};
	
	
	public static final int	 explosionType_ground = 0;
	public static final int	 explosionType_air = 1;

	
		/**
		 * pType_NONE is 0, the default of an int field, so an unset pType reads as none.
		 */
		public static final int	 pType_NONE = 0;
		public static final int	 pType_grenade = 1;
		public static final int	 pType_bullet = 2;
		public static final int	 pType_compWithScreenDust = 3;
	
	class TextureText
	{
		String oldText;
		String newText;
	};
	
	public static final int	  unit_land = 0;
	public static final int	  unit_air = 1;
	public static final int	  unit_soldier = 2;

	public static final int	  TEAM_ALLIES = 0;
	public static final int	  TEAM_ENEMY = 1;
	public static final int	  TEAM_BONUS = 2;
	
	
	/**
	 * Weapon part slots are stock 0, cart 1, scope 2, barell 3 and mouth 4. The upper-case
	 * constants below hold the same values, so either spelling picks the same slot.
	 */
	public static final int	 barell = 3;
	public static final int	 mouth = 4;
	public static final int	 cart = 1;
	public static final int	 scope = 2;
	public static final int	 stock = 0;

	public static final int	 BARELL = 3;
	public static final int	 MOUTH = 4;
	public static final int	 CART = 1;
	public static final int	 SCOPE = 2;
	public static final int	 STOCK = 0;
}
