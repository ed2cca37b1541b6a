package com.belsarel.android.overkill.Game;

import com.belsarel.android.ui.UIAlertViewDelegate;

/**
 * This holds the index constants for the shop's textures and screen elements, grouped by menu. Ids
 * in different groups overlap, so each group needs its own lookup.
 */
public class WeaponsShopView implements MultiplayerInvitationReceiver, UIAlertViewDelegate
{
	
	/**
	 * These are static, so every instance shares one pair. As floats they read 0 until something
	 * assigns them.
	 */
	public static float deviceWidth;
	public static float deviceHeight;
	
	/**
	 * The k* texture indices here and below fall between 5 and 30.
	 */
	private static final int kGunShop_upgradeAvailable = 29;
	private static final int kLevel_ExpNeeded = 26;
	private static final int kLevel_button = 27;
	private static final int kLevel_button_sel = 28;
	private static final int kShopLoading = 30;
	
	/**
	 * Menu ids run 0..4 and are declared out of numeric order. kMenu_none is 5, one past the real
	 * menus.
	 */
	private static final int kMenu_Bunker = 2;
	private static final int kMenu_GunShop = 0;
	private static final int kMenu_GunUpgrades = 1;
	private static final int kMenu_Levels = 4;
	private static final int KMenu_Support = 3;
	private static final int	kMenu_none = 5;
	
	/**
	 * Buy and sell each get an intro and an outro state. enoughtMoney (5) is the last state.
	 */
	private static final int kMenu_GunShopSub_none = 0;
	private static final int kMenu_GunShopSub_buyGun_intro = 1;
	private static final int kMenu_GunShopSub_buyGun_outro = 2;
	private static final int kMenu_GunShopSub_sellGun_intro = 3;
	private static final int kMenu_GunShopSub_sellGun_outro = 4;
	private static final int kMenu_GunShopSub_enoughtMoney = 5;
	
	/**
	 * enoughtMoney (2) comes after buyUpgrade in the upgrade flow.
	 */
	private static final int kMenu_GunUpgrades_none = 0;
	private static final int kMenu_GunUpgrades_buyUpgrade = 1;
	private static final int kMenu_GunUpgrades_enoughtMoney = 2;
	
	/**
	 * This follows the same none/intro/outro pattern as the gun shop sub-states.
	 */
	private static final int kStateUpgradeAvailable_none = 0;
	private static final int kStateUpgradeAvailable_intro = 1;
	private static final int kStateUpgradeAvailable_outro = 2;
	
	private static final int kLevel_indicatorGreen = 5;
	/**
	 * Each campaign group is contiguous, so campaign n's slot is the group base + (n-1). Camp
	 * slots are 6..10, ranks 11..15, rank names 16..20 and exp 21..25. For example, camp03_rank =
	 * 11 + 2 = 13.
	 */
	private static final int kLevel_camp01 = 6;
	private static final int kLevel_camp01_exp = 21;
	private static final int kLevel_camp02_exp = 22;
	private static final int kLevel_camp03_exp = 23;
	private static final int kLevel_camp04_exp = 24;
	private static final int kLevel_camp05_exp = 25;
	private static final int kLevel_camp02 = 7;
	private static final int kLevel_camp03 = 8;
	private static final int kLevel_camp04 = 9;
	private static final int kLevel_camp05 = 10;
	private static final int kLevel_camp01_rankName = 16;
	private static final int kLevel_camp02_rankName = 17;
	private static final int kLevel_camp03_rankName = 18;
	private static final int kLevel_camp04_rankName = 19;
	private static final int kLevel_camp05_rankName = 20;
	private static final int kLevel_camp01_rank = 11;
	private static final int kLevel_camp02_rank = 12;
	private static final int kLevel_camp03_rank = 13;
	private static final int kLevel_camp04_rank = 14;
	private static final int kLevel_camp05_rank = 15;
	
	
	// =============================================================================================================================
	// ================================ GUN SHOP MENU
	// =============================================================================================================================
	private static final int kNumTextures = 31;
	private static final int menu_shop_blueTab = 3;
	private static final int menu_shop_blueTab_text = 5;
	
	// GRADOS COLORISTICOS PARA EL TEXTO
	private static final int kGradeWhite = 0;
	/**
	 * Grades 0..4 are text colour ids. White is 0.
	 */
	private static final int kGradeBrown = 1;
	private static final int kGradeGreen = 2;
	private static final int kGradeRed = 3;
	private static final int kGradeBlue = 4;
	 
