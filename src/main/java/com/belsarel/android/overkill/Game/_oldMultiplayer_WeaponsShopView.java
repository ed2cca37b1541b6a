/*
 * Defines the integer codes a weapon-shop class works with. These cover grade levels, menu and
 * sub-menu states, animation phases, delayed-action kinds, and slot indices for shop, upgrade and
 * level screen elements. It also holds four public static floats that the rest of the program
 * shares. Most codes are private, so only this class can use them; the weapon-tab picture, medal
 * and ammo slots are public and reachable from other classes. Inside each group the values are
 * small, mostly consecutive integers, and the same number recurs across groups, so a value is
 * meaningful only against the group its name belongs to.
 */
package com.belsarel.android.overkill.Game;
import com.belsarel.android.ui.UIAlertViewDelegate;

//klasa odpowiedzialna za sklep broni i widoki z niego dostępne, Main menu, Bunker, itd...
public class _oldMultiplayer_WeaponsShopView implements UIAlertViewDelegate {

	/**
	 * This flag and the next are compile-time constants, so an if on either is settled when the
	 * class is built; turning one on takes a rebuild, not a runtime setting.
	 */
	private static final boolean MULTIPLAYER_SET_VICTORIES_ZERO = false;

	private static final boolean MULTIPLAYER_PARSE_WEAPONS_XML_AND_CREATE_DEFAULT_FILES = false;
	
	private static final int MULTIPLAYER_CONNECTION_TIMEOUT_DURATION = 16;
	
	/**
	 * The three load modes are distinct values 0 to 2, so a switch over them can tell every mode
	 * apart; a new mode would take the next value, 3.
	 */
	private static final int loadTexWeaponMode_all = 0;
	private static final int loadTexWeaponMode_firstUpgades = 1;
	private static final int loadTexWeaponMode_othersUpgrades = 2;
	
	/**
	 * The five grades run from 0 (white) to 4 (blue) with no gap, so a grade can index a
	 * five-entry table directly, and grade + 1 stays in range only while the grade is below 4.
	 */
	private static final int kGradeWhite = 0;
	private static final int kGradeBrown = 1;
	private static final int kGradeGreen = 2;
	private static final int kGradeRed = 3;
	private static final int kGradeBlue = 4;
	
	private static final int kGunShop_upgradeAvailable = 29;
	
	/**
	 * The three menus are 0 to 2 and the none code sits right after them at 3, so a real menu is
	 * any value below kMultiplayerMenu_none.
	 */
	private static final int kMultiplayerMenu_Novice = 0;
	private static final int kMultiplayerMenu_Elite = 1;
	private static final int kMultiplayerMenu_Tier3 = 2;
	private static final int kMultiplayerMenu_none = 3;
	//gamestate
	
	private static final int kMenu_GunShop = 0;
	/**
	 * The main menu states run 0 to 4 and kMenu_none follows at 5, so here too a real menu is any
	 * value below the none code.
	 */
	private static final int kMenu_GunUpgrades = 1;
	private static final int kMenu_Bunker = 2;
	private static final int KMenu_Support = 3;
	private static final int kMenu_Levels = 4;
	private static final int kMenu_none = 5;
	
	/**
	 * These three are declared before the per-camp codes but hold the values after them (26 to
	 * 28), so declaration order is no guide to value order when adding a code.
	 */
	private static final int kLevel_ExpNeeded = 26;
	private static final int kLevel_button = 27;
	private static final int kLevel_button_sel = 28;
	private static final int kLevel_indicatorGreen = 5;
	/**
	 * The five camps use four parallel runs with the same step: camp n sits at 5 + n, its rank at
	 * 10 + n, its rank name at 15 + n and its exp at 20 + n, so camp 3 has 8, 13, 18 and 23.
	 */
	private static final int kLevel_camp01 = 6;
	private static final int kLevel_camp02 = 7;
	private static final int kLevel_camp03 = 8;
	private static final int kLevel_camp04 = 9;
	private static final int kLevel_camp05 = 10;
	
	private static final int kLevel_camp01_exp = 21;
	private static final int kLevel_camp02_exp = 22;
	private static final int kLevel_camp03_exp = 23;
	private static final int kLevel_camp04_exp = 24;
	private static final int kLevel_camp05_exp = 25;
	