	/**
	 * The gun shop tab is 0 and the upgrades tab is 1. This is a separate numbering from the kMenu
	 * ids above.
	 */
	private static final int menu_shop_gunShopTab = 0;
	private static final int menu_shop_gunUpgradesTab = 1;
	
	private static final int menu_shop_gunShop_buyMenu_AMMO1_buyBtn = 4;
	private static final int menu_shop_gunShop_buyMenu_AMMO2_buyBtn = 5;
	private static final int menu_shop_gunShop_buyMenu_ammo_01 = 2;
	private static final int menu_shop_gunShop_buyMenu_ammo_02 = 3;
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row = 8;
	
	private static final int menu_shop_gunShop_buyMenu_blueTab_2row_btn = 9;	
	private static final int menu_shop_gunShop_buyMenu_blueTab_big = 6;
	private static final int menu_shop_gunShop_buyMenu_blueTab_btn = 7;
	private static final int menu_shop_gunShop_buyMenu_camera = 1;
	
	private static final int menu_shop_gunShop_buyMenu_cofeTab_big = 12;
	private static final int menu_shop_gunShop_buyMenu_greenRedTab_btn = 13;
	private static final int menu_shop_gunShop_buyMenu_medal = 10;
	private static final int menu_shop_gunShop_buyMenu_medal2 = 11;
	private static final int menu_shop_gunShop_buyMenu_or = 14;
	/**
	 * This is one past the highest buy-menu index used here (cameraSnapShot = 49), so a loop or
	 * array bounded by it covers 0..49.
	 */
	private static final int menu_shop_gunShop_buyMenu_renderGamut = 50;
	
	private static final int menu_shop_gunShop_buyMenu_shadow = 0;
	private static final int menu_shop_gunShop_buyMenu_text_ACCUR = 27;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1 = 33;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_ammoPrice = 39;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets1 = 35;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_bubllets2 = 38;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_buyForQuantity = 37;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_quantity = 36;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_total = 34;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO1_weaponName = 32;
	/**
	 * Each AMMO2 text sits exactly 8 above its AMMO1 counterpart (weaponName 32 to 40, ammoPrice
	 * 39 to 47). Only AMMO2 has a no-ammo text (48), so that block is one entry longer.
	 */
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2 = 41;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_ammoPrice = 47;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets1 = 43;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_bubllets2 = 46;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_buyForQuantity = 45;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_noAmmoAvailable = 48;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_quantity = 44;
	
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_total = 42;
	private static final int menu_shop_gunShop_buyMenu_text_AMMO2_weaponName = 40;
	private static final int menu_shop_gunShop_buyMenu_text_buy = 18;
	private static final int menu_shop_gunShop_buyMenu_text_buy2 = 19;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal1 = 20;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMedal2 = 21;
	private static final int menu_shop_gunShop_buyMenu_text_buyGunForMoney = 22;
	private static final int menu_shop_gunShop_buyMenu_text_buy_btn = 23;	
	private static final int menu_shop_gunShop_buyMenu_text_cameraSnapShot = 49;
	
	private static final int menu_shop_gunShop_buyMenu_text_DMG = 28;
	private static final int menu_shop_gunShop_buyMenu_text_forOverkill = 16;
	private static final int menu_shop_gunShop_buyMenu_text_FRATE = 29;
	private static final int menu_shop_gunShop_buyMenu_text_getThisGun = 15;
	private static final int menu_shop_gunShop_buyMenu_text_medals = 17;
	private static final int menu_shop_gunShop_buyMenu_text_money = 26;
	private static final int menu_shop_gunShop_buyMenu_text_no = 25;
	private static final int menu_shop_gunShop_buyMenu_text_or = 24;
	private static final int menu_shop_gunShop_buyMenu_text_RELOAD = 30;
	private static final int menu_shop_gunShop_buyMenu_text_weaponPrice = 31;
	
	// --- weapon name's shadow
	private static final int menu_shop_gunShop_shadowWeaponName = 0;
	private static final int menu_shop_gunShop_shadowWeaponName_text = 1;
	