	private static final int kLevel_camp01_rank = 11;
	private static final int kLevel_camp02_rank = 12;
	private static final int kLevel_camp03_rank = 13;
	private static final int kLevel_camp04_rank = 14;
	private static final int kLevel_camp05_rank = 15;
	
	private static final int kLevel_camp01_rankName = 16;
	private static final int kLevel_camp02_rankName = 17;
	private static final int kLevel_camp03_rankName = 18;
	private static final int kLevel_camp04_rankName = 19;
	private static final int kLevel_camp05_rankName = 20;
	
	private static final int kShopLoading = 30;
	/**
	 * The grades (0 to 4), the kLevel codes (5 to 28), kGunShop_upgradeAvailable (29) and
	 * kShopLoading (30) each take one value and together fill 0 to 30. That makes 31 one past the
	 * largest, so a table of kNumTextures entries has a slot for each; a new code would take 31
	 * and this count would have to rise to 32.
	 */
	private static final int kNumTextures = 31;
	
	/**
	 * Top-level tab slots are gun shop 0, gun upgrades 1 (declared further down as
	 * menu_shop_gunUpgradesTab), blue tab 3 and its text 5, so a new slot must avoid all four
	 * values.
	 */
	private static final int menu_shop_gunShopTab = 0;
	private static final int menu_shop_blueTab = 3;
	
	private static final int menu_shop_blueTab_text = 5;
	
	//sub tab - wyskakuje sposób wydęcia pieniędzy.
	private static final int menu_shop_gunShop_sub_buySellGun_background = 0;

	/**
	 * The buy/sell pop-up uses 0 to 9: background 0, the two buttons 1 and 2, the buy-line texts 3
	 * to 6 and the not-enough-money texts 7 to 9, so the buy wording and the refusal wording never
	 * share a slot.
	 */
	private static final int menu_shop_gunShop_sub_buySellGun_text_buy = 3;
	private static final int menu_shop_gunShop_sub_buySellGun_text_weaponName = 4;
	private static final int menu_shop_gunShop_sub_buySellGun_text_for = 5;
	private static final int menu_shop_gunShop_sub_buySellGun_text_price = 6;

	private static final int menu_shop_gunShop_sub_buySellGun_text_not = 7;
	private static final int menu_shop_gunShop_sub_buySellGun_text_enought = 8;
	private static final int menu_shop_gunShop_sub_buySellGun_text_money = 9;

	
	private static final int menu_shop_gunShop_sub_buySellGun_btn_buySell = 1;
	private static final int menu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
	//glowne teksty z przyciskami
	private static final int menu_shop_gunShop_buyMenu_shadow = 0;
	/**
	 * Each buy-menu slot from 0 to 49 carries exactly one name, though the declarations below
	 * follow neither that order nor any other. For example, ACCUR is 27 but is declared after DMG
	 * at 28, so any new slot must be checked against every value in this group.
	 */
	private static final int menu_shop_gunShop_buyMenu_camera = 1;
	private static final int menu_shop_gunShop_buyMenu_ammo_01 = 2;
	private static final int menu_shop_gunShop_buyMenu_ammo_02 = 3;
	private static final int menu_shop_gunShop_buyMenu_AMMO1_buyBtn = 4;
	private static final int menu_shop_gunShop_buyMenu_AMMO2_buyBtn = 5;

	private static final int menu_shop_gunShop_buyMenu_blueTab_big = 6;

	private static final int menu_shop_gunShop_buyMenu_blueTab_btn = 7;

	//cofe tab dolny
	private static final int menu_shop_gunShop_buyMenu_cofeTab_big = 12;

	private static final int menu_shop_gunShop_buyMenu_or = 14;
	/**
	 * Sits at 50, one above the highest other buy-menu slot, the camera snapshot text at 49.
	 */
	private static final int menu_shop_gunShop_buyMenu_renderGamut = 50;
	
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal1 = 20;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal2 = 21;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMoney = 22;


	//pozycja tekstow
	private static final int menu_shop_gunShop_buyMenu_text_DMG = 28;
	private static final int menu_shop_gunShop_buyMenu_text_FRATE = 29;
	private static final int menu_shop_gunShop_buyMenu_text_RELOAD = 30;

	private static final int menu_shop_gunShop_buyMenu_text_ACCUR = 27;

	private static final int menu_shop_gunShop_buyMenu_text_weaponPrice = 31;
	private static final int menu_shop_gunShop_buyMenu_text_getThisGun = 15;
	private static final int menu_shop_gunShop_buyMenu_text_medals = 17;
	private static final int menu_shop_gunShop_buyMenu_text_forOverkill = 16;
	
	private static final int menu_shop_gunShop_buyMenu_text_no = 25;
	private static final int menu_shop_gunShop_buyMenu_text_or = 24;
	private static final int menu_shop_gunShop_buyMenu_text_buy_btn = 23;
	private static final int menu_shop_gunShop_buyMenu_text_money = 26;

	
	/**
	 * The first ammo block uses 32 to 39 and the second uses 40 to 47 in the same layout shifted
	 * by 8. For example, the weapon name is 32 and 40, the quantity 36 and 44, and the price 39
	 * and 47. Only the second block has an extra slot, noAmmoAvailable at 48.
	 */
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1 = 33;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_weaponName = 32;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_total = 34;

	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets1 = 35;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets2 = 38;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_ammoPrice = 39;

	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_quantity = 36;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_buyForQuantity = 37;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_weaponName = 40;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2 = 41;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_total = 42;

	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets1 = 43;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets2 = 46;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_ammoPrice = 47;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_noAmmoAvailable = 48;

	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_quantity = 44;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_buyForQuantity = 45;
	
	private static final int menu_shop_gunShop_buyMenu_medal = 10;
	private static final int menu_shop_gunShop_buyMenu_medal2 = 11;
	
	
	private static final int menu_shop_gunShop_buyMenu_text_cameraSnapShot = 49;

	private static final int menu_shop_gunShop_buyMenu_text_buy = 18;
	private static final int menu_shop_gunShop_buyMenu_text_buy2 = 19;

	private static final int menu_shop_gunShop_buyMenu_greenRedTab_btn = 13;
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row = 8;
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row_btn = 9;
	
	
	
	private static final int menu_shop_gunShop_weaponLight_light = 0;

	/**
	 * Eighteen weapon tabs hold slots 0 to 17, always one below the two-digit suffix in the name,
	 * so tab_05 is slot 4.
	 */
	private static final int menu_shop_gunShop_weaponTab_01 = 0;
	private static final int menu_shop_gunShop_weaponTab_02 = 1;
	private static final int menu_shop_gunShop_weaponTab_03 = 2;
	private static final int menu_shop_gunShop_weaponTab_04 = 3;
	private static final int menu_shop_gunShop_weaponTab_05 = 4;
	private static final int menu_shop_gunShop_weaponTab_06 = 5;
	private static final int menu_shop_gunShop_weaponTab_07 = 6;
	private static final int menu_shop_gunShop_weaponTab_08 = 7;
	private static final int menu_shop_gunShop_weaponTab_09 = 8;
	private static final int menu_shop_gunShop_weaponTab_10 = 9;
	private static final int menu_shop_gunShop_weaponTab_11 = 10;
	private static final int menu_shop_gunShop_weaponTab_12 = 11;
	private static final int menu_shop_gunShop_weaponTab_13 = 12;
	private static final int menu_shop_gunShop_weaponTab_14 = 13;
	private static final int menu_shop_gunShop_weaponTab_15 = 14;
	private static final int menu_shop_gunShop_weaponTab_16 = 15;
	private static final int menu_shop_gunShop_weaponTab_17 = 16;
	private static final int menu_shop_gunShop_weaponTab_18 = 17;

	private static final int menu_shop_gunShop_weaponTable_menuArrowLineUP = 0;
	private static final int menu_shop_gunShop_weaponTable_menuArrowLineDOWN = 1;
	
	private static final int menu_shop_gunShop_shadowWeaponName = 0;
	private static final int menu_shop_gunShop_shadowWeaponName_text = 1; 

	/**
	 * Each tab's picture slot is its tab slot plus 18, so pictures run 18 to 35 straight after the
	 * tabs; tab_05 (slot 4) gets 22 and tab_18 (slot 17) gets 35.
	 */
	public static final int menu_shop_gunShop_weaponTab_01_weaponPicture = 18;
	