	/**
	 * Indices 0..9. The "not", "enought" and "money" texts (7, 8, 9) follow the buy texts and form
	 * the not-enough-money message.
	 */
	private static final int menu_shop_gunShop_sub_buySellGun_background = 0;
	private static final int menu_shop_gunShop_sub_buySellGun_btn_buySell = 1;	
	private static final int menu_shop_gunShop_sub_buySellGun_btn_cancel = 2;
	private static final int menu_shop_gunShop_sub_buySellGun_text_buy = 3;	
	private static final int menu_shop_gunShop_sub_buySellGun_text_enought = 8;
	private static final int menu_shop_gunShop_sub_buySellGun_text_for = 5;	
	private static final int menu_shop_gunShop_sub_buySellGun_text_money = 9;
	private static final int menu_shop_gunShop_sub_buySellGun_text_not = 7;	
	
	private static final int menu_shop_gunShop_sub_buySellGun_text_price = 6;
	private static final int menu_shop_gunShop_sub_buySellGun_text_weaponName = 4;		
	
	// --- info for the weapons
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
	
	private static final int menu_shop_gunShop_weaponLight_light = 0;
	
	// weapon TABS
	private static final int menu_shop_gunShop_weaponTab_01 = 0;
	/**
	 * Tab n (01..18) is index n-1 here; its picture is that index + 18 and its medal that index +
	 * 36. For example, tab 05 is 4, its picture is 22 and its medal is 40.
	 */
	public static final int menu_shop_gunShop_weaponTab_01_medal = 36;
	public static final int menu_shop_gunShop_weaponTab_01_weaponPicture = 18;
	private static final int menu_shop_gunShop_weaponTab_02 = 1;
	public static final int menu_shop_gunShop_weaponTab_02_medal = 37;
	public static final int menu_shop_gunShop_weaponTab_02_weaponPicture = 19;
	
	private static final int menu_shop_gunShop_weaponTab_03 = 2;
	public static final int menu_shop_gunShop_weaponTab_03_medal = 38;
	public static final int menu_shop_gunShop_weaponTab_03_weaponPicture = 20;
	private static final int menu_shop_gunShop_weaponTab_04 = 3;
	public static final int menu_shop_gunShop_weaponTab_04_medal = 39;
	public static final int menu_shop_gunShop_weaponTab_04_weaponPicture = 21;
	private static final int menu_shop_gunShop_weaponTab_05 = 4;
	
	public static final int menu_shop_gunShop_weaponTab_05_medal = 40;
	public static final int menu_shop_gunShop_weaponTab_05_weaponPicture = 22;
	private static final int menu_shop_gunShop_weaponTab_06 = 5;
	public static final int menu_shop_gunShop_weaponTab_06_medal = 41;
	public static final int menu_shop_gunShop_weaponTab_06_weaponPicture = 23;
	private static final int menu_shop_gunShop_weaponTab_07 = 6;
	
	public static final int menu_shop_gunShop_weaponTab_07_medal = 42;
	public static final int menu_shop_gunShop_weaponTab_07_weaponPicture = 24;
	private static final int menu_shop_gunShop_weaponTab_08 = 7;
	public static final int menu_shop_gunShop_weaponTab_08_medal = 43;
	public static final int menu_shop_gunShop_weaponTab_08_weaponPicture = 25;
	private static final int menu_shop_gunShop_weaponTab_09 = 8;
	
	public static final int menu_shop_gunShop_weaponTab_09_medal = 44;
	public static final int menu_shop_gunShop_weaponTab_09_weaponPicture = 26;
	private static final int menu_shop_gunShop_weaponTab_10 = 9;
	public static final int menu_shop_gunShop_weaponTab_10_medal = 45;
	public static final int menu_shop_gunShop_weaponTab_10_weaponPicture = 27;
	private static final int menu_shop_gunShop_weaponTab_11 = 10;
	
	public static final int menu_shop_gunShop_weaponTab_11_medal = 46;
	public static final int menu_shop_gunShop_weaponTab_11_weaponPicture = 28;
	private static final int menu_shop_gunShop_weaponTab_12 = 11;
	public static final int menu_shop_gunShop_weaponTab_12_medal = 47;
	public static final int menu_shop_gunShop_weaponTab_12_weaponPicture = 29;
	private static final int menu_shop_gunShop_weaponTab_13 = 12;
	
	public static final int menu_shop_gunShop_weaponTab_13_medal = 48;
	public static final int menu_shop_gunShop_weaponTab_13_weaponPicture = 30;
	private static final int menu_shop_gunShop_weaponTab_14 = 13;
	public static final int menu_shop_gunShop_weaponTab_14_medal = 49;
	public static final int menu_shop_gunShop_weaponTab_14_weaponPicture = 31;
	private static final int menu_shop_gunShop_weaponTab_15 = 14;
	
	public static final int menu_shop_gunShop_weaponTab_15_medal = 50;
	public static final int menu_shop_gunShop_weaponTab_15_weaponPicture = 32;
	private static final int menu_shop_gunShop_weaponTab_16 = 15;
	public static final int menu_shop_gunShop_weaponTab_16_medal = 51;
	
	
	public static final int menu_shop_gunShop_weaponTab_16_weaponPicture = 33;
	private static final int menu_shop_gunShop_weaponTab_17 = 16;
	public static final int menu_shop_gunShop_weaponTab_17_medal = 52;
	public static final int menu_shop_gunShop_weaponTab_17_weaponPicture = 34;
	private static final int menu_shop_gunShop_weaponTab_18 = 17;
	public static final int menu_shop_gunShop_weaponTab_18_medal = 53;
	
	
	public static final int menu_shop_gunShop_weaponTab_18_weaponPicture = 35;
	/**
	 * UP is 0 and DOWN is 1 within the weapon table's arrow textures.
	 */
	private static final int menu_shop_gunShop_weaponTable_menuArrowLineDOWN = 1;
	private static final int menu_shop_gunShop_weaponTable_menuArrowLineUP = 0;
	// =============================================================================================================================
	// ================================ GUN UPGRADE STATIONS MENU
	// =============================================================================================================================
	private static final int menu_shop_gunUpgrades_renderGamut = 45;
	
	private static final int menu_shop_gunUpgrades_shadowGamut = 0;
	
	// --- weapon name's shadow
	private static final int menu_shop_gunUpgrades_shadowWeaponName = 0;
	
	private static final int menu_shop_gunUpgrades_shadowWeaponName_text = 1;
	/**
	 * Indices 0..14. The texts run in blocks of buy (4..7), not enough (8..10), equip (11..12) and
	 * remove (13..14).
	 */
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_background = 0;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_buy = 1;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_buy_cancel = 2;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_enought_okRed = 3;
	
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_buy = 4;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_for = 6;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_price = 7;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_buy_upgradeName = 5;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_enought = 9;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_money = 10;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_enought_not = 8;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_equip = 11;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_equip_upgradeName = 12;
	
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_remove = 13;
	private static final int menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_text_remove_upgradeName = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo1 = 17;
	private static final int menu_shop_gunUpgrades_upgradeMenu_ammo2 = 18;
	
	private static final int menu_shop_gunUpgrades_upgradeMenu_base = 5;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab1 = 19;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab2 = 20;
	private static final int menu_shop_gunUpgrades_upgradeMenu_blueSmallTab3 = 21;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_1 = 6;
	
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_2 = 7;
	private static final int menu_shop_gunUpgrades_upgradeMenu_equip_3 = 8;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_01 = 9;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_02 = 10;
	private static final int menu_shop_gunUpgrades_upgradeMenu_selectedButton_03 = 11;
	
	/**
	 * Indices in this group appear in runs of three (masks, equip, selected buttons, small tabs)
	 * and five (tabs), and each run is contiguous. A slot can therefore be reached as run base +
	 * position.
	 */
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_01 = 1;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_02 = 2;
	private static final int menu_shop_gunUpgrades_upgradeMenu_squareMask_03 = 3;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_1 = 12;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_2 = 13;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_3 = 14;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_4 = 15;
	private static final int menu_shop_gunUpgrades_upgradeMenu_tab_5 = 16;
	
	// ================================================================================================================================================
	// Delayed actions
	// ================================================================================================================================================
	private static final int	DELAYED_ACTION_NONE = 0; // Nothing is waiting to be done
	private static final int	DELAYED_ACTION_LOAD_WEAPON = 1;
	private static final int	DELAYED_ACTION_BUY_WEAPON_WITH_MEDALS = 2;
	
	// Which weapon textures get loaded
	private static final int	loadTexWeaponMode_all = 0;
	private static final int	loadTexWeaponMode_firstUpgades = 1;
	private static final int	loadTexWeaponMode_othersUpgrades = 2;
	
	
	
}