	public static final int menu_shop_gunShop_weaponTab_02_weaponPicture = 19;
	public static final int menu_shop_gunShop_weaponTab_03_weaponPicture = 20;
	public static final int menu_shop_gunShop_weaponTab_04_weaponPicture = 21;
	public static final int menu_shop_gunShop_weaponTab_05_weaponPicture = 22;
	public static final int menu_shop_gunShop_weaponTab_06_weaponPicture = 23;
	public static final int menu_shop_gunShop_weaponTab_07_weaponPicture = 24;
	public static final int menu_shop_gunShop_weaponTab_08_weaponPicture = 25;
	public static final int menu_shop_gunShop_weaponTab_09_weaponPicture = 26;
	public static final int menu_shop_gunShop_weaponTab_10_weaponPicture = 27;
	public static final int menu_shop_gunShop_weaponTab_11_weaponPicture = 28;
	public static final int menu_shop_gunShop_weaponTab_12_weaponPicture = 29;
	public static final int menu_shop_gunShop_weaponTab_13_weaponPicture = 30;
	public static final int menu_shop_gunShop_weaponTab_14_weaponPicture = 31;
	public static final int menu_shop_gunShop_weaponTab_15_weaponPicture = 32;
	public static final int menu_shop_gunShop_weaponTab_16_weaponPicture = 33;
	public static final int menu_shop_gunShop_weaponTab_17_weaponPicture = 34;
	public static final int menu_shop_gunShop_weaponTab_18_weaponPicture = 35;
	
	
	/**
	 * Medal slots are the tab slot plus 36 and continue directly from the pictures at 36 to 53;
	 * tab_05 (slot 4) gets 40.
	 */
	public static final int menu_shop_gunShop_weaponTab_01_medal = 36;
	public static final int menu_shop_gunShop_weaponTab_02_medal = 37;
	public static final int menu_shop_gunShop_weaponTab_03_medal = 38;
	public static final int menu_shop_gunShop_weaponTab_04_medal = 39;
	public static final int menu_shop_gunShop_weaponTab_05_medal = 40;
	public static final int menu_shop_gunShop_weaponTab_06_medal = 41;
	public static final int menu_shop_gunShop_weaponTab_07_medal = 42;
	public static final int menu_shop_gunShop_weaponTab_08_medal = 43;
	public static final int menu_shop_gunShop_weaponTab_09_medal = 44;
	public static final int menu_shop_gunShop_weaponTab_10_medal = 45;
	public static final int menu_shop_gunShop_weaponTab_11_medal = 46;
	public static final int menu_shop_gunShop_weaponTab_12_medal = 47;
	public static final int menu_shop_gunShop_weaponTab_13_medal = 48;
	public static final int menu_shop_gunShop_weaponTab_14_medal = 49;
	public static final int menu_shop_gunShop_weaponTab_15_medal = 50;
	public static final int menu_shop_gunShop_weaponTab_16_medal = 51;
	public static final int menu_shop_gunShop_weaponTab_17_medal = 52;
	public static final int menu_shop_gunShop_weaponTab_18_medal = 53;
	
	
	/**
	 * Each tab owns two adjacent ammo text slots: ammo1 is 54 + 2 × tab slot and ammo2 is one
	 * higher. So tab_05 (slot 4) gets 62 and 63, and tab_18 (slot 17) ends the run at 88 and 89.
	 * Tabs, pictures, medals and ammo texts together take every value from 0 to 89 exactly once.
	 */
	public static final int menu_shop_gunShop_text_weaponTab_01_ammo1 = 54;
	public static final int menu_shop_gunShop_text_weaponTab_01_ammo2 = 55;
	
	public static final int menu_shop_gunShop_text_weaponTab_02_ammo1 = 56;
	public static final int menu_shop_gunShop_text_weaponTab_02_ammo2 = 57;
	public static final int menu_shop_gunShop_text_weaponTab_03_ammo1 = 58;
	public static final int menu_shop_gunShop_text_weaponTab_03_ammo2 = 59;
	public static final int menu_shop_gunShop_text_weaponTab_04_ammo1 = 60;
	public static final int menu_shop_gunShop_text_weaponTab_04_ammo2 = 61;
	public static final int menu_shop_gunShop_text_weaponTab_05_ammo1 = 62;
	public static final int menu_shop_gunShop_text_weaponTab_05_ammo2 = 63;
	public static final int menu_shop_gunShop_text_weaponTab_06_ammo1 = 64;
	public static final int menu_shop_gunShop_text_weaponTab_06_ammo2 = 65;
	public static final int menu_shop_gunShop_text_weaponTab_07_ammo1 = 66;
	public static final int menu_shop_gunShop_text_weaponTab_07_ammo2 = 67;
	public static final int menu_shop_gunShop_text_weaponTab_08_ammo1 = 68;
	public static final int menu_shop_gunShop_text_weaponTab_08_ammo2 = 69;
	public static final int menu_shop_gunShop_text_weaponTab_09_ammo1 = 70;
	public static final int menu_shop_gunShop_text_weaponTab_09_ammo2 = 71;
	public static final int menu_shop_gunShop_text_weaponTab_10_ammo1 = 72;
	public static final int menu_shop_gunShop_text_weaponTab_10_ammo2 = 73;
	public static final int menu_shop_gunShop_text_weaponTab_11_ammo1 = 74;
	public static final int menu_shop_gunShop_text_weaponTab_11_ammo2 = 75;
	public static final int menu_shop_gunShop_text_weaponTab_12_ammo1 = 76;
	public static final int menu_shop_gunShop_text_weaponTab_12_ammo2 = 77;
	public static final int menu_shop_gunShop_text_weaponTab_13_ammo1 = 78;
	public static final int menu_shop_gunShop_text_weaponTab_13_ammo2 = 79;
	public static final int menu_shop_gunShop_text_weaponTab_14_ammo1 = 80;
	public static final int menu_shop_gunShop_text_weaponTab_14_ammo2 = 81;
	public static final int menu_shop_gunShop_text_weaponTab_15_ammo1 = 82;
	public static final int menu_shop_gunShop_text_weaponTab_15_ammo2 = 83;
	public static final int menu_shop_gunShop_text_weaponTab_16_ammo1 = 84;
	public static final int menu_shop_gunShop_text_weaponTab_16_ammo2 = 85;
	public static final int menu_shop_gunShop_text_weaponTab_17_ammo1 = 86;
	public static final int menu_shop_gunShop_text_weaponTab_17_ammo2 = 87;
	public static final int menu_shop_gunShop_text_weaponTab_18_ammo1 = 88;
	public static final int menu_shop_gunShop_text_weaponTab_18_ammo2 = 89;


	/**
	 * Here none is 0, while the main-menu group puts kMenu_none last at 5, so one test for
	 * "nothing open" cannot serve both groups.
	 */
	private static final int kMenu_GunUpgrades_none = 0;
	private static final int kMenu_GunUpgrades_buyUpgrade = 1;
	private static final int kMenu_GunUpgrades_enoughtMoney = 2;
	
	/**
	 * Slot 1 in the same top-level tab run as menu_shop_gunShopTab (0) and menu_shop_blueTab (3).
	 */
	private static final int menu_shop_gunUpgradesTab = 1;
	
	private static final int menu_shop_gunUpgrades_shadowGamut = 0;
	/**
	 * Sits at 45, one above the highest upgrade-menu text slot (44), just as the buy menu's
	 * renderGamut sits one above its last slot.
	 */
	private static final int menu_shop_gunUpgrades_renderGamut = 45;
	
	////submenu
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	/**
	 * The upgrade pop-up fills 0 to 14 with no gap. Background is 0, then buy, cancel and the red
	 * OK button take 1 to 3. The texts follow for buying (4 to 7), not enough money (8 to 10),
	 * equip (11 and 12) and remove (13 and 14).
	 */
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_buy = 1;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_cancel = 2;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_enought_okRed = 3;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_buy = 4; 
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_upgradeName = 5;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_for = 6;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_price = 7;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_not = 8;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_enought = 9;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_money = 10;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_equip = 11;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_upgradeName = 12;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_remove = 13;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_upgradeName = 14;
	
	//cała tablica wpn upgrades
	private static final int menu_shop_gunUpgrades_upgradeMenu_base = 5;
	//menu o nazwie broni
	private static final int menu_shop_gunUpgrades_shadowWeaponName = 0;
	private static final int menu_shop_gunUpgrades_shadowWeaponName_text = 1;

	//maski ramki
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_01 = 1;
	/**
	 * Frame masks, equip tabs and selected buttons form three parallel runs of three: entry n sits
	 * at n, 5 + n and 8 + n. So the second has mask 2, equip 7 and selected button 10, with the
	 * base at 5 between the masks and the equip tabs.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_02 = 2;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_03 = 3;

	//zaznaczone przyciski 
	private static final int  menu_shop_gunUpgrades_upgradeMenu_selectedButton_01 = 9;
	private static final int  menu_shop_gunUpgrades_upgradeMenu_selectedButton_02 = 10;
	private static final int  menu_shop_gunUpgrades_upgradeMenu_selectedButton_03 = 11;

	//wlasna zakładka z upgradami
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_1 = 6;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_2 = 7;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_3 = 8;

	//simple tab png
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_1 = 12;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_2 = 13;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_3 = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_4 = 15;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_5 = 16;

	/**
	 * Both ammo slots (17, 18) and the three small blue tabs (19 to 21) continue directly from the
	 * plain tabs at 12 to 16.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo1 = 17;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo2 = 18;

	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab1 = 19;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab2 = 20;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab3 = 21;

	//pozycja tekstow
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_accur = 22;
	/**
	 * Stat texts use 22 to 25 in the order accuracy, damage, fire rate, reload. This is the same
	 * order the buy menu uses at 27 to 30, so a stat's position within its four is shared by both
	 * screens.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_dmg = 23;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_fRate = 24;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_reload = 25;

	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_name = 26;
	/**
	 * In each named pair the second upgrade's slot is the first upgrade's plus one: features at 29
	 * and 30, then 32 and 33, and ammo quantities at 38 and 39.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature1 = 29;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature1 = 30;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_feature2 = 32;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_feature2 = 33;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_price = 35;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg1_ammoQuantity = 38;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_upg2_ammoQuantity = 39;

	/**
	 * Each ammo kind has its quantity and its unit label side by side: ammo1 at 41 and 42, ammo2
	 * at 43 and 44.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_quantity = 41;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo1_bullets = 42;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_quantity = 43;
	private static final int menu_shop_gunUpgrades_upgradeMenu_text_ammo2_shells = 44;

	/**
	 * Public, static and non-final with no initializer, so it starts at 0.0f, one value is shared
	 * by every instance, and any class may overwrite it. Float division by zero gives infinity or
	 * NaN rather than an exception, so using it as a divisor before it is set raises no error.
	 */
	public static float factor;

	/**
	 * Both sizes start at 0.0f and are shared program-wide like factor, so they hold nothing
	 * useful until some code assigns them.
	 */
	public static float deviceWidth;
	public static float deviceHeight;

	/**
	 * Also starts at 0.0f and is shared by every instance, so each reader sees whatever value was
	 * written last.
	 */
	public static float dTime;
	
	/**
	 * None is 0, so any non-zero value marks one of the two phases, intro (1) or outro (2).
	 */
	private static final int kStateUpgradeAvailable_none = 0;
	private static final int kStateUpgradeAvailable_intro = 1;
	private static final int kStateUpgradeAvailable_outro = 2;

	/**
	 * Buying (1 and 2) and selling (3 and 4) each have an intro followed by its outro one higher,
	 * the not-enough-money state follows at 5, and none is 0.
	 */
	private static final int kMenu_GunShopSub_none = 0;
	private static final int kMenu_GunShopSub_buyGun_intro = 1;
	private static final int kMenu_GunShopSub_buyGun_outro = 2;
	private static final int kMenu_GunShopSub_sellGun_intro = 3;
	private static final int kMenu_GunShopSub_sellGun_outro = 4;
	private static final int kMenu_GunShopSub_enoughtMoney = 5;

	/**
	 * Zero means nothing is pending; the two action kinds are 1 and 2.
	 */
	private static final int DELAYED_ACTION_NONE = 0;
	private static final int DELAYED_ACTION_LOAD_WEAPON = 1;
	private static final int DELAYED_ACTION_BUY_WEAPON_WITH_MEDALS = 2;

}
